package com.bp.activity;

import static com.bp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.bp.BpApplication;
import com.bp.TestSupport;
import com.bp.stub.server.BackendServer;
import com.bp.util.AppUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import live.wallpaper.water.glow.koi.fish.R;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainScreenTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    private ActMainActivity open(Intent intent) {
        return TestSupport.launch(ActMainActivity.class, intent);
    }

    /** J1: the shipped list first (written to the cache), then the server's, at param_name. */
    @Test
    public void opensOfflineThenOnlineListAtRequestedPackage() {
        int requests = server.hits("wallpaper/list");
        ActMainActivity activity = open(new Intent().putExtra("param_name", "com.bp.wallpaper.goldenfish"));
        String cache = AppUtil.readFile(BpApplication.dataDir + "/wallpapers/local_data_json.txt");
        assertTrue(cache.contains("com.bp.wallpaper.koiscene") && !cache.contains("goldenfish"));
        RecyclerView banner = activity.findViewById(R.id.rv_banner);
        waitFor("the online list", () -> banner.getAdapter().getItemCount() >= 8);
        assertEquals("com.bp.wallpaper.goldenfish", activity.getCurrentWallpaper().pkgName);
        // The activity asks again after each online list; an unchanged list ends the round.
        waitFor("the refresh", () -> server.hits("wallpaper/list") - requests >= 2);
        TestSupport.settle(500);
        assertEquals(2, server.hits("wallpaper/list") - requests);
    }
}
