/*
 * Drives the home tab of MainActivity under Robolectric, with an AppHost rule per test, and checks
 * what each tap shows or starts. Tests call host.logIn first when they need a user. Each test then
 * calls openHome before touching any view. Activities that get started are read back from the
 * shadow activity's queue of started intents, which started and assertWebPage consume one at a
 * time in order. The tests cover the daily topic vote, the insurance cards, the question tiles,
 * the first-run and new-order dialogs, the disease check and the phone button.
 */
package com.health.safeguard.moudle.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.health.safeguard.R;
import com.health.safeguard.host.AppHost;
import com.health.safeguard.moudle.login.ui.LoginActivity;
import com.health.safeguard.moudle.main.bean.InsurancePlanBean;
import com.health.safeguard.moudle.main.ui.CheckDiseaseDialog;
import com.health.safeguard.moudle.main.ui.CheckDiseaseView;
import com.health.safeguard.moudle.main.ui.DayNewsView;
import com.health.safeguard.moudle.main.ui.HutualQuestionAcitivity;
import com.health.safeguard.moudle.main.ui.MainActivity;
import com.health.safeguard.moudle.webview.MutualWebViewActivity;
import com.health.safeguard.util.AppCache;
import com.zenvotia.common.http.httpmodel.ResEntity;
import com.zenvotia.common.modular.launcher.WebViewLauncher;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

