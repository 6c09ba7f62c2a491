/*
 * Opens HutualQuestionAcitivity from the first question tile on the home screen and works on
 * whichever QuestionFragment page is visible, found through shownPage. The tests cover the tab
 * titles, paging and pull-to-refresh, empty and failed answers, and binding and clicks in the
 * article adapter. In the paging tests, scrolling past the end loads the next page and pulling
 * down reloads the first. collectTexts and clickText walk view trees depth-first, and pull sends a
 * short touch gesture.
 */
package com.health.safeguard.moudle.main;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.health.safeguard.R;
import com.health.safeguard.host.AppHost;
import com.health.safeguard.moudle.main.adapter.HutualQuestionItemAdpater;
import com.health.safeguard.moudle.main.bean.ArticleBean;
import com.health.safeguard.moudle.main.fragment.QuestionFragment;
import com.health.safeguard.moudle.main.ui.HutualQuestionAcitivity;
import com.health.safeguard.moudle.main.ui.MainActivity;
import com.health.safeguard.moudle.webview.MutualWebViewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class QuestionTest {
    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void homeTileOpensTabsWhoseArticlesPageRefreshAndOpenAsSharePage() {
        HutualQuestionAcitivity screen = openFromHome();
        List<String> tabs = new ArrayList<>();
        collectTexts(screen.findViewById(R.id.magic_indicator), tabs);
        assertEquals(List.of("加入须知", "理赔问答", "分摊规则", "疾病保障", "其他问题"), tabs);

        RecyclerView list = shownList(screen);
        // Page 1 holds 10 articles; scrolling far past the end asks for page 2, whose 3 articles
        // are appended to give 13.
        AppHost.waitFor("page 1", () -> list.getAdapter().getItemCount() == 10);
        list.scrollBy(0, 100_000);
        AppHost.waitFor("page 2 appended", () -> list.getAdapter().getItemCount() == 13);
        list.scrollToPosition(0);
        // The list is brought back to its top first, so the pull starts where the refresh layout
        // gets the gesture.
        AppHost.waitFor("the list's top", () -> !list.canScrollVertically(-1));
        pull(shownPage(screen).findViewById(R.id.smart_refresh));
        // The count falls back to 10, not 23, so a refresh replaces the list instead of appending.
        AppHost.waitFor("page 1 again", () -> list.getAdapter().getItemCount() == 10);
        list.getChildAt(0).findViewById(R.id.rl_article_item).performClick();
        MutualWebViewActivity web = AppHost.follow(screen, MutualWebViewActivity.class);
        assertTrue(web.findViewById(R.id.iv_share).isShown());
        Intent page = web.getIntent();
        // The article link is expected with a channel query added, and the same string is passed
        // both as the page URL and as webUrl for sharing.
        String link = host.server.baseUrl() + "/h5/article/a101?channel=DDB";
        assertEquals(link, page.getStringExtra("key_web_view_url"));
        assertTrue(page.getBooleanExtra("is_share", false));
        assertEquals(link, page.getStringExtra("webUrl"));
        assertEquals("谁可以加入互助？", page.getStringExtra("share_title"));
        assertEquals("年龄与健康告知的基本要求", page.getStringExtra("description"));
    }

    @Test
    public void emptyLaterPageEndsTheListAndEmptyFirstPageSaysSo() {
        HutualQuestionAcitivity screen = openFromHome();
        RecyclerView list = shownList(screen);
        AppHost.waitFor("page 1", () -> list.getAdapter().getItemCount() == 10);
        list.scrollBy(0, 100_000);
        AppHost.waitFor("page 2", () -> list.getAdapter().getItemCount() == 13);
        AppHost.waitForAnswers();
        list.scrollBy(0, 100_000);
        // Page 2 returned fewer than 10 articles, yet a further scroll still sends exactly one
        // request, for page 3. Its empty answer leaves 13 rows, and the empty view stays GONE
        // because the list has items.
        assertEquals("page 3 asked", 1, AppHost.inFlight());
        AppHost.waitForAnswers();
        assertEquals(13, list.getAdapter().getItemCount());
        assertEquals(View.GONE, shownPage(screen).findViewById(R.id.question_emptyview).getVisibility());

        // The last tab's first page is empty, so its page shows the no-content tip instead.
        clickText(screen.findViewById(R.id.magic_indicator), "其他问题");
        AppHost.waitForAnswers();
        TextView tip = shownPage(screen).findViewById(R.id.neterror_text);
        assertTrue(tip.isShown());
        assertEquals("暂无内容，换个频道试一下～", tip.getText().toString());
    }

    @Test
    public void droppedConnectionShowsTheErrorViewWhoseRetryAsksAgain() {
        // host::stop runs before the tile tap, so every request from the screen fails.
        HutualQuestionAcitivity screen = openFromHome(host::stop);
        AppHost.waitForAnswers();
        View page = shownPage(screen);
        TextView tip = page.findViewById(R.id.neterror_text);
        assertTrue(tip.isShown());
        assertEquals("网络繁忙", tip.getText().toString());

        // Tapping the error image sends one new request and shows the progress view. With the
        // server still stopped, it ends on the error tip again.
        page.findViewById(R.id.neterror_img).performClick();
        assertEquals(1, AppHost.inFlight());
        assertTrue(page.findViewById(R.id.img_progress).isShown());
        AppHost.waitForAnswers();
        assertTrue(tip.isShown());
    }

    @Test
    public void aRecycledRowShowsNothingOfItsItemBeforeAndARowWithoutArticleOpensItsLink() {
        // Gson builds two items: the first has a title, a summary and a cover on the server, and
        // the second has only a link.
        List<ArticleBean.DataBean> items = new Gson().fromJson("[{\"articleLink\": \"/a\", \"article\": {\"title\": \"谁可以加入互助？\", \"summary\": \"年龄\", \"coverImageUrl\": \""
                + host.server.baseUrl() + "/img/article_a.png\"}}, {\"articleLink\": \"/b\"}]", new TypeToken<List<ArticleBean.DataBean>>() { }.getType());
        Context app = RuntimeEnvironment.getApplication();
        HutualQuestionItemAdpater adapter = new HutualQuestionItemAdpater(app, items);
        List<String> opened = new ArrayList<>();
        adapter.setItemListener((pos, link, title, summary, picture) -> opened.add(link + " " + title + " " + summary + " " + picture));
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(app), 0);
        ImageView cover = row.itemView.findViewById(R.id.iv_question_item_img);
        adapter.onBindViewHolder(row, 0);
        AppHost.waitFor("the cover", () -> cover.getDrawable() != null);
        // Rebinding the same holder to the item without an article must clear the title,
        // description and cover, so a reused row shows nothing left over from item 0.
        adapter.onBindViewHolder(row, 1);
        assertEquals("", ((TextView) row.itemView.findViewById(R.id.tv_question_item_title)).getText().toString());
        assertEquals("", ((TextView) row.itemView.findViewById(R.id.tv_question_item_describe)).getText().toString());
        assertNull(cover.getDrawable());
        row.itemView.findViewById(R.id.rl_article_item).performClick();
        // Missing fields reach the listener as null, which the string concatenation renders as
        // "null".
        assertEquals(List.of("/b null null null"), opened);
    }

    private HutualQuestionAcitivity openFromHome() {
        // A no-op hook keeps the server untouched.
        return openFromHome(() -> { });
    }

    private HutualQuestionAcitivity openFromHome(Runnable beforeTap) {
        // The hook runs after the tiles and pending answers are in, and just before the tap, so it
        // can change server state for the new screen only.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView tile = main.findViewById(R.id.tv_question_tab_title_1);
        AppHost.waitFor("question tiles", () -> "加入须知".contentEquals(tile.getText()));
        AppHost.waitForAnswers();
        beforeTap.run();
        main.findViewById(R.id.rl_question_1).performClick();
        return AppHost.follow(main, HutualQuestionAcitivity.class);
    }

    /** The page the pager shows. */
    private static View shownPage(HutualQuestionAcitivity screen) {
        // A one-slot array lets the lambda keep its result. The fragment list is rescanned on each
        // try; if several pages are visible, the last one wins, and a miss leaves the earlier
        // value in place.
        View[] shown = new View[1];
        AppHost.waitFor("the shown page", () -> {
            for (Fragment page : screen.getSupportFragmentManager().getFragments()) {
                shown[0] = page instanceof QuestionFragment && page.getUserVisibleHint() ? page.getView() : shown[0];
            }
            return shown[0] != null;
        });
        return shown[0];
    }

    private static RecyclerView shownList(HutualQuestionAcitivity screen) {
        return shownPage(screen).findViewById(R.id.rv_question_list);
    }

    /** A finger pulling the list down by 300 px. */
    private static void pull(View layout) {
        // Four events 20 ms apart at x 100: DOWN at y 100, MOVE to 130 and 250, UP at 400. The
        // first event is DOWN, the last is UP, and the ones between are MOVE.
        long t = SystemClock.uptimeMillis();
        float[] ys = {100, 130, 250, 400};
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, 100, ys[i], 0));
        }
    }

    private static void clickText(View view, String text) {
        // Clicks every TextView in the tree whose text matches, not just the first, and recurses
        // into every ViewGroup.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        // Adds the text of every TextView, depth-first in child order, so the tab titles come out
        // in layout order, and any other TextView under the indicator would show up in the list
        // too.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
