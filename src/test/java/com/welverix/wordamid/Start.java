package com.welverix.wordamid;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): runs the app in Robolectric, its host, on a landscape 1280x720
 * screen, sends the touches given in -Dtaps ("x,y x,y ..." as down, up, down, up ...) and writes
 * the screen after each step to target/screen-N.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void run() throws IOException {
        App app = new App();
        String[] taps = System.getProperty("taps", "").trim().split("\\s+");
        write(app, 0);
        for (int i = 0; i < taps.length && !taps[i].isEmpty(); i++) {
            String[] xy = taps[i].split(",");
            app.touch(i % 2 == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP,
                    Integer.parseInt(xy[0]), Integer.parseInt(xy[1]));
            write(app, i + 1);
        }
        app.close();
    }

    private void write(App app, int step) throws IOException {
        app.nextFrame();
        String name = "target/screen-" + step + ".png";
        FileOutputStream out = new FileOutputStream(name);
        app.betweenFrames(() -> app.screen.compress(Bitmap.CompressFormat.PNG, 100, out));
        out.close();
        System.out.println("wrote " + name);
    }
}
