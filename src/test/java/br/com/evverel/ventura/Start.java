/*
 * main runs the inner App test class through JUnitCore, so the screenshot can be taken from a
 * plain Java entry point. It prints each failure's stack trace and exits with 0 or 1.
 */
package br.com.evverel.ventura;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.RetrofitClient;

/**
 * The app's start on its host here, Robolectric: launches MainActivity and saves a screenshot of
 * its window. -Dyoutube.url=... points the videos screen at the YouTube search stand-in.
 */
public class Start {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(App.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * NATIVE graphics draws real pixels into the bitmap. The qualifiers fix the screen at 411×731
     * dp at xhdpi, which has twice as many pixels each way.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w411dp-h731dp-xhdpi")
    public static class App {
        @Test
        public void start() throws Exception {
            // the host's part: Robolectric's MediaPlayer plays a raw sound once it knows its length
            ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(250, 0));
            String youtube = System.getProperty("youtube.url");
            // Without the property, the videos screen keeps its built-in base url.
            if (youtube != null) {
                RetrofitClient.Companion.setBASE_URL(youtube);
            }
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Runs the work posted during launch, so the window is drawn with its final content.
            shadowOf(Looper.getMainLooper()).idle();
            View window = activity.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size, so the screenshot covers the whole
            // window.
            Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(bitmap));
            // The path is relative to the working directory and made absolute, so the printed path
            // can be opened directly.
            File png = new File("target/start.png").getAbsoluteFile();
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png);
        }
    }
}
