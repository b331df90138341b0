/*
 * Callback that receives a billing response code and any purchases.
 */
package br.com.evverel.ventura.billing;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface OnCompletedListener {
    void onCompletedBilling(int billingResult, List<Purchase> list);
}
