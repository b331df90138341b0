/*
 * Robolectric tests of the first screen and the bottom navigation. A fresh launch shows the
 * 61-item sounds list with a visible banner. Each tab puts its own fragment in fragment_content,
 * and back from another tab returns to the sounds screen before it finishes the activity.
 */
package br.com.evverel.ventura;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.evverel.ventura.about.AboutFragment;
import br.com.evverel.ventura.data.SoundsItens;
import br.com.evverel.ventura.otherapps.OtherAppsFragment;
import br.com.evverel.ventura.sounds.SoundsFragment;
import br.com.evverel.ventura.videos.VideosFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import unnamed.StickersViewPagerFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startOpensOnTheSoundBoard() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work posted during setup, so the list is filled and laid out before its rows
        // are read.
        ShadowLooper.idleMainLooper();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        assertEquals(61, list.getAdapter().getItemCount());
        TextView first = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.textview_name);
        // The row shows the name in upper case, so the expected text is built from the same data
        // rather than typed in.
        assertEquals(SoundsItens.INSTANCE.getName(0).toUpperCase(), first.getText().toString());
        assertEquals(5, activity.<BottomNavigationView>findViewById(R.id.navigation).getMenu().size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.banner).getVisibility());
    }

    @Test
    public void tabsSwitchScreensAndBackFinishesOnAHomeScreen() throws Exception {
        // Must come before launch, so that the videos screen's client is built on this address
        // when that tab opens.
        Helper.pointVideosAt("http://localhost:1/youtube/");
        MainActivity activity = Helper.launch(R.id.navigation_sounds);
        BottomNavigationView navigation = activity.findViewById(R.id.navigation);
        int[] tabs = {R.id.navigation_stickers, R.id.navigation_videos, R.id.navigation_about,
                R.id.navigation_other_apps, R.id.navigation_sounds};
        Class<?>[] screens = {StickersViewPagerFragment.class, VideosFragment.class, AboutFragment.class,
                OtherAppsFragment.class, SoundsFragment.class};
        // tabs and screens pair by index, and the last pair brings the sounds screen back.
        for (int i = 0; i < tabs.length; i++) {
            navigation.setSelectedItemId(tabs[i]);
            Helper.idle();
            assertTrue(screens[i].isInstance(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_content)));
        }

        navigation.setSelectedItemId(R.id.navigation_other_apps);
        Helper.idle();
        // Back from a tab other than sounds returns to the sounds screen and keeps the activity
        // open; a second back, from there, finishes it.
        activity.onBackPressed();
        Helper.idle();
        assertFalse(activity.isFinishing());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_content) instanceof SoundsFragment);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
