/*
 * Shows each OtherAppsDTO in the list as a row inflated from item_fragment_app, setting the name
 * text and loading the icon and three screenshot resource ids with GlideApp. A tap on a row's
 * container passes that item's url to the listener, along with whether the url text contains
 * "instagram", and the listener decides how to open it. The number of rows is the list size.
 */
package br.com.evverel.ventura.otherapps

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import br.com.evverel.ventura.R
import br.com.evverel.ventura.about.OnItemClicked
import br.com.evverel.ventura.util.GlideApp

class OtherAppsAdapter(
    val context: Context,
    val list: ArrayList<OtherAppsDTO>,
    val listener: OnItemClicked
) :
    RecyclerView.Adapter<OtherAppsAdapter.ViewHolder>() {

    /**
     * Looks up the row's views once, when the row is inflated. findViewById returns null for a
     * missing id, and onBindViewHolder asserts every field with !!, so the layout must contain all
     * six ids.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var container: View? = view.findViewById(R.id.container)
        var appName: TextView? = view.findViewById(R.id.textview_app_name)
        var appImage: ImageView? = view.findViewById(R.id.imageview_app_image)
        var screenShot1: ImageView? = view.findViewById(R.id.imageview_first_image)
        var screenShot2: ImageView? = view.findViewById(R.id.imageview_second_image)
        var screenShot3: ImageView? = view.findViewById(R.id.imageview_third_image)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(
            LayoutInflater.from(context)
                .inflate(R.layout.item_fragment_app, parent, false)
        )


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The DTO image fields are drawable resource ids, which Glide loads and places into the
        // target view.
        GlideApp.with(context).load(list[position].appImage).into(holder.appImage!!)
        holder.appName!!.text = list[position].appName
        GlideApp.with(context).load(list[position].screenShot1).into(holder.screenShot1!!)
        GlideApp.with(context).load(list[position].screenShot2).into(holder.screenShot2!!)
        GlideApp.with(context).load(list[position].screenShot3).into(holder.screenShot3!!)
        holder.container!!.setOnClickListener {
            // The flag is true for any url whose text contains "instagram", anywhere in the
            // string, and false for every other url.
            listener.onItemClicked(
                list[position].url,
                list[position].url.contains("instagram")
            )
        }
    }


    override fun getItemCount(): Int = list.size

}
