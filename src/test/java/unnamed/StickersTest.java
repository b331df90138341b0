/*
 * Tests the sticker packs feature. It covers the tab with one page per pack and its grid, and
 * dropping an unfinished load when the user leaves the tab. It also covers the validator's rules,
 * and the add button's checks for a connection, installed apps and the whitelist. A package and a
 * whitelist provider are installed for the add flow, and the app's sticker content provider is
 * queried for metadata, sticker lists and asset files.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import br.com.evverel.ventura.MainActivity;
import br.com.evverel.ventura.BuildConfig;
import br.com.evverel.ventura.Helper;
import br.com.evverel.ventura.R;

import br.com.evverel.ventura.stickers.model.Sticker;
import br.com.evverel.ventura.stickers.model.StickerPack;
import br.com.evverel.ventura.stickers.stickersverifier.StickerPackValidator;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileNotFoundException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StickersTest {

    /**
     * Packs load asynchronously, so this waits until the pager exists and has an adapter, then
     * idles so the pages and grid bind before the activity is returned.
     */
    private MainActivity openStickers() {
        MainActivity activity = Helper.launch(R.id.navigation_stickers);
        Helper.waitFor(() -> {
            ViewPager pager = activity.findViewById(R.id.viewpager_stickers);
            return pager != null && pager.getAdapter() != null;
        });
        Helper.idle();
        return activity;
    }

    @Test
    public void stickersTabShowsOneTabPerPackWithItsStickers() {
        MainActivity activity = openStickers();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        // Two packs, each with its own tab in order.
        assertEquals(2, tabs.getTabCount());
        assertEquals("Ventura 1", tabs.getTabAt(0).getText().toString());
        assertEquals("Ventura 2", tabs.getTabAt(1).getText().toString());
        RecyclerView grid = activity.findViewById(R.id.recyclerview_stickers);
        // The visible grid holds the first pack's three stickers.
        assertEquals(3, grid.getAdapter().getItemCount());

        // coming back from the background keeps the spacing between stickers
        Helper.controller.pause().resume();
        Helper.idle();
        assertEquals(1, grid.getItemDecorationCount());
    }

    @Test
    public void leavingBeforeThePacksLoadDropsTheLoadAndItsDialog() {
        // With this TestScheduler as the io scheduler, io work only runs on triggerActions, so the
        // load stays pending while the test leaves the tab.
        TestScheduler io = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        try {
            MainActivity activity = Helper.launch(R.id.navigation_stickers);
            Dialog progress = ShadowDialog.getLatestDialog();
            assertTrue(progress.isShowing());
            // Tapping the add button while packs are still loading must start nothing.
            activity.findViewById(R.id.fab).performClick();
            assertNull(shadowOf(activity).getNextStartedActivity());

            activity.<BottomNavigationView>findViewById(R.id.navigation).setSelectedItemId(R.id.navigation_sounds);
            Helper.idle();
            assertFalse(progress.isShowing());
            // The held load is run only after the tab has changed, and the absent pager shows its
            // result was not applied to the left screen.
            io.triggerActions();
            Helper.idle();
            assertNull(activity.findViewById(R.id.viewpager_stickers));
        } finally {
            // Reset in finally so the replaced io scheduler is undone even when an assertion
            // fails.
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void validatorRefusesWhatWhatsAppWouldRefuse() {
        Context context = RuntimeEnvironment.getApplication();
        // A pack with three stickers and tray.png passes, and each refused case below changes one
        // field of it.
        List<Sticker> three = Arrays.asList(sticker("01.webp"), sticker("02.webp"), sticker("03.webp"));
        StickerPackValidator.INSTANCE.verifyStickerPackValidity(context, pack("1", "Pack", "Me", "tray.png", three));
        assertRefused(context, pack("", "Pack", "Me", "tray.png", three), "identifier is empty");
        assertRefused(context, pack("1/x", "Pack", "Me", "tray.png", three), "identifier may only hold");
        // new char[129] turns into 129 'a' characters, one more than the 128 in the expected
        // message.
        assertRefused(context, pack("1", new String(new char[129]).replace('\0', 'a'), "Me", "tray.png", three),
                "name is longer than 128");
        assertRefused(context, pack("1", "Pack", "", "tray.png", three), "publisher is empty");
        // Two stickers and thirty-one stickers must both be refused, while the three-sticker pack
        // above passes.
        assertRefused(context, pack("1", "Pack", "Me", "tray.png", three.subList(0, 2)), "has 2 stickers");
        assertRefused(context, pack("1", "Pack", "Me", "tray.png", Collections.nCopies(31, sticker("01.webp"))),
                "has 31 stickers");
        // The tray and sticker files are opened from the app, and names that cannot be opened are
        // refused with the file named in the message.
        assertRefused(context, pack("1", "Pack", "Me", "none.png", three), "cannot open none.png");
        assertRefused(context, pack("1", "Pack", "Me", "tray.png",
                Arrays.asList(sticker("01.webp"), sticker("02.webp"), sticker("09.webp"))), "cannot open 09.webp");
    }

    private static Sticker sticker(String file) {
        return new Sticker(file, Collections.singletonList("\uD83D\uDE02"));
    }

    private static StickerPack pack(String id, String name, String publisher, String tray, List<Sticker> stickers) {
        // Only id, name, publisher, tray and stickers vary. The other arguments are the same for
        // every pack built here.
        return new StickerPack(id, name, publisher, tray, "", "", "", "", "1", false, stickers);
    }

    /**
     * Passes only when the validator throws IllegalStateException with a message containing why.
     * fail throws an AssertionError that this catch does not take, so an accepted pack fails the
     * test, and any other exception type escapes as well.
     */
    private static void assertRefused(Context context, StickerPack pack, String why) {
        try {
            StickerPackValidator.INSTANCE.verifyStickerPackValidity(context, pack);
            fail("accepted: " + why);
        } catch (IllegalStateException e) {
            assertTrue(e.getMessage(), e.getMessage().contains(why));
        }
    }

    @Test
    public void addToWhatsAppChecksTheConnectionAndTheInstalledApps() {
        MainActivity activity = openStickers();
        View fab = activity.findViewById(R.id.fab);
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored after the offline check.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network the add button must give the connection toast.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        fab.performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Não foi possível adicionar esse pacote. Verifique sua conexão"));

        shadowOf(connectivity).setActiveNetworkInfo(online);
        fab.performClick();
        // Online but with no sticker-capable package installed, the add gives the generic error
        // toast and starts nothing.
        assertEquals(activity.getString(R.string.error_adding_sticker_pack), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    /** WhatsApp's whitelist-check provider, which belongs to that app: it holds pack 2 only. */
    public static class WhitelistProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"result"});
            // The result is 1 only for identifier "2" and 0 for any other, so pack 2 counts as
            // already added and pack 1 does not.
            cursor.addRow(new Object[]{"2".equals(uri.getQueryParameter("identifier")) ? 1 : 0});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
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

    @Test
    public void addToWhatsAppSendsThePackAfterTheRewardedAdToTheAppsThatLackIt() {
        // The package declares a provider with this authority and is enabled, so package and
        // provider lookups for it succeed.
        String authority = "com.whatsapp.provider.sticker_whitelist_check";
        ProviderInfo whitelist = new ProviderInfo();
        whitelist.authority = authority;
        whitelist.packageName = "com.whatsapp";
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        whatsapp.applicationInfo = new ApplicationInfo();
        whatsapp.applicationInfo.packageName = "com.whatsapp";
        whatsapp.applicationInfo.enabled = true;
        whatsapp.providers = new ProviderInfo[]{whitelist};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsapp);
        // Registered under the same authority so the app's whitelist queries reach
        // WhitelistProvider.
        Robolectric.setupContentProvider(WhitelistProvider.class, authority);
        MainActivity activity = openStickers();
        activity.findViewById(R.id.fab).performClick();

        // only com.whatsapp is installed and it lacks pack 1: the add goes to it alone
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.whatsapp", intent.getPackage());
        assertEquals("com.whatsapp.intent.action.ENABLE_STICKER_PACK", intent.getAction());
        assertEquals("1", intent.getStringExtra("sticker_pack_id"));
        assertEquals("br.com.evverel.ventura.stickercontentprovider", intent.getStringExtra("sticker_pack_authority"));
        assertEquals("Ventura 1", intent.getStringExtra("sticker_pack_name"));
        // The loading view must be hidden again once the add intent has been started.
        assertEquals(View.GONE, activity.findViewById(R.id.loadingView).getVisibility());

        // A cancelled result for the add intent must give the retry toast.
        shadowOf(activity).receiveResult(intent, Activity.RESULT_CANCELED, null);
        assertEquals("Pacote não adicionado. Tente novamente.", ShadowToast.getTextOfLatestToast());

        // it already holds pack 2, and the business app isn't installed: nothing to send
        activity.<ViewPager>findViewById(R.id.viewpager_stickers).setCurrentItem(1);
        Helper.idle();
        activity.findViewById(R.id.fab).performClick();
        assertEquals(activity.getString(R.string.sticker_pack_already_added), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void providerAnswersPackStickersAndFiles() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Built from the BuildConfig authority; metadata, stickers and asset paths are appended
        // below.
        String base = "content://" + BuildConfig.CONTENT_PROVIDER_AUTHORITY + "/";
        // The metadata path for pack 2 must give a single row with its name and tray icon.
        try (Cursor pack = resolver.query(Uri.parse(base + "metadata/2"), null, null, null, null)) {
            assertEquals(1, pack.getCount());
            pack.moveToFirst();
            assertEquals("Ventura 2", pack.getString(pack.getColumnIndexOrThrow("sticker_pack_name")));
            assertEquals("tray.png", pack.getString(pack.getColumnIndexOrThrow("sticker_pack_icon")));
        }
        // The stickers path for pack 2 gives one row per sticker, in order, with file name and
        // emoji.
        try (Cursor stickers = resolver.query(Uri.parse(base + "stickers/2"), null, null, null, null)) {
            assertEquals(3, stickers.getCount());
            stickers.moveToFirst();
            assertEquals("01.webp", stickers.getString(stickers.getColumnIndexOrThrow("sticker_file_name")));
            assertEquals("\uD83D\uDD25", stickers.getString(stickers.getColumnIndexOrThrow("sticker_emoji")));
        }
        // Asset files are addressed as stickers_asset, then the pack id, then the file name.
        try (AssetFileDescriptor file = resolver.openAssetFileDescriptor(Uri.parse(base + "stickers_asset/2/tray.png"), "r")) {
            assertTrue(file.getLength() > 0);
        }
        try {
            // A file the pack does not name must be refused with FileNotFoundException, even
            // inside the pack's asset path.
            resolver.openAssetFileDescriptor(Uri.parse(base + "stickers_asset/2/contents.json"), "r");
            fail("served a file that the pack doesn't name");
        } catch (FileNotFoundException expected) {
        }
    }
}
