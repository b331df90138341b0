/*
 * Wraps a Play Billing client for buying one in-app product and sends every outcome to a single
 * OnCompletedListener. The constructor builds the client and starts connecting, and the connection
 * outcome goes to the caller's state listener, not to the completion listener. initPurchaseFlow
 * queries product details, then launches the purchase screen for the first result. Query failures,
 * launch results and later purchase updates all reach the same callback, each as a response code.
 */
package br.com.evverel.ventura.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class InAppPurchaseHandler implements PurchasesUpdatedListener {
    private final String TAG = InAppPurchaseHandler.class.getSimpleName();

    /**
     * Maps a product type to its product ids. Only the in-app type is filled, so getSkus returns
     * null for any other type.
     */
    private final static HashMap<String, List<String>> SKUS = new HashMap<>();
    public static final String PRODUCT_ID = "ventura_remove_ads";

    static {
        SKUS.put(BillingClient.SkuType.INAPP,
                Arrays.asList(PRODUCT_ID));
    }

    private BillingClient mBillingClient;
    private Activity mActivity;
    private final OnCompletedListener mOnCompletedListener;

    public InAppPurchaseHandler(Activity activity,
                                BillingClientStateListener stateListener, OnCompletedListener completedListener) {
        mActivity = activity;
        // Registers this object as the purchase listener, so onPurchasesUpdated receives the
        // results of any flow launched through this client.
        mBillingClient = BillingClient.newBuilder(mActivity).setListener(this).enablePendingPurchases().build();
        mBillingClient.startConnection(stateListener);
        mOnCompletedListener = completedListener;
    }

    public void initPurchaseFlow() {
        querySkuDetailsAsync(BillingClient.SkuType.INAPP, getSkus(BillingClient.SkuType.INAPP), (billingResult, list) -> {
            // No product details available (e.g. offline or not connected): report the query result instead
            if (list == null || list.isEmpty()) {
                mOnCompletedListener.onCompletedBilling(billingResult.getResponseCode(), null);
                return;
            }
            // Only the first returned detail is bought, which matches the single product id in the
            // in-app list.
            BillingFlowParams params = BillingFlowParams.newBuilder().setSkuDetails(list.get(0)).build();
            // This code only tells whether the purchase screen launched. The purchase result
            // arrives later through onPurchasesUpdated, so the listener is called twice for one
            // flow, first with a null list.
            final int responseCode = mBillingClient.launchBillingFlow(mActivity, params).getResponseCode();
            mOnCompletedListener.onCompletedBilling(responseCode, null);
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        // Passes the library's purchase list through unchanged, alongside the response code.
        mOnCompletedListener.onCompletedBilling(billingResult.getResponseCode(), list);

    }

    public List<String> getSkus(@BillingClient.SkuType final String itemType) {
        return SKUS.get(itemType);
    }

    public void querySkuDetailsAsync(@BillingClient.SkuType final String itemType, final List<String> skuList, final SkuDetailsResponseListener listener) {
        final SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(itemType).build();
        mBillingClient.querySkuDetailsAsync(params, listener);
    }
}
