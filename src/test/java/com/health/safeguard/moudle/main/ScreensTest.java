/*
 * Launches four activities with an explicit intent and checks that each shows its title and
 * finishes when left_layout is tapped. It then checks that MutualListActivity lists six rows and
 * that the first row's loaded picture matches the hutual_list1 resource at its center pixel. This
 * class has no AppHost rule.
 */
package com.health.safeguard.moudle.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.health.safeguard.R;
import com.health.safeguard.host.AppHost;
import com.health.safeguard.moudle.main.ui.GuardActivity;
import com.health.safeguard.moudle.main.ui.MineGuardOrderActivity;
import com.health.safeguard.moudle.main.ui.MutualListActivity;
import com.health.safeguard.moudle.main.ui.SecureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void screensNothingStartsYetShowTheirTitleAndGoBack() {
        // Map.of gives no fixed iteration order, so a failure is told apart by the simple class
        // name passed to assertTrue.
        Map<Class<? extends Activity>, String> titles = Map.of(GuardActivity.class, "互助保障",
                MineGuardOrderActivity.class, "我的保障", SecureActivity.class, "意外保障", MutualListActivity.class, "互助计划");
        titles.forEach((type, title) -> {
            // Each screen gets an explicit intent for its own class, built on the application
            // context.
            Activity screen = Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
            assertEquals(title, ((TextView) screen.findViewById(R.id.title)).getText().toString());
            screen.findViewById(R.id.left_layout).performClick();
            assertTrue(type.getSimpleName(), screen.isFinishing());
        });
    }

    @Test
    public void mutualListShowsThePlanPictures() {
        MutualListActivity screen = Robolectric.buildActivity(MutualListActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_hutual_list);
        assertEquals(6, list.getAdapter().getItemCount());
        // The holder for row 0 may be missing, or may not yet have its picture, so both are
        // checked until the condition holds.
        AppHost.waitFor("the first picture", () -> {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
            return row != null && picture(row) != null;
        });
        Bitmap expected = BitmapFactory.decodeResource(screen.getResources(), R.mipmap.hutual_list1);
        Bitmap bitmap = picture(list.findViewHolderForAdapterPosition(0));
        // One central pixel checks the image content without requiring the loaded bitmap to have
        // the resource's width and height.
        assertEquals(expected.getPixel(expected.getWidth() / 2, expected.getHeight() / 2), bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2));
    }

    /** The picture a row shows once loaded (Glide fades it in over the placeholder), else null. */
    private static Bitmap picture(RecyclerView.ViewHolder row) {
        // A TransitionDrawable's layer 1 is taken as the picture. Anything that is not a
        // GlideBitmapDrawable, such as a placeholder, gives null.
        Drawable shown = ((ImageView) row.itemView.findViewById(R.id.iv_hutual_list_img)).getDrawable();
        shown = shown instanceof TransitionDrawable ? ((TransitionDrawable) shown).getDrawable(1) : shown;
        return shown instanceof GlideBitmapDrawable ? ((GlideBitmapDrawable) shown).getBitmap() : null;
    }
}
