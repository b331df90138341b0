/*
 * Binds a list of YouTube items to rows that show a thumbnail, a title and a clickable container,
 * and reports taps through OnVideoClicked. The adapter keeps the list reference it was given and
 * reads it by position, so any change to that list must be followed by an adapter notification.
 */
package br.com.evverel.ventura.videos

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import br.com.evverel.ventura.R
import br.com.evverel.ventura.data.model.Item
import br.com.evverel.ventura.util.GlideApp
import com.bumptech.glide.request.RequestOptions

class VideosAdapter(
    val context: Context?,
    val list: List<Item>,
    val fragmentManager: FragmentManager?,
    val listener: OnVideoClicked
) :
    RecyclerView.Adapter<VideosAdapter.ViewHolder>() {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): VideosAdapter.ViewHolder {
        return ViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.item_video, parent,
                false
            )
        )
    }

    override fun onBindViewHolder(
        holder: VideosAdapter.ViewHolder,
        position: Int
    ) {

        // Loads the url of the high thumbnail; the placeholder drawable shows while it loads and
        // also replaces it if loading fails.
        val url = list[position].snippet.thumbnails.high.url
        GlideApp.with(context)
            .load(url)
            .apply(
                RequestOptions()
                    .placeholder(R.drawable.background_placeholder_image)
                    .error(R.drawable.background_placeholder_image)
            )
            .into(holder.thumbnails!!)
        holder.title!!.text = list[position].snippet.title

        // Rows alternate colors by position: 0, 2 and 4 are white, and 1, 3 and 5 are gray.
        if (position % 2 == 0) {
            holder.container!!.setBackgroundColor(ContextCompat.getColor(context!!, R.color.white))
        } else {
            holder.container!!.setBackgroundColor(ContextCompat.getColor(context!!, R.color.gray))
        }

        // The lambda captures the position of this bind and reads list[position].id.videoId when
        // the row is tapped.
        holder.container!!.setOnClickListener {
            listener.onVideoClicked(list[position].id.videoId)
        }

    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class ViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {

        /**
         * The views are looked up once for each holder and then reused; bind dereferences them
         * with !!, so item_video must contain all three ids.
         */
        var title: TextView? = view.findViewById(R.id.textview_title)
        var thumbnails: ImageView? = view.findViewById(R.id.video_thumbnail)
        var container: View? = view.findViewById(R.id.container)

    }
}
