/*
 * Gives the app's string resource identifiers as named int constants in one nested holder class,
 * so other code can pass a name instead of a raw number wherever a string resource id is expected.
 * Nothing here is computed at run time except the single field filled in by the static block at
 * the end, and every value is fixed once the holder class is initialized.
 */
package com.zenvotia.account;

/**
 * @desc: resource Id of this app.
 */

public final class AppResources {

    /**
     * Being a static nested class it needs no outer instance and is referenced as
     * AppResources.StringResources.name. Every id below is distinct and the values rise in
     * declaration order with gaps, so two names given the same number would resolve to the same
     * string.
     */
    public static final class StringResources {
        /**
         * A static final int initialized with a literal is a compile-time constant, so the
         * compiler copies its value into each class that reads it; after changing a number here,
         * callers compiled earlier keep the old value until they are recompiled too.
         */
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
        public static final int gt3_geetest_again = 2131492933;
        public static final int gt3_geetest_click = 2131492934;
        public static final int gt3_geetest_click_again = 2131492935;
        public static final int gt3_geetest_close = 2131492936;
        public static final int gt3_geetest_closed_try_again = 2131492937;
        public static final int gt3_geetest_cof = 2131492938;
        public static final int gt3_geetest_http_error = 2131492939;
        public static final int gt3_geetest_http_timeout = 2131492940;
        public static final int gt3_geetest_jiance = 2131492941;
        public static final int gt3_geetest_success = 2131492942;
        public static final int gt3_geetest_tong_guo = 2131492943;
        public static final int gt3_geetest_wait = 2131492944;
        public static final int gt3_geetest_zhi_chi = 2131492945;
        public static final int gt3_geetest_zhi_neng = 2131492946;
        /**
         * Declared without a value, this blank final is filled in only by the static block below,
         * so it is not a compile-time constant: readers load it at run time instead of inlining
         * it, and it cannot be used as a case label in a switch, unlike net_no on the next line.
         */
        public static final int net_bad;
        /**
         * Ordinary literal constant, so unlike net_bad it is inlined into callers and is valid as
         * a switch case label.
         */
        public static final int net_no = 2131492991;
        public static final int password_toggle_content_description = 2131492996;
        public static final int path_password_eye = 2131492997;
        public static final int path_password_eye_mask_strike_through = 2131492998;
        public static final int path_password_eye_mask_visible = 2131492999;
        public static final int path_password_strike_through = 2131493000;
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

        static {
            // Runs once, when StringResources is first initialized, and is the sole assignment
            // Java allows for the blank final; removing it or adding a second assignment would
            // fail to compile. Its value falls between the ids declared just before and after it,
            // keeping the ascending order.
            net_bad = 2131492990;
        }
    }
}
