/*
 * Launches the app the way the home screen would and saves what its first screen draws. The launch
 * intent is resolved from the package manager, and the activity it names is built through its
 * whole lifecycle under Robolectric. Real time and main-looper time then pass together so that
 * loads can land. The decor view is drawn into a bitmap and written out as a PNG.
 */
package com.torlezo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as Android does, with Robolectric as the host: the manifest's Application and
 * its MAIN/LAUNCHER activity on a phone that knows where it is; saves the first screen to
 * target/start.png. Run with the backend stand-in up: stubs/server/run mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppTest.at(new double[]{30.657, 104.066});
        // The activity comes from the manifest's launcher entry, not from a fixed class, so the
        // test follows whatever activity the manifest names.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Forty rounds of a 100 ms sleep and 100 ms of idling the looper give background threads
        // about 4 s of real time to answer. The callbacks they post to the main thread run in the
        // same 4 s.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size. At w360dp-h640dp and xhdpi, which is
        // density 2, that is 720 by 1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // Two frames, as a screen draws them: cross-fades start on the first and end by the second.
        screen.draw(new Canvas(bitmap));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
