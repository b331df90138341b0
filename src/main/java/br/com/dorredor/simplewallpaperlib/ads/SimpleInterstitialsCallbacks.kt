package br.com.dorredor.simplewallpaperlib.ads

import com.google.android.gms.ads.FullScreenContentCallback

/**
 * Has all the callbacks needed for Interstitials ads for developer.
 */
class SimpleInterstitialsCallbacks :  FullScreenContentCallback()
