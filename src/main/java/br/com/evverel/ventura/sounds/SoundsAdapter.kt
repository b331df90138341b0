/*
 * Shows a fixed list of SoundItemVO as item views whose background colour alternates by position.
 * Taps and long presses pass the item's sound resource id to the RecyclerViewClickListener.
 */
package br.com.evverel.ventura.sounds

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import br.com.evverel.ventura.R
import br.com.evverel.ventura.data.SoundItemVO

internal class SoundsAdapter(private val mContext : Context, private val mItensList: List<SoundItemVO>, private val mListener : RecyclerViewClickListener) : RecyclerView.Adapter<SoundsAdapter.ViewHolder>() {

    /**
     * Looks the views up once per inflated item; they are nullable and the bind code asserts them
     * with !!.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var name: TextView? = view.findViewById(R.id.textview_name)
        var container : View? = view.findViewById(R.id.container)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(mContext)
            .inflate(R.layout.item_sound_button, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Even positions (0, 2, 4…) get colorPrimaryTransparence, odd ones
        // colorPrimaryDarkTransparence; the cast requires the container background to be a
        // GradientDrawable.
        if(0 == position % 2) {
            (holder.container!!.background as GradientDrawable).setColor(ContextCompat.getColor(mContext, R.color.colorPrimaryTransparence))
            holder.name!!.setTextColor(ContextCompat.getColor(mContext, R.color.white))
        } else {
            (holder.container!!.background as GradientDrawable).setColor(ContextCompat.getColor(mContext, R.color.colorPrimaryDarkTransparence))
            holder.name!!.setTextColor(ContextCompat.getColor(mContext, R.color.white))
        }
        // The listeners capture the position at bind time; the list never changes, so the index
        // stays valid.
        holder.container!!.setOnClickListener{
            view ->
                mListener.onClick(mItensList[position].sound, view)
            }

        holder.container!!.setOnLongClickListener{
            // Returning true consumes the long press, so a plain click does not also fire.
            mListener.onLongClick(mItensList[position].sound)
            true
        }
        // toUpperCase follows the device's default locale.
        holder.name!!.text = mItensList[position].name.toUpperCase()
    }

    override fun getItemCount() = mItensList.size

}
