package br.com.evverel.ventura;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.core.content.FileProvider;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import unnamed.RetrofitClient;

/** Launches the app as its launcher does and waits for work that ends on the main thread. */
public final class Helper {
    private Helper() {
    }

    /** The last activity that launch started, to take it through its lifecycle. */
    public static ActivityController<MainActivity> controller;

    public static MainActivity launch(int tab) {
        // setup() takes the activity through create, start, resume and visible.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        activity.<BottomNavigationView>findViewById(R.id.navigation).setSelectedItemId(tab);
        // Selecting a tab posts a fragment transaction, and idling runs it before returning.
        idle();
        return activity;
    }

    /** Points the videos screen at url: RetrofitClient reads BASE_URL when it first builds its Retrofit. */
    public static void pointVideosAt(String url) throws ReflectiveOperationException {
        Field retrofit = RetrofitClient.class.getDeclaredField("retrofit");
        retrofit.setAccessible(true);
        // The cached Retrofit is cleared so the next build reads the new BASE_URL. Call this
        // before the videos screen first loads.
        retrofit.set(null, null);
        RetrofitClient.Companion.setBASE_URL(url);
    }

    /** FileProvider keeps the folders of its first call, and each test has folders of its own. */
    public static void forgetFileProviderFolders() throws ReflectiveOperationException {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void waitFor(BooleanSupplier condition) {
        // Gives up after 10 s. Each round runs posted main-thread work, then sleeps 10 ms.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
