/*
 * Tests the sounds board. Tapping tiles plays their raw sounds, the floating button plays a random
 * one of the 61, and a long press opens a sheet. The sheet's buttons set the sound as ringtone,
 * alarm or notification, share it, or send the user to the write-settings screen. A create
 * listener captures every MediaPlayer the app makes, in creation order, so tests read each
 * player's source and state from its shadow. A test ContentProvider registered under the
 * MediaStore authority keeps the inserted rows, so the default-sound test can check what the app
 * wrote.
 */
package br.com.evverel.ventura.sounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.AppOpsManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.Settings;

import androidx.recyclerview.widget.RecyclerView;

import br.com.evverel.ventura.Helper;
import br.com.evverel.ventura.MainActivity;
import br.com.evverel.ventura.R;
import br.com.evverel.ventura.data.SoundsItens;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SoundsTest {
    /**
     * Filled by the create listener in creation order: index 0 is the first player and the last
     * index is the latest. JUnit builds a new test instance per test method, so the list starts
     * empty for each test.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private MainActivity activity;
    private RecyclerView list;

    @Before
    public void launch() {
        // Every data source reports a 250 ms duration, which is why idling the main looper for 300
        // ms later is enough for each started sound to finish.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(250, 0));
        // Registered before launch so that players created while the board starts up are recorded
        // too.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        activity = Helper.launch(R.id.navigation_sounds);
        list = activity.findViewById(R.id.recyclerview);
    }

    @Test
    public void tappingATilePlaysItsSound() {
        // Adapter position 2 is expected to play SoundsItens sound 2, so board positions and list
        // indexes must stay aligned.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        ShadowMediaPlayer player = players.get(players.size() - 1);
        assertEquals(SoundsItens.INSTANCE.getSound(2), player.getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());

        // a second tap plays over the first; each player is released when its sound ends
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        // Two players, one per tap, show that the second tap makes a new player instead of reusing
        // or stopping the first.
        assertEquals(2, players.size());
        // 300 ms is longer than the 250 ms duration, so both completion callbacks run, and END on
        // each shadow shows each player was released.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        for (ShadowMediaPlayer each : players) assertEquals(ShadowMediaPlayer.State.END, each.getState());
    }

    @Test
    public void randomButtonPlaysOneOfTheSounds() {
        activity.findViewById(R.id.floatingActionButton).performClick();
        // The random pick is played asynchronously, so the test waits for a player to appear
        // instead of checking right after the click.
        Helper.waitFor(() -> !players.isEmpty());
        int sound = players.get(0).getSourceResId();
        boolean known = false;
        // 61 is the size of the sounds list, as HelpersTest checks. Each comparison is ORed in, so
        // known is true if any index matches the played resource.
        for (int i = 0; i < 61; i++) known |= SoundsItens.INSTANCE.getSound(i) == sound;
        assertTrue(known);

        // leaving the board before the pick is played plays nothing
        activity.findViewById(R.id.floatingActionButton).performClick();
        // The tab is switched right after the second click, and 100 ms of idling gives any pending
        // play a chance to run. The size staying at 1 shows the second pick was dropped.
        activity.<BottomNavigationView>findViewById(R.id.navigation).setSelectedItemId(R.id.navigation_about);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, players.size());
    }

    /** MediaStore belongs to another app: this one keeps what the app records in it. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Kept in insert order. Insert hands out id = list size after adding, so id n maps back to
         * index n - 1.
         */
        final List<ContentValues> inserted = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // An empty cursor with only the ID and DATA columns, so every lookup finds no existing
            // row.
            return new MatrixCursor(new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA});
        }

        @Override
        public String getType(Uri uri) {
            return "audio/mpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            inserted.add(values);
            // Ids start at 1: the first insert returns the given URI with /1 appended, which is
            // the i + 1 the test below expects.
            return ContentUris.withAppendedId(uri, inserted.size());
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Example: id 2 reads inserted.get(1) and opens the DATA path of the second insert
            // read-only. An id beyond the recorded inserts throws IndexOutOfBoundsException.
            File file = new File(inserted.get((int) ContentUris.parseId(uri) - 1).getAsString(MediaStore.MediaColumns.DATA));
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * The long press opens the sheet, and idling lets it show before the latest dialog is
     * returned.
     */
    private Dialog openSheet(int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performLongClick();
        Helper.idle();
        return ShadowDialog.getLatestDialog();
    }

    private void allowWritingSettings(boolean allowed) {
        // Sets the write-settings app op for this uid and package: MODE_ALLOWED when allowed,
        // MODE_ERRORED when not. This switches between the two sheet outcomes tested below.
        shadowOf((AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OP_WRITE_SETTINGS, android.os.Process.myUid(), activity.getPackageName(),
                allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    @Test
    public void sheetOptionsSetTheSoundAsDefaultOfTheirType() {
        // Registered under MediaStore.AUTHORITY so the app's MediaStore inserts and file opens
        // reach this provider.
        MediaStoreProvider mediaStore = Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        allowWritingSettings(true);
        int[] buttons = {R.id.btn_use_as_ringtone, R.id.btn_use_as_alarm, R.id.btn_use_as_notification};
        int[] types = {RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_ALARM, RingtoneManager.TYPE_NOTIFICATION};
        String[] flags = {MediaStore.Audio.Media.IS_RINGTONE, MediaStore.Audio.Media.IS_ALARM, MediaStore.Audio.Media.IS_NOTIFICATION};
        // Index i pairs sheet button, ringtone type and MediaStore flag. For example, i = 1 is the
        // alarm button, TYPE_ALARM and IS_ALARM, used on sound 1.
        for (int i = 0; i < 3; i++) {
            openSheet(i).findViewById(buttons[i]).performClick();
            String name = activity.getResources().getResourceEntryName(SoundsItens.INSTANCE.getSound(i));
            // The copy is expected under media/audio/ringtones in external storage, named after
            // the raw resource entry plus .mp3. A non-zero length shows the sound was actually
            // written.
            File file = new File(Environment.getExternalStorageDirectory(), "media/audio/ringtones/" + name + ".mp3");
            assertTrue(file.length() > 0);
            ContentValues values = mediaStore.inserted.get(i);
            assertEquals(file.getAbsolutePath(), values.getAsString(MediaStore.MediaColumns.DATA));
            assertEquals(Boolean.TRUE, values.getAsBoolean(flags[i]));
            // The expected default is the content URI for the file's path with id i + 1, the id
            // the provider gave the i-th insert.
            assertEquals(ContentUris.withAppendedId(MediaStore.Audio.Media.getContentUriForPath(file.getPath()), i + 1),
                    RingtoneManager.getActualDefaultRingtoneUri(activity, types[i]));
            assertEquals("Mais uma evverel com sucesso!", shadowOf(android.app.AlertDialog.class.cast(
                    ShadowDialog.getLatestDialog())).getMessage().toString());
        }

        // With the op errored, the ringtone button sends the user to the write-settings screen for
        // this package instead of setting anything.
        allowWritingSettings(false);
        openSheet(3).findViewById(R.id.btn_use_as_ringtone).performClick();
        // The settings intent is looked for on the application's shadow rather than the
        // activity's.
        Intent settings = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());
        assertEquals("package:br.com.evverel.ventura", settings.getDataString());
    }

    @Test
    public void storagePermissionAnswerOpensTheSheetOrSaysWhy() {
        SoundsFragment fragment = (SoundsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        // Request code 5050 with a denied result must give the explanation toast; a granted result
        // must open the bottom sheet. Only the grant results carry meaning here, so the
        // permissions array is empty.
        fragment.onRequestPermissionsResult(5050, new String[0], new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Para compartilhar o áudio é necessário conceder as permissões ao app", ShadowToast.getTextOfLatestToast());
        fragment.onRequestPermissionsResult(5050, new String[0], new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomBottomDialog);
    }

    @Test
    public void shareOpensAChooserWithTheCopiedSound() throws ReflectiveOperationException {
        // Reset before the public directory is moved below, so the FileProvider works from this
        // test's folders.
        Helper.forgetFileProviderFolders();
        // as on a phone, the public folders lie in the external storage that the FileProvider exposes
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        openSheet(5).findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent in EXTRA_INTENT, and the shared sound's URI sits in
        // that intent's EXTRA_STREAM.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("br.com.evverel.ventura.provider", uri.getAuthority());
        String name = activity.getResources().getResourceEntryName(SoundsItens.INSTANCE.getSound(5));
        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), name + ".mp3");
        // The URI path must end in the entry name plus .mp3, and the copy in the public Music
        // folder must be non-empty.
        assertTrue(uri.getPath().endsWith(name + ".mp3"));
        assertTrue(copy.length() > 0);
    }
}
