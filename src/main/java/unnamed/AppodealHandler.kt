/*
 * Gates all ad work on whether the remove-ads product has been bought, as read from
 * SharedPrefsStorage on each call. Banners get the currently stored listener attached before
 * loading. showIntersticial loads a rewarded interstitial and runs the caller's block on reward,
 * or runs it at once when ads are removed. The listeners can be replaced through either the
 * m-prefixed fields or their wrapper properties, since both write the same field.
 */
package unnamed

import android.app.Activity
import android.content.Context
import br.com.dorredor.simplewallpaperlib.ads.SimpleInterstitialsCallbacks
import br.com.evverel.ventura.util.SharedPrefsStorage
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback

class AppodealHandler(activity: Activity) {
    /**
     * Assigned in init, which runs after the listener initializers above; built from the
     * application context so it does not depend on the activity's lifetime.
     */
    private val mSharedPrefsStorage: SharedPrefsStorage

    // callbacks
    var mBannerCallbacks: AdListener = object : AdListener() {

    }
    /**
     * Plain accessor pair over mBannerCallbacks, so assigning either name replaces the same
     * listener.
     */
    var bannerCallbacks: AdListener
        get() = mBannerCallbacks
        set(adListener) {
            mBannerCallbacks = adListener
        }

    var mInterstitialsCallbacks: SimpleInterstitialsCallbacks = SimpleInterstitialsCallbacks()
    var interstitialsCallbacks: SimpleInterstitialsCallbacks
        get() = mInterstitialsCallbacks
        set(simpleInterstitialsCallbacks) {
            mInterstitialsCallbacks = simpleInterstitialsCallbacks
        }

    // initializers

    fun initAds(context: Context) {
        // The SDK is initialized only when ads have not been removed.
        if (!mSharedPrefsStorage.getPurchasedRemoveAdsProduct()) {
            MobileAds.initialize(context);
        }
    }

    fun showBanner(banner: AdView) {
        if (!mSharedPrefsStorage.getPurchasedRemoveAdsProduct()) {
            val adRequest: AdRequest = AdRequest.Builder().build()
            // The listener is attached before loadAd so load events reach it; replacing
            // bannerCallbacks afterwards does not change a banner that is already set up.
            banner.adListener = mBannerCallbacks
            banner.loadAd(adRequest);
        }
    }

    fun resumeBanner() {
        if (!mSharedPrefsStorage.getPurchasedRemoveAdsProduct()) {
        }
    }

    // interstitials methods
    fun resumeInterstitials() {

        if (!mSharedPrefsStorage.getPurchasedRemoveAdsProduct()) {
        }
    }

    /**
     * block runs from the reward callback, so if loading fails or the user gets no reward it is
     * never called; once remove-ads is bought there is no ad and it runs at once.
     */
    fun showIntersticial(activity: Activity, block: () -> Unit) {
        if (!mSharedPrefsStorage.getPurchasedRemoveAdsProduct()) {

            // Each call loads a fresh ad, nothing is cached, and the ad is shown as soon as
            // loading finishes.
            RewardedInterstitialAd.load(activity, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
            AdRequest.Builder().build(), object: RewardedInterstitialAdLoadCallback(){
                override fun onAdLoaded(rewardedAd: RewardedInterstitialAd) {
                    super.onAdLoaded(rewardedAd)

                    // This lambda is the earned-reward listener, so block runs only when the user
                    // earns the reward.
                    rewardedAd.show(activity){
                        block()
                    }
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    super.onAdFailedToLoad(loadAdError)
                }
            })
        } else {
            block()
        }
    }

    fun hideIntersticial(activity: Activity) {
    }

    companion object {
        private val mAppodealHandler: AppodealHandler? = null
        private lateinit var mActivity: Activity
        /**
         * Because mAppodealHandler is a val holding null, every call constructs a new handler for
         * the given activity.
         */
        fun getInstance(activity: Activity): AppodealHandler {
            return mAppodealHandler ?: AppodealHandler(activity)
        }
    }

    init {
        // mActivity lives in the companion, so it is shared by all instances and each construction
        // overwrites it.
        mActivity = activity
        mSharedPrefsStorage = SharedPrefsStorage(mActivity.getApplicationContext())
    }
}
