/*
 * Groups integer resource ids as compile-time constants that other classes pass to
 * Resources.getString and Context.getString. Each field is static final with a literal
 * initializer, so javac copies its value into every class that reads it. A changed value therefore
 * reaches those callers only after they are recompiled. The outer class holds nothing but the
 * nested id table.
 */
package com.zenvotia.business;

public final class BusinessResources {
    /**
     * Every field is looked up by its number, not its name. If a value no longer matches a known
     * resource, getString throws Resources.NotFoundException at the call site instead of failing
     * at compile time.
     */
    public static final class ResourceIds {
        public static final int abc_action_bar_home_description = 2131492864;
        public static final int abc_action_bar_up_description = 2131492865;
        public static final int abc_action_menu_overflow_description = 2131492866;
        public static final int abc_action_mode_done = 2131492867;
        public static final int abc_activity_chooser_view_see_all = 2131492868;
        public static final int abc_activitychooserview_choose_application = 2131492869;
        public static final int abc_capital_off = 2131492870;
        public static final int abc_capital_on = 2131492871;
        public static final int abc_font_family_body_1_material = 2131492872;
        public static final int abc_font_family_body_2_material = 2131492873;
        public static final int abc_font_family_button_material = 2131492874;
        public static final int abc_font_family_caption_material = 2131492875;
        public static final int abc_font_family_display_1_material = 2131492876;
        public static final int abc_font_family_display_2_material = 2131492877;
        public static final int abc_font_family_display_3_material = 2131492878;
        public static final int abc_font_family_display_4_material = 2131492879;
        public static final int abc_font_family_headline_material = 2131492880;
        public static final int abc_font_family_menu_material = 2131492881;
        public static final int abc_font_family_subhead_material = 2131492882;
        public static final int abc_font_family_title_material = 2131492883;
        public static final int abc_search_hint = 2131492884;
        public static final int abc_searchview_description_clear = 2131492885;
        public static final int abc_searchview_description_query = 2131492886;
        public static final int abc_searchview_description_search = 2131492887;
        public static final int abc_searchview_description_submit = 2131492888;
        public static final int abc_searchview_description_voice = 2131492889;
        public static final int abc_shareactionprovider_share_with = 2131492890;
        public static final int abc_shareactionprovider_share_with_application = 2131492891;
        public static final int abc_toolbar_collapse_description = 2131492892;
        public static final int app_name = 2131492894;
        public static final int appbar_scrolling_view_behavior = 2131492895;
        public static final int bottom_sheet_behavior = 2131492897;
        public static final int brvah_app_name = 2131492898;
        public static final int brvah_load_end = 2131492899;
        public static final int brvah_load_failed = 2131492900;
        public static final int brvah_loading = 2131492901;
        public static final int cannot_connected_server = 2131492902;
        public static final int character_counter_pattern = 2131492903;
        public static final int digits_id = 2131492919;
        public static final int emp_no_data = 2131492931;
        public static final int password_toggle_content_description = 2131492996;
        public static final int path_password_eye = 2131492997;
        public static final int path_password_eye_mask_strike_through = 2131492998;
        public static final int path_password_eye_mask_visible = 2131492999;
        public static final int path_password_strike_through = 2131493000;
        public static final int permi_title = 2131493001;
        public static final int permission_name_calendar = 2131493002;
        public static final int permission_name_camera = 2131493003;
        public static final int permission_name_contacts = 2131493004;
        public static final int permission_name_location = 2131493005;
        public static final int permission_name_microphone = 2131493006;
        public static final int permission_name_phone = 2131493007;
        public static final int permission_name_sensors = 2131493008;
        public static final int permission_name_sms = 2131493009;
        public static final int permission_name_storage = 2131493010;
        public static final int search_menu_title = 2131493015;
        public static final int server_internal_error = 2131493019;
        /**
         * WxShareTask.shareWeb reads this string when the bean's description is null or empty, so
         * such a share still sends a summary. The text goes into KEY_WX_SUMMARY and from there
         * becomes the WeChat message description.
         */
        public static final int share_description = 2131493020;
        public static final int social_cancel = 2131493021;
        public static final int social_error = 2131493022;
        public static final int social_img_not_found = 2131493023;
        public static final int social_qq_uninstall = 2131493024;
        public static final int social_share_error = 2131493025;
        /**
         * WxShareTask.share and shareBitmap show this as a toast when checkInstalled reports
         * WeChat missing. WechatShare.share passes it to onFailure in the same case, and
         * WxShareTask then toasts it and finishes the activity with result 2.
         */
        public static final int social_wb_uninstall = 2131493026;
        public static final int social_wx_uninstall = 2131493027;
        /**
         * WechatShare.share passes this to onFailure when a timeline share meets a WeChat app
         * whose supported API level is below Build.TIMELINE_SUPPORTED_SDK_INT. Session shares skip
         * that branch because the check requires the timeline scene.
         */
        public static final int social_wx_version_low_error = 2131493028;
        public static final int status_bar_notification_info_overflow = 2131493031;
        public static final int strNetworkTipsCancelBtn = 2131493032;
        public static final int strNetworkTipsConfirmBtn = 2131493033;
        public static final int strNetworkTipsMessage = 2131493034;
        public static final int strNetworkTipsTitle = 2131493035;
        public static final int strNotificationClickToContinue = 2131493036;
        public static final int strNotificationClickToInstall = 2131493037;
        public static final int strNotificationClickToRetry = 2131493038;
        public static final int strNotificationClickToView = 2131493039;
        public static final int strNotificationDownloadError = 2131493040;
        public static final int strNotificationDownloadSucc = 2131493041;
        public static final int strNotificationDownloading = 2131493042;
        public static final int strNotificationHaveNewVersion = 2131493043;
        public static final int strToastCheckUpgradeError = 2131493044;
        public static final int strToastCheckingUpgrade = 2131493045;
        public static final int strToastYourAreTheLatestVersion = 2131493046;
        public static final int strUpgradeDialogCancelBtn = 2131493047;
        public static final int strUpgradeDialogContinueBtn = 2131493048;
        public static final int strUpgradeDialogFeatureLabel = 2131493049;
        public static final int strUpgradeDialogFileSizeLabel = 2131493050;
        public static final int strUpgradeDialogInstallBtn = 2131493051;
        public static final int strUpgradeDialogRetryBtn = 2131493052;
        public static final int strUpgradeDialogUpdateTimeLabel = 2131493053;
        public static final int strUpgradeDialogUpgradeBtn = 2131493054;
        public static final int strUpgradeDialogVersionLabel = 2131493055;
        /**
         * WechatShare.checkInstalled uses this as its toast text. WxShareTask calls checkInstalled
         * and, on false, toasts social_wx_uninstall itself, so a missing app shows this message
         * followed by that one.
         */
        public static final int wx_no_install = 2131493060;
    }
}
