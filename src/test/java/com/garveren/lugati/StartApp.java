/*
 * Starts the app under Robolectric from its manifest, the way the launcher does, for
 * ActivityMainTest and for its own start() test. launch() reads the package's launch intent, loads
 * the named activity class and takes it through startup, then runs pending main-looper work.
 * start() draws the window's decor view into a bitmap and writes it as a PNG. The config fixes the
 * screen at 360 by 640 dp at xhdpi, twice the mdpi density, and native graphics mode makes the
 * drawing real.
 */
package com.garveren.lugati;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as Android does, from its manifest's launcher entry, under Robolectric, and saves
 * a picture of the first screen as target/start.png. Not a test: the README's start command runs
 * it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    /** The launcher activity of the manifest, created, started and resumed. */
    static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        // Resolves the manifest's main launcher activity; with no such entry this is null and
        // launch fails on the next line.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, post-create, resume and becoming
        // visible.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, intent).setup();
        // Runs tasks posted during startup, so the first screen has settled before callers look at
        // it.
        shadowOf(getMainLooper()).idle();
        return controller;
    }

    static void savePicture(Activity activity, String path) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which the config fixes at 720 by 1280
        // pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + path);
    }

    @Test
    public void start() throws Exception {
        // The target directory must already exist, or FileOutputStream throws and the test fails.
        savePicture(launch().get(), "target/start.png");
    }
}
