/*
 * Keeps YouTube pages inside the WebView and hands every other link to an outside app, then
 * dismisses the progress dialog when a page finishes loading.
 */
package br.com.evverel.ventura.videos

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import android.webkit.WebViewClient

class MyWebViewClient(val activity: Activity, val progress: ProgressDialog) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        val index = url?.indexOf("youtube.com")

        // A url that contains youtube.com anywhere loads in place, so the method returns false; a
        // null url makes index null and throws at !!.
        if (index!! > -1) {
            return false
        } else {
            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            activity.startActivity(browserIntent)
            return true
        }
    }

    override fun onPageFinished(view: WebView, url: String) {
        progress.dismiss()
    }
}
