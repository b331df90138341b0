/*
 * Pages through sticker packs with one StickerFragment per pack, titled with the pack's name.
 * getItem builds a fresh fragment whenever the pager asks and injects the pack for that position.
 * The list must keep its order and size while the pager uses it.
 */
package unnamed

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import br.com.evverel.ventura.stickers.model.StickerPack

class StickersViewPagerAdapter(private val fm: FragmentManager, private val stickerPackList: List<StickerPack>, private val context: Context) : FragmentStatePagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        val fragment = StickerFragment.getInstance()

        // The pack is set before the fragment is returned, so it is present by the time the
        // fragment resumes.
        fragment.setStickersPack(stickerPackList.get(position))

        return fragment
    }

    override fun getCount(): Int {
        return stickerPackList.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return stickerPackList.get(position).name
    }
}
