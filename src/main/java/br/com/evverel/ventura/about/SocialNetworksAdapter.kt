/*
 * Binds a list of SocialNetworkDTO entries to RecyclerView rows inflated from item_social_network,
 * one row per list element. Each bind loads the entry's image through GlideApp, sets its name, and
 * attaches a click handler on the row container that passes the entry's URL to the OnItemClicked
 * listener. The adapter reads the caller's list directly by position, so after changing that list
 * the caller must notify the adapter.
 */
package br.com.evverel.ventura.about

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import br.com.evverel.ventura.R
import br.com.evverel.ventura.util.GlideApp

class SocialNetworksAdapter(
    val context: Context, val list: ArrayList<SocialNetworkDTO>,
    val listener: OnItemClicked
) : RecyclerView.Adapter<SocialNetworksAdapter.ViewHolder>() {

    /**
     * Views are looked up once per holder. They are typed nullable, and `onBindViewHolder` asserts
     * each of them.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var container: View? = view.findViewById(R.id.container)
        var title: TextView? = view.findViewById(R.id.textview_social_network)
        var image: ImageView? = view.findViewById(R.id.imageview_social_network)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.item_social_network, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Each non-null assertion throws a NullPointerException if the inflated row layout lacks
        // the matching view id.
        GlideApp.with(context).load(list[position].image).into(holder.image!!)
        holder.title!!.text = list[position].name
        // The lambda captures the bound position and indexes the list only when clicked, so it
        // reports whatever entry sits at that index at click time.
        holder.container!!.setOnClickListener {
            // The flag tells the listener whether the link points to Instagram
            listener.onItemClicked(list[position].url, list[position].url.contains("instagram"))
        }
    }


    override fun getItemCount(): Int {
        return list.size
    }

}
