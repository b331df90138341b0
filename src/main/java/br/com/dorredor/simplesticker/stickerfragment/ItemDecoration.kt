package br.com.dorredor.simplesticker.stickerfragment

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing around each cell of a grid: horizontal on its sides, vertical above and below.
 */
class ItemDecoration(private val horizontal: Int, private val vertical: Int) : RecyclerView.ItemDecoration() {
    /**
     * Each cell gets both sides, so neighbours sit 2 × horizontal apart and the edges get
     * horizontal alone. For example, horizontal 8 gives a gap of 16 between cells and 8 at each
     * edge.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(horizontal, vertical, horizontal, vertical)
    }
}
