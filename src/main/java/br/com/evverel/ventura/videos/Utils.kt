/*
 * Reports whether there is an active network that is both available and connected.
 */
package br.com.evverel.ventura.videos

import android.content.Context
import android.net.ConnectivityManager

class Utils {

    companion object {
        fun isOnline(context: Context): Boolean {
            val conMgr =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // activeNetworkInfo is read three times, and a null result at any of these reads gives
            // false.
            return conMgr.activeNetworkInfo != null
                && conMgr.activeNetworkInfo?.isAvailable == true
                && conMgr.activeNetworkInfo?.isConnected == true
        }
    }

}
