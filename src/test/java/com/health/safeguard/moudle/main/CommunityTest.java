package com.health.safeguard.moudle.main;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.health.safeguard.R;
import com.health.safeguard.host.AppHost;
import com.health.safeguard.moudle.main.adapter.CommunityAdapter;
import com.health.safeguard.moudle.main.bean.CommunityListBean;
import com.health.safeguard.moudle.main.ui.MainActivity;
import com.health.safeguard.moudle.webview.MutualWebViewActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class CommunityTest {
    @Rule
    public final AppHost host = new AppHost();
    private MainActivity main;

    @Before
    public void setUp() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With the start-up requests answered, AppHost.inFlight later counts only the requests the
        // test itself causes.
        AppHost.waitForAnswers();
    }

    @Test
    public void forumRowOpensItsPageAndComingBackReloadsTheList() {
        main.findViewById(R.id.community_layout).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView list = main.findViewById(R.id.rv_community_list);
        AppHost.waitFor("the forums", () -> list.getChildCount() == 3);
        View row = list.getChildAt(1);
        assertEquals("理赔心得", text(row, R.id.tv_community_list_title));
        assertEquals("理赔流程与材料准备", text(row, R.id.tv_community_list_describe));
        assertEquals("57条评论", text(row, R.id.tv_community_list_comment));

        row.performClick();
        // The row starts the web page for a result with request code 10001, peeked here before
        // follow takes the intent.
        assertEquals(10001, Shadows.shadowOf(main).peekNextStartedActivityForResult().requestCode);
        MutualWebViewActivity page = AppHost.follow(main, MutualWebViewActivity.class);
        assertEquals(host.server.baseUrl() + "/h5/forum/2", page.getIntent().getStringExtra("key_web_view_url"));
        page.findViewById(R.id.iv_back).performClick();
        assertTrue(page.isFinishing());
        // Passes the closed page's result back to main, which must start exactly one new list
        // request.
        AppHost.returnResult(page, main);
        assertEquals("the list is asked for again", 1, AppHost.inFlight());
        AppHost.waitForAnswers();
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void serverErrorShowsTheErrorViewWhoseRetryReloads() {
        // The next request, the forum list, fails with status 500, so the tab shows its error view
        // instead of the list.
        host.server.failNext(500);
        main.findViewById(R.id.community_layout).performClick();
        ShadowLooper.idleMainLooper();
        AppHost.waitForAnswers();
        TextView tip = main.findViewById(R.id.home_community_emptyview).findViewById(R.id.neterror_text);
        assertTrue(tip.isShown());
        assertEquals("网络繁忙", tip.getText().toString());

        // Clicking the error view's image asks for the list again, and this time the server
        // answers normally.
        main.findViewById(R.id.home_community_emptyview).findViewById(R.id.neterror_img).performClick();
        RecyclerView list = main.findViewById(R.id.rv_community_list);
        AppHost.waitFor("the forums", () -> list.getChildCount() == 3);
        assertFalse(main.findViewById(R.id.home_community_emptyview).isShown());
    }

    @Test
    public void aRecycledRowShowsNoTextOrPictureOfItsItemBefore() {
        List<CommunityListBean> forums = new Gson().fromJson("[{\"forum\": {\"title\": \"互助交流\", \"description\": \"聊聊\", \"imageUrl\": \""
                + host.server.baseUrl() + "/img/forum_1.png\"}, \"stat\": {}}, {\"forum\": {}, \"stat\": {}}]",
                new TypeToken<List<CommunityListBean>>() { }.getType());
        CommunityAdapter adapter = new CommunityAdapter(main, forums);
        // One holder is bound to item 0 and then rebound to item 1, as RecyclerView does when it
        // recycles a row.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(main.findViewById(R.id.frame), 0);
        ImageView img = row.itemView.findViewById(R.id.iv_community_list_img);
        adapter.onBindViewHolder(row, 0);
        AppHost.waitFor("the picture", () -> showsPicture(img));
        adapter.onBindViewHolder(row, 1);
        // The empty item must give empty texts and no picture, not the first item's.
        assertEquals("", text(row.itemView, R.id.tv_community_list_title));
        assertEquals("", text(row.itemView, R.id.tv_community_list_describe));
        assertFalse(showsPicture(img));
    }

    private static boolean showsPicture(ImageView img) {
        Drawable shown = img.getDrawable();
        // Glide may wrap the loaded picture in a TransitionDrawable while it fades in; layer 1 is
        // the loaded picture.
        shown = shown instanceof TransitionDrawable ? ((TransitionDrawable) shown).getDrawable(1) : shown;
        return shown instanceof GlideBitmapDrawable;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
