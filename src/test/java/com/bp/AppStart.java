/*
 * Smoke test that starts the main screen as the launcher would, then waits in stages for the
 * banner list to fill. After that it saves a screenshot and prints the item count and every
 * visible text. TestSupport provides the server, the launch with an attached window, the looper
 * waits and the drawing of the window.
 */
package com.bp;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bp.activity.ActMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import live.wallpaper.water.glow.koi.fish.R;

/**
 * The app's start here: launches the main screen from the launcher intent with the backend
 * stand-in running, writes target/screenshots/main.png and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    @Test
    public void start() throws Exception {
        TestSupport.server();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActMainActivity activity = TestSupport.launch(ActMainActivity.class, launch);
        RecyclerView banner = activity.findViewById(R.id.rv_banner);
        // The two waits are in order: first the adapter is set and at least one page is laid out.
        // Then the adapter must hold seven or more items before the test goes on.
        TestSupport.waitFor("the wallpaper list", () -> banner.getAdapter() != null && banner.getChildCount() > 0);
        TestSupport.waitFor("the online list", () -> banner.getAdapter().getItemCount() >= 7);
        // Two more seconds of looper time let posted work and animations finish, so the screenshot
        // shows the settled screen.
        TestSupport.idleFor(2000);
        System.out.println("Screenshot: " + TestSupport.screenshot(activity, "main").getAbsolutePath());
        System.out.println("Wallpapers in the banner: " + banner.getAdapter().getItemCount());
        printTexts(activity.getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        // A subtree that is not VISIBLE is skipped whole, so texts inside hidden or gone
        // containers never print. The walk is depth-first, in child order.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("Shows: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
