package com.health.safeguard.host;

import android.app.Activity;
import android.view.View;

import com.health.safeguard.R;
import com.health.safeguard.moudle.main.ui.HutualQuestionAcitivity;
import com.health.safeguard.moudle.main.ui.MainActivity;
import com.health.safeguard.moudle.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README: mvn -B -q test -Pstart): Android's part under Robolectric. Starts the stand-in server,
 * installs the WeChat stand-in, launches the manifest's launcher activity, grants its permission request as a user
 * would, follows the app to MainActivity, opens the first question tab, visits each tab, and writes a screenshot of each screen to target/screens with the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        AppHost host = new AppHost();
        try {
            System.out.println("stand-in server at " + host.server.baseUrl());
            WeChatStandIn.install(com.tencent.mm.opensdk.constants.Build.SDK_INT);
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            show(splash, "1-splash");
            AppHost.answerPermissions(splash, true);
            AppHost.waitFor("the splash screen to hand over", splash::isFinishing);
            MainActivity main = AppHost.follow(splash, MainActivity.class);
            AppHost.waitFor("the home tab's content", () -> shown(main, R.id.sl_mutual_home));
            show(main, "2-home");
            main.findViewById(R.id.rl_question_1).performClick();
            HutualQuestionAcitivity questions = AppHost.follow(main, HutualQuestionAcitivity.class);
            AppHost.waitFor("the articles", () -> shown(questions, R.id.rv_question_list));
            show(questions, "2-questions");
            questions.finish();
            main.findViewById(R.id.community_layout).performClick();
            AppHost.waitFor("the forum list", () -> shown(main, R.id.rv_community_list));
            show(main, "3-community");
            main.findViewById(R.id.mine_layout).performClick();
            show(main, "4-mine");
        } finally {
            host.stop();
        }
    }

    private static boolean shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.isShown();
    }

    private static void show(Activity activity, String name) throws Exception {
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        System.out.println(activity.getClass().getSimpleName() + " -> " + AppHost.screenshot(activity, name));
    }
}
