/*
 * Binds each sticker of a single pack to a preview cell. The item count and positions come
 * straight from the pack's sticker list. Each cell's image is loaded into a SimpleDraweeView from
 * the asset URI that StickerPackLoader builds from the pack identifier and the sticker's file
 * name. The width value computed by the hosting fragment sets each preview's height.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import br.com.evverel.ventura.R
import br.com.evverel.ventura.stickers.model.Sticker
import br.com.evverel.ventura.stickers.model.StickerPack
import br.com.evverel.ventura.stickers.stickersverifier.StickerPackLoader
import com.facebook.drawee.view.SimpleDraweeView

class StickersFragmentAdapter constructor(val stickerPack: StickerPack,
                                          val context: Context,
                                          val width: Int) :
                                                                    RecyclerView.Adapter<StickersFragmentAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_sticker,
                parent,
                false)

        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // The count is read from the pack on each call, so the sticker list must not change size
        // without notifying the adapter.
        return stickerPack.getStickers().size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindItens(stickerPack.getStickers()[position], position)
    }

    inner class ViewHolder(itemView: View
    ) : RecyclerView.ViewHolder(itemView) {


        fun bindItens(item: Sticker,
                      position: Int
        ){

            val imageView = itemView.findViewById<SimpleDraweeView>(R.id.sticker_preview)
            // The height is reset on every bind because holders are recycled across positions.
            imageView.layoutParams.height = width

            // The sticker is looked up again by position, so the URI depends only on the pack and
            // the position.
            imageView.setImageURI(StickerPackLoader.getStickerAssetUri(
                    stickerPack.identifier, stickerPack.getStickers().get(position).imageFileName))
        }

    }
}
