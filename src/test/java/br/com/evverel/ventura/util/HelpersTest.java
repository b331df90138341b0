/*
 * Tests small helpers against a bare Activity. Sending a sound copies it into the cache and opens
 * a chooser carrying a FileProvider URI. ChangeActivityHandler starts an activity with the bundle
 * as its "extra" extra, and IntentSender opens its two links. SoundsItens lists 61 name and sound
 * pairs in the same order as its index getters.
 */
package br.com.evverel.ventura.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.content.FileProvider;

import br.com.dorredor.simplewallpaperlib.flowmanager.ChangeActivityHandler;
import br.com.evverel.ventura.Helper;
import br.com.evverel.ventura.MainActivity;
import br.com.evverel.ventura.data.SoundItemVO;
import br.com.evverel.ventura.data.SoundsItens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    /**
     * A plain Activity, built and set up once per test instance, so started intents can be read
     * from its shadow without launching the app's main screen.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void sendToWhatsAppCopiesTheSoundIntoTheCacheAndOpensAChooser() throws ReflectiveOperationException {
        Helper.forgetFileProviderFolders();
        int sound = SoundsItens.INSTANCE.getSound(0);
        new ContentProviderHandler().sendToWhatsApp(activity, sound);
        File copy = new File(activity.getCacheDir(), "my_sound.mp3");
        // Matching the copy's size to the raw resource's length shows the whole sound was copied,
        // not just an empty file created.
        assertEquals(activity.getResources().openRawResourceFd(sound).getLength(), copy.length());
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The expected URI comes from FileProvider for the same file and authority, so the check
        // does not depend on how the provider lays out its paths.
        assertEquals(FileProvider.getUriForFile(activity, "br.com.evverel.ventura.provider", copy),
                share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void changeActivityHandlerStartsTheActivityWithTheBundleAsItsExtra() {
        Bundle bundle = new Bundle();
        bundle.putString("key", "value");
        ChangeActivityHandler.Companion.startActivity(activity, MainActivity.class, bundle);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // The bundle travels nested under the "extra" key rather than merged into the intent's own
        // extras.
        assertEquals("value", started.getBundleExtra("extra").getString("key"));
    }

    @Test
    public void intentSenderOpensItsLinks() {
        IntentSender.Companion.openCopyrightFile(activity, "ignored");
        assertEquals("https://links.example/copyright", shadowOf(activity).getNextStartedActivity().getDataString());
        IntentSender.Companion.openPrivacyPolicyFile(activity, "ignored");
        assertEquals("https://links.example/privacy", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void soundsItensPairsEachNameWithItsSound() {
        List<SoundItemVO> items = SoundsItens.INSTANCE.getItensList();
        assertEquals(61, items.size());
        // Each item must match the name and sound getters at the same index, so the list and the
        // getters cannot drift apart.
        for (int i = 0; i < items.size(); i++) {
            assertEquals(SoundsItens.INSTANCE.getName(i), items.get(i).getName());
            assertEquals(SoundsItens.INSTANCE.getSound(i), items.get(i).getSound());
        }
        // Index 60 is the last of the 61, and its resource entry name and name prefix pin the end
        // of the list to a known sound.
        assertEquals("vtnc_voce", activity.getResources().getResourceEntryName(SoundsItens.INSTANCE.getSound(60)));
        assertTrue(items.get(60).getName().startsWith("VTNC"));
    }
}
