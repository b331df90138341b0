/*
 * Inflates fragment_other_apps and, once the view exists, sets up its recycler with a vertical
 * linear layout and an adapter over OtherAppsList.allItens. A tap on a row builds an ACTION_VIEW
 * intent for the item's url and restricts it to the Instagram or YouTube app package, depending on
 * the adapter's flag. If no activity can handle that restricted intent, it starts the same link
 * again without a package.
 */
package br.com.evverel.ventura.otherapps

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import br.com.evverel.ventura.R
import br.com.evverel.ventura.about.OnItemClicked

class OtherAppsFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_other_apps, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initRecyclerview reads the fragment's view with view!!, which is set only after
        // onCreateView returns. It must therefore run here or later.
        initRecyclerview()
    }

    private fun initRecyclerview() {
        val layoutManager = LinearLayoutManager(
            context,
            RecyclerView.VERTICAL,
            false
        )
        // context!! requires the fragment to be attached when the recycler is built.
        val adapter =
            OtherAppsAdapter(context!!, OtherAppsList.allItens, object : OnItemClicked {
                override fun onItemClicked(url: String, isInstagram: Boolean) {
                    val uri = Uri.parse(url)
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    // Any url without "instagram" is sent to the YouTube package, even if it is
                    // some other link.
                    if(isInstagram)
                        intent.setPackage("com.instagram.android")
                    else
                        intent.setPackage("com.google.android.youtube")
                    try {
                        context!!.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        // The preferred app is not installed, open the link in any handler
                        context!!.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    }
                }
            })
        view!!.findViewById<RecyclerView>(R.id.recyclerview_other_apps).layoutManager = layoutManager
        // Tells RecyclerView that its own size does not change when the adapter's contents change.
        view!!.findViewById<RecyclerView>(R.id.recyclerview_other_apps).setHasFixedSize(true)
        view!!.findViewById<RecyclerView>(R.id.recyclerview_other_apps).isNestedScrollingEnabled = false
        view!!.findViewById<RecyclerView>(R.id.recyclerview_other_apps).adapter = adapter
    }

    companion object {
        /**
         * Returns a new fragment on every call, with no arguments set.
         */
        fun getInstance(): OtherAppsFragment = OtherAppsFragment()
    }
}
