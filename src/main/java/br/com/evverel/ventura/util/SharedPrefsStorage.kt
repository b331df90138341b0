/*
 * Stores whether the remove-ads product was bought, in the default SharedPreferences, and reloads
 * those preferences on every call.
 */
package br.com.evverel.ventura.util

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

class SharedPrefsStorage(val context: Context) {

    val REMOVE_ADS_PRODUCT = "removeAdsProduct"
    val FAVORITES = "FAVORITES"


    lateinit var mEditor: SharedPreferences.Editor
    lateinit var mSharedPreferences: SharedPreferences


    fun setPurchasedRemoveAdsProduct(purchasedRemoveAdsProduct: Boolean?) {
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        mEditor = mSharedPreferences.edit()
        // clear() wipes every key in the default preferences, so after the commit only this flag
        // remains; a null argument throws at !! before the commit, which leaves storage unchanged.
        mEditor.clear()
        mEditor.putBoolean(REMOVE_ADS_PRODUCT, purchasedRemoveAdsProduct!!)
        mEditor.commit()
    }

    fun getPurchasedRemoveAdsProduct(): Boolean {
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        return mSharedPreferences.getBoolean(REMOVE_ADS_PRODUCT, false)
    }
}
