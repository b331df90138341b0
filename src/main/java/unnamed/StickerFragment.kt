/*
 * Shows the stickers of one StickerPack in a three-column grid. The pack is injected with
 * setStickersPack after getInstance and must be present before the fragment resumes. onResume then
 * rebuilds the RecyclerView's adapter each time, giving every cell a height of one third of the
 * screen width.
 */
package unnamed

import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import br.com.dorredor.simplesticker.stickerfragment.ItemDecoration
import br.com.evverel.ventura.R
import br.com.evverel.ventura.stickers.model.StickerPack

class StickerFragment: Fragment() {

    /**
     * Null until setStickersPack is called; initRecyclerview's !! throws if the fragment resumes
     * without a pack.
     */
    var stickerPack: StickerPack? = null

    companion object {
        fun getInstance(): StickerFragment {
            return StickerFragment()
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_stickers, container, false)
    }

    override fun onResume() {
        super.onResume()

        initRecyclerview()
    }

    fun setStickersPack(stickerPack: StickerPack){
        this.stickerPack = stickerPack
    }

    /**
     * The 4x4 item decoration is added on the first call only, so spacing stays the same on every
     * resume.
     */
    private fun initRecyclerview(){
        val rv = requireView().findViewById<RecyclerView>(R.id.recyclerview_stickers)

        val display = requireContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val point = Point()
        // getSize fills the point with the display size in pixels; for example, a 1080 px wide
        // screen gives 360 px per cell, which matches the three grid columns.
        display.defaultDisplay.getSize(point)
        val width: Int = point.x / 3

        // A new adapter is set on every resume, so all cells are rebound from the current pack.
        rv.adapter = StickersFragmentAdapter(stickerPack!!, requireContext(), width)

        if (rv.itemDecorationCount == 0) rv.addItemDecoration(ItemDecoration(4, 4))

        // The span count of 3 matches the divide-by-3 cell size above; changing one without the
        // other breaks the layout.
        rv.layoutManager = GridLayoutManager(context, 3)

        rv.setNestedScrollingEnabled(false)
    }


}
