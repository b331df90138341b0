/*
 * Robolectric tests of the about screen. A social link opens the matching app when one is
 * installed and the browser otherwise. Share and feedback each start a chooser around the expected
 * intent. Remove-ads is stored only after a successful purchase update, and after that a new
 * launch hides the banner and skips the interstitial.
 */
package br.com.evverel.ventura.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.evverel.ventura.Helper;
import br.com.evverel.ventura.MainActivity;
import br.com.evverel.ventura.R;
import br.com.evverel.ventura.billing.InAppPurchaseHandler;
import br.com.evverel.ventura.util.SharedPrefsStorage;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Collections;

import unnamed.AppodealHandler;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own freshly launched
     * activity on the about tab.
     */
    private final MainActivity activity = Helper.launch(R.id.navigation_about);

    private String latestDialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Reads the message view of the most recent dialog, the one that the last click or
        // purchase update opened.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void socialLinkOpensItsAppOrTheBrowser() {
        // With checks on, starting an activity that nothing resolves throws, so a browser has to
        // be installed before the first click.
        shadowOf(activity.getApplication()).checkActivities(true);
        install(new ComponentName("com.android.browser", "com.android.browser.Browser"));
        View instagram = activity.<RecyclerView>findViewById(R.id.recyclerview_social_networks)
                .findViewHolderForAdapterPosition(0).itemView;
        instagram.performClick();
        Intent browser = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(SocialNetworkList.Companion.getTHIAGO_VENTURA_INSTAGRAM_URL(), browser.getDataString());
        // With no package set, the intent is left for any https handler, which here is the
        // browser.
        assertNull(browser.getPackage());

        install(new ComponentName("com.instagram.android", "com.instagram.android.Main"));
        instagram.performClick();
        // Once an app with a matching filter is installed, the same click targets that app.
        assertEquals("com.instagram.android", shadowOf(activity.getApplication()).getNextStartedActivity().getPackage());
    }

    private void install(ComponentName app) {
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(app);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        // An implicit VIEW intent resolves only to filters that have the DEFAULT category, so the
        // filter needs both.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(app, filter);
    }

    @Test
    public void shareTheAppAndFeedbackOpenChoosers() {
        activity.findViewById(R.id.textview_share).performClick();
        // The started activity is a chooser, and the intent it wraps travels in EXTRA_INTENT.
        Intent share = shadowOf(activity.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(activity.getString(R.string.share_app_url, activity.getString(R.string.app_url)),
                share.getStringExtra(Intent.EXTRA_TEXT));

        activity.findViewById(R.id.textview_feedback).performClick();
        Intent mail = shadowOf(activity.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
    }

    @Test
    public void removeAdsIsStoredOnlyForABoughtProductAndThenNoAdIsCalled() throws Exception {
        SharedPrefsStorage storage = new SharedPrefsStorage(activity.getApplicationContext());
        activity.findViewById(R.id.textview_remove_ads).performClick();
        Helper.idle();
        // Before any purchase, the click ends in the failure dialog and leaves the flag unset.
        assertTrue(latestDialogMessage().startsWith("Não foi possível efetuar a compra agora."));
        assertFalse(storage.getPurchasedRemoveAdsProduct());

        Object fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        // The billing handler is private in AboutFragment, so it is read by reflection in order to
        // feed it a purchase directly.
        Field provider = AboutFragment.class.getDeclaredField("mBillingProvider");
        provider.setAccessible(true);
        // The purchase JSON names the handler's own PRODUCT_ID, along with a token and a
        // purchaseState.
        Purchase purchase = new Purchase("{\"productId\":\"" + InAppPurchaseHandler.PRODUCT_ID
                + "\",\"purchaseToken\":\"token\",\"purchaseState\":1}", "signature");
        ((InAppPurchaseHandler) provider.get(fragment)).onPurchasesUpdated(
                BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                Collections.singletonList(purchase));
        assertTrue(storage.getPurchasedRemoveAdsProduct());
        assertEquals(activity.getString(R.string.billing_success), latestDialogMessage());

        // A fresh launch after the purchase must start with the banner gone.
        MainActivity restarted = Helper.launch(R.id.navigation_sounds);
        assertEquals(View.GONE, restarted.findViewById(R.id.banner).getVisibility());
        // A one-element array, because a Java lambda can capture only effectively final locals.
        boolean[] ran = {false};
        AppodealHandler.Companion.getInstance(restarted).showIntersticial(restarted, () -> {
            ran[0] = true;
            return null;
        });
        // ran is read right after the call with no idle, so this holds only if the callback ran
        // inside showIntersticial.
        assertTrue(ran[0]);
    }
}
