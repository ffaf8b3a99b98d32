/*
 * Checks the first start: the activity is set to landscape and fullscreen, draws Loading first and
 * then the main menu with its TEMPLE and PYRAMIDS text, and nobody is signed in.
 */
package com.welverix.wordamid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class StartTest {
    @Test
    public void startsFullscreenInLandscapeAndLoadsIntoTheMainMenu() throws Exception {
        App app = new App();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, app.activity.getPackageManager()
                .getActivityInfo(app.activity.getComponentName(), 0).screenOrientation);
        assertTrue((app.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // loading holds the text of the first frame App saw, taken before it waited for the menu.
        assertTrue(app.loading.contains("Loading"));
        assertTrue(app.nextFrame().containsAll(java.util.Arrays.asList("TEMPLE", "PYRAMIDS")));
        assertFalse(app.activity.signedIn());
        app.close();
    }
}
