/*
 * Robolectric tests for the launch path and the main screen's three tabs. The splash screen's
 * permission request is answered through AppHost, and either answer must lead to MainActivity. Tab
 * tests click each tab layout and use assertVisibleTab to check three things: only the matching
 * fragment is unhidden, its label has the selected color, and its icon comes from the selected
 * drawable. The recreate test checks that restored fragments are reused rather than added again.
 */
package com.health.safeguard;

import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.TextView;

import com.health.safeguard.host.AppHost;
import com.health.safeguard.moudle.main.fragment.CommunityFragment;
import com.health.safeguard.moudle.main.fragment.MineFragment;
import com.health.safeguard.moudle.main.fragment.MutualFragment;
import com.health.safeguard.moudle.main.ui.MainActivity;
import com.health.safeguard.moudle.splash.SplashActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void splashAsksForStorageThenOpensMainOnHomeTab() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash opens a permission screen first, and answering it lets the splash finish and
        // start its next activity.
        AppHost.answerPermissions(splash, true);
        AppHost.waitFor("splash to finish", splash::isFinishing);
        // follow fails unless the next started activity is MainActivity, then builds MainActivity
        // from that intent.
        MainActivity main = AppHost.follow(splash, MainActivity.class);
        // The default tab is MutualFragment in R.id.frame, with its label in the selected color.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof MutualFragment);
        assertEquals(main.getResources().getColor(R.color.common_0056FE), ((TextView) main.findViewById(R.id.hutual_text)).getCurrentTextColor());
    }

    @Test
    public void deniedStorageStillOpensMain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Denial must not block startup, so only the start of MainActivity is checked.
        AppHost.answerPermissions(splash, false);
        AppHost.waitFor("splash to finish", splash::isFinishing);
        AppHost.follow(splash, MainActivity.class);
    }

    @Test
    public void eachTabShowsItsFragmentAndHighlight() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The selected color, read once and compared against each tab's label.
        int selected = main.getResources().getColor(R.color.common_0056FE);
        main.findViewById(R.id.community_layout).performClick();
        assertVisibleTab(main, CommunityFragment.class, R.id.community_text, R.id.community_img, R.mipmap.helpsel, selected);
        // After switching tabs, the first tab's label must no longer have the selected color.
        assertNotEquals(selected, ((TextView) main.findViewById(R.id.hutual_text)).getCurrentTextColor());
        main.findViewById(R.id.mine_layout).performClick();
        assertVisibleTab(main, MineFragment.class, R.id.mine_text, R.id.mine_img, R.mipmap.mesel, selected);
        main.findViewById(R.id.hutual_layout).performClick();
        assertVisibleTab(main, MutualFragment.class, R.id.hutual_text, R.id.hutual_img, R.mipmap.homesel, selected);
        // Returning to the first tab must reuse its fragment, so exactly one MutualFragment may
        // exist.
        assertEquals(1, main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MutualFragment).count());
    }

    @Test
    public void recreatedMainTakesBackItsTabsInsteadOfAddingNewOnes() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.community_layout).performClick();
        // Runs the tab click's fragment transaction before recreating, so the community fragment
        // is part of the saved state.
        ShadowLooper.idleMainLooper();
        // recreate saves and restores state, and the restored activity must show the first tab
        // again.
        MainActivity main = controller.recreate().get();
        int selected = main.getResources().getColor(R.color.common_0056FE);
        assertVisibleTab(main, MutualFragment.class, R.id.hutual_text, R.id.hutual_img, R.mipmap.homesel, selected);
        main.findViewById(R.id.community_layout).performClick();
        assertVisibleTab(main, CommunityFragment.class, R.id.community_text, R.id.community_img, R.mipmap.helpsel, selected);
        // Exactly two, one of each: clicking community again after the restore reuses the restored
        // fragment instead of adding another.
        assertEquals(2, main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MutualFragment || f instanceof CommunityFragment).count());
    }

    private static void assertVisibleTab(MainActivity main, Class<?> fragment, int text, int img, int icon, int color) {
        // Runs pending fragment transactions so that hidden states are current before the check.
        ShadowLooper.idleMainLooper();
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof MutualFragment || tab instanceof CommunityFragment || tab instanceof MineFragment) {
                // Each tab fragment must be visible exactly when it is of the expected class, and
                // its simple name labels any failure.
                assertEquals(tab.getClass().getSimpleName(), fragment.isInstance(tab), !tab.isHidden());
            }
        }
        assertEquals(color, ((TextView) main.findViewById(text)).getCurrentTextColor());
        // Compares the resource id the ImageView's drawable was created from, read through
        // Robolectric's shadow, rather than pixels.
        assertEquals(icon, Shadows.shadowOf(((ImageView) main.findViewById(img)).getDrawable()).getCreatedFromResId());
    }
}
