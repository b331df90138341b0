/*
 * Shows a layout holding a WebView and reloads that WebView each time the fragment resumes. The
 * progress dialog and Browser_home fields are lateinit and are not assigned in this class, so they
 * must be set from outside before show or setShouldShowAds runs, or those calls throw
 * UninitializedPropertyAccessException.
 */
package br.com.evverel.ventura.videos

import android.app.ProgressDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.Fragment
import br.com.evverel.ventura.R
import br.com.evverel.ventura.util.Browser_home
import br.com.evverel.ventura.util.HomeFragment

class WebviewVideosFragment: Fragment()
                                                                        ,HomeFragment{
    
    lateinit var progress: ProgressDialog
    
    lateinit var browserHome: Browser_home


    companion object{
        fun getInstance(): WebviewVideosFragment{
            return WebviewVideosFragment()
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_webview_videos, container, false)
    }

    private fun show(show: Boolean){
        if(show){
            progress.show()
        }else{
            progress.dismiss()
        }
    }

    fun setShouldShowAds(){
        browserHome.shouldShowAds = true
    }

    override fun onResume() {
        super.onResume()

        // Reloading on every resume refreshes the page whenever the user returns; requireView
        // throws if the view is not created yet.
        requireView().findViewById<WebView>(R.id.webview).reload()
    }

}