/** The home tab (MutualFragment) as a user drives it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    /**
     * A JUnit rule field is created afresh with each test instance, so every test gets its own
     * host, and its server's base URL feeds url().
     */
    @Rule
    public final AppHost host = new AppHost();
    /**
     * Set only by openHome; view, text and started all read it, so they fail with a
     * NullPointerException if a test uses them before openHome.
     */
    private MainActivity main;

    private void openHome() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The condition needs four things: the home scroll view shown, a non-empty claim URL in
        // AppCache, the first plan name in the disease field, and the fifth question tile's title.
        // Data from several server answers is therefore bound before any test taps.
        AppHost.waitFor("home data", () -> view(R.id.sl_mutual_home).isShown() && !AppCache.getClaimUrl().isEmpty()
                && text(R.id.tv_disease_plan).equals("重疾互助计划") && text(R.id.tv_question_tab_title_5).equals("其他问题"));
    }

    private View view(int id) {
        return main.findViewById(id);
    }

    private String text(int id) {
        // Casts to TextView, so an id of any other kind of view throws ClassCastException instead
        // of returning text.
        return ((TextView) view(id)).getText().toString();
    }

    private Intent started(Class<? extends Activity> type) {
        // getNextStartedActivity removes the intent it returns, so a second call for the same tap
        // sees the next start, or null.
        Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
        // Checked before getComponent so that a tap which starts nothing fails with this message
        // rather than a NullPointerException.
        assertNotNull("nothing started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Consumes the next started intent and requires the web view screen with exactly this URL and
     * title in the WebViewLauncher extras.
     */
    private void assertWebPage(String url, String title) {
        Intent intent = started(MutualWebViewActivity.class);
        assertEquals(url, intent.getStringExtra(WebViewLauncher.KEY_URL));
        assertEquals(title, intent.getStringExtra(WebViewLauncher.KEY_TITLE));
    }

    /**
     * Expected links are built from the server's base URL of this run rather than a fixed host.
     */
    private String url(String path) {
        return host.server.baseUrl() + path;
    }

    private void vote(int button) {
        view(button).performClick();
        // The condition only checks that the result row is shown; the counts and shares are read
        // after it holds.
        AppHost.waitFor("the reloaded topic", () -> view(R.id.ll_vote_result).isShown());
    }

    /**
     * Logged in, a yes vote reaches the server: the count goes from 189 to 190, the vote row
     * hides, and the left side shows the voted option with 70% against 30%.
     */
    @Test
    public void votingYesSendsTheVoteAndShowsTheServersShares() {
        host.logIn("13600136000");
        openHome();
        assertEquals("你会为父母加入互助保障吗？", text(R.id.tv_day_news_content));
        assertEquals("189人参与", text(R.id.tv_day_news_num));
        assertEquals(Arrays.asList("会", "不会"), Arrays.asList(text(R.id.tv_day_news_yes), text(R.id.tv_day_news_no)));
        vote(R.id.tv_day_news_yes);
        assertFalse(view(R.id.ll_vote).isShown());
        assertEquals("190人参与", text(R.id.tv_day_news_num));
        assertEquals(Arrays.asList("会（已选）", "70%", "不会", "30%"), Arrays.asList(text(R.id.tv_vote_percent_left_tip),
                text(R.id.tv_vote_percent_left), text(R.id.tv_vote_percent_right_tip), text(R.id.tv_vote_percent_right)));
        // The progress bar carries the left-hand share, here 70, matching the 70% text.
        assertEquals(70, ((ProgressBar) view(R.id.pb_vote)).getProgress());
    }

    /**
     * Voting no puts the picked option on the left even though it sits on the right before voting,
     * and the bar follows the left share, 31.
     */
    @Test
    public void ownOptionGoesLeftWithSharesRoundedToAHundred() {
        host.logIn("13600136000");
        openHome();
        vote(R.id.tv_day_news_no);
        // 132 and 58 of 190: 69.47 % and 30.53 %, the larger remainder takes the last point.
        assertEquals(Arrays.asList("不会（已选）", "31%", "会", "69%"), Arrays.asList(text(R.id.tv_vote_percent_left_tip),
                text(R.id.tv_vote_percent_left), text(R.id.tv_vote_percent_right_tip), text(R.id.tv_vote_percent_right)));
        assertEquals(31, ((ProgressBar) view(R.id.pb_vote)).getProgress());
    }

    /**
     * Logged out, the tap starts LoginActivity and the vote row stays visible, since no vote was
     * sent.
     */
    @Test
    public void votingLoggedOutOpensTheLoginScreen() {
        openHome();
        view(R.id.tv_day_news_yes).performClick();
        started(LoginActivity.class);
        assertTrue(view(R.id.ll_vote).isShown());
    }

    /**
     * A DayNewsView built here is not the one in the layout and has no topic. The first pass taps
     * all three buttons with nothing bound; the second pass taps them after an empty ResEntity
     * with a null second argument is bound. Neither pass may start anything.
     */
    @Test
    public void topicButtonsDoNothingBeforeATopicIsBound() {
        host.logIn("13600136000");
        openHome();
        DayNewsView topic = new DayNewsView(main);
        for (int i = 0; i < 2; i++) {
            for (int button : new int[]{R.id.tv_day_news_yes, R.id.tv_day_news_no, R.id.tv_day_news_submit}) {
                topic.findViewById(button).performClick();
            }
            topic.bindData(new ResEntity<>(), null);
        }
        assertNull(Shadows.shadowOf(main).getNextStartedActivity());
    }

    /** Swipes the row of insurance cards to this card. */
    private View card(int position) {
        // RecyclerView only has holders for laid-out positions, so
        // findViewHolderForAdapterPosition returns null until the scroll lands. The condition
        // handed to waitFor repeats that lookup, and the header returned is the part of the card
        // that is clicked.
        RecyclerView cards = (RecyclerView) view(R.id.rv_hutual_tip);
        cards.scrollToPosition(position);
        AppHost.waitFor("card " + position, () -> cards.findViewHolderForAdapterPosition(position) != null);
        return cards.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.rl_hutual_header);
    }

    /**
     * The first tap while logged out only starts login. After logIn, every card opens its own web
     * page with is_can_finish set to true.
     */
    @Test
    public void insuranceCardsOpenTheirLinksOnceLoggedIn() {
        openHome();
        card(0).performClick();
        started(LoginActivity.class);
        host.logIn("13600136000");
        // Each row pairs the path and the title expected for the card at the same index, 0 to 2.
        String[][] links = {{"/h5/join", "加入互助"}, {"/h5/insure/600w", "医疗保险"}, {"/h5/insure/100w", "意外保险"}};
        for (int i = 0; i < 3; i++) {
            card(i).performClick();
            Intent intent = started(MutualWebViewActivity.class);
            assertEquals(url(links[i][0]), intent.getStringExtra(WebViewLauncher.KEY_URL));
            assertEquals(links[i][1], intent.getStringExtra(WebViewLauncher.KEY_TITLE));
            assertTrue(intent.getBooleanExtra("is_can_finish", false));
        }
    }

    /**
     * Tile i must send position i, and every tile sends the same five titles and uuids in the same
     * order. The getIntExtra default of -1 makes a missing extra fail.
     */
    @Test
    public void questionTilesOpenTheQuestionScreenAtTheirTab() {
        openHome();
        int[] tiles = {R.id.rl_question_1, R.id.rl_question_2, R.id.rl_question_3, R.id.rl_question_4, R.id.rl_question_5};
        for (int i = 0; i < 5; i++) {
            view(tiles[i]).performClick();
            Intent intent = started(HutualQuestionAcitivity.class);
            assertEquals(i, intent.getIntExtra("position", -1));
            assertEquals(Arrays.asList("加入须知", "理赔问答", "分摊规则", "疾病保障", "其他问题"), intent.getStringArrayListExtra("title_list"));
            assertEquals(Arrays.asList("p-join", "p-claim", "p-share", "p-disease", "p-other"), intent.getStringArrayListExtra("uuid_list"));
        }
    }

    /**
     * The first-run tip is the latest dialog. Its detail button starts login when no one is logged
     * in.
     */
    @Test
    public void firstRunTipAsksForLoginThenToastsWhenThereIsNoPolicy() {
        openHome();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_guard_order_detail).performClick();
        Intent login = started(LoginActivity.class);
        host.logIn("13700137000");
        // Delivers RESULT_OK for the login intent to MainActivity, after logging in with an
        // account for which the toast reads the no-policy text.
        Shadows.shadowOf(main).receiveResult(login, Activity.RESULT_OK, null);
        AppHost.waitFor("the no-policy toast", () -> ShadowToast.getLatestToast() != null);
        // The toast uses a custom view, so its text is read from tv_toast in that view.
        assertEquals("暂无保单", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString());
        // A second MainActivity is built, yet the total number of shown dialogs stays at one,
        // which shows that the tip did not appear again.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("the tip shows on the first run only", 1, ShadowDialog.getShownDialogs().size());
    }

    /**
     * With this account the home screen shows a new-order dialog besides the first-run tip, so the
     * condition expects two shown dialogs. Both dialogs' buttons must open the same guard page for
     * the order in the path, and each dialog must be dismissed.
     */
    @Test
    public void newOrderAndFirstRunDialogsOpenTheGuardPage() {
        host.logIn("13800138000");
        openHome();
        AppHost.waitFor("the new-order dialog", () -> ShadowDialog.getShownDialogs().size() == 2);
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (Dialog dialog : dialogs) {
            dialog.findViewById(R.id.tv_guard_order_detail).performClick();
            // peek leaves the intent queued so that assertWebPage can consume and check it.
            AppHost.waitFor("the guard page", () -> Shadows.shadowOf(main).peekNextStartedActivity() != null);
            assertWebPage(url("/h5/guard/HZ20240001"), "电子保单");
            assertFalse(dialog.isShowing());
        }
    }

    /**
     * The community card opens a fixed external URL that does not depend on the server. The topic
     * view needs login first and then opens the ballot page under the same title.
     */
    @Test
    public void communityCardAndTopicOpenTheirPages() {
        openHome();
        view(R.id.cv_hutual_tip).performClick();
        assertWebPage("https://www.mutual-aid.example/chat-forum/list", "讨论区");
        view(R.id.dnv_view).performClick();
        started(LoginActivity.class);
        host.logIn("13600136000");
        view(R.id.dnv_view).performClick();
        assertWebPage(url("/h5/vote/ballot-001"), "讨论区");
    }

    @Test
    public void diseaseCheckTellsWhetherThePickedPlanCoversTheDisease() {
        openHome();
        view(R.id.tv_disease_plan).performClick();
        CheckDiseaseDialog picker = (CheckDiseaseDialog) ShadowDialog.getLatestDialog();
        ListView plans = picker.findViewById(R.id.lv_insurance_plan);
        // Picks the second plan, index 1, through performItemClick with a view taken from the
        // adapter. The finish button then writes that plan's name into the home field.
        plans.performItemClick(plans.getAdapter().getView(1, null, plans), 1, 1);
        picker.findViewById(R.id.tv_insurance_plan_finish).performClick();
        assertEquals("少儿互助计划", text(R.id.tv_disease_plan));
        view(R.id.tv_disease_name2).performClick();
        assertEquals("白血病", ((EditText) view(R.id.et_insurance_plan)).getText().toString());
        assertEquals("白血病可以加入少儿互助计划哦~", submitDisease());
    }

    /**
     * Builds a bean whose plans carry only the given names, in order, plus an empty label list.
     * With no names, the plan list is empty but not null.
     */
    private static InsurancePlanBean plans(String... names) {
        InsurancePlanBean bean = new InsurancePlanBean();
        bean.setHzInsurancePlan(new ArrayList<>());
        for (String name : names) {
            InsurancePlanBean.HzInsurancePlanBean plan = new InsurancePlanBean.HzInsurancePlanBean();
            plan.setName(name);
            bean.getHzInsurancePlan().add(plan);
        }
        bean.setLabelList(new ArrayList<>());
        return bean;
    }

    /**
     * With no plans the plan row is GONE, and finishing the picker selects nothing. Submitting
     * must then show the dialog_insurance_plan_tip toast, and the listener fails the test if it is
     * ever reached.
     */
    @Test
    public void diseaseCheckWithNoPlansOrLabelsAsksForAPlan() {
        openHome();
        CheckDiseaseView check = new CheckDiseaseView(main);
        check.setListener((disease, plan) -> fail("submitted " + plan));
        check.setInsurancePlan(plans());
        assertEquals(View.GONE, check.findViewById(R.id.ll_insurance_plan).getVisibility());
        check.findViewById(R.id.tv_disease_plan).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_insurance_plan_finish).performClick();
        check.findViewById(R.id.tv_disease_submit).performClick();
        assertEquals(main.getString(R.string.dialog_insurance_plan_tip), AppHost.lastToast());
    }

    /**
     * The picker is opened while the view has no plans. Setting plans afterwards must give its
     * list an adapter, so picking index 1 still writes that name into the view.
     */
    @Test
    public void planPickerOpenedBeforeThePlansArriveListsThem() {
        openHome();
        CheckDiseaseView check = new CheckDiseaseView(main);
        check.findViewById(R.id.tv_disease_plan).performClick();
        CheckDiseaseDialog picker = (CheckDiseaseDialog) ShadowDialog.getLatestDialog();
        check.setInsurancePlan(plans("重疾互助计划", "少儿互助计划"));
        ListView list = picker.findViewById(R.id.lv_insurance_plan);
        assertNotNull(list.getAdapter());
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        picker.findViewById(R.id.tv_insurance_plan_finish).performClick();
        assertEquals("少儿互助计划", ((TextView) check.findViewById(R.id.tv_disease_plan)).getText().toString());
    }

    /** Submits the disease check and returns the answer it shows. */
    private String submitDisease() {
        // Right after the click, the result row must still be hidden, so the answer is not shown
        // synchronously; it is read once the row appears.
        view(R.id.tv_disease_submit).performClick();
        assertFalse(view(R.id.ll_surance_result).isShown());
        AppHost.waitFor("the answer", () -> view(R.id.ll_surance_result).isShown());
        return text(R.id.tv_disease_result);
    }

    /**
     * The first answer comes from an empty field, where the default disease is checked against the
     * first plan.
     */
    @Test
    public void diseaseAnswerIsNoSupportForTheDefaultDiseaseAndTheApologyForAnUnknownOne() {
        openHome();
        // Nothing typed: the default disease, which the first plan does not cover.
        assertEquals("高血压不可以加入重疾互助计划哦~", submitDisease());
        ((EditText) view(R.id.et_insurance_plan)).setText(" 感冒 ");
        assertEquals(main.getString(R.string.apploize), submitDisease());
    }

    /**
     * The phone button first requests the call permission, which answerPermissions grants.
     */
    @Test
    public void phoneButtonAsksForCallPermissionThenDialsTheServiceLine() {
        openHome();
        view(R.id.tv_check_tel).performClick();
        AppHost.answerPermissions(main, true);
        // Robolectric records the permission request as a started intent with
        // ACTION_REQUEST_PERMISSIONS, so it is consumed here before the dial intent.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, Shadows.shadowOf(main).getNextStartedActivity().getAction());
        AppHost.waitFor("the dialer", () -> Shadows.shadowOf(main).peekNextStartedActivity() != null);
        Intent call = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The dial intent is ACTION_CALL with the service line as a tel URI.
        assertEquals("tel:400-000-0000", call.getDataString());
    }
}
