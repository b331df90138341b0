/*
 * Shows the video list in a Mosby MVP fragment. When its view is created it asks its
 * VideosPresenter for videos and shows a progress dialog, and the presenter answers through
 * showVideos, showError or showIOError. All three answers dismiss the dialog. Tapping a video
 * opens the YouTube watch URL with that video's id appended.
 */
package br.com.evverel.ventura.videos

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import br.com.evverel.ventura.R
import br.com.evverel.ventura.data.model.Item
import br.com.evverel.ventura.data.model.YoutubeResponseDTO
import br.com.evverel.ventura.util.AppUtil
import br.com.evverel.ventura.util.HomeFragment
import com.hannesdorfmann.mosby.mvp.MvpFragment
import java.util.ArrayList

class VideosFragment : MvpFragment<VideosContract, VideosPresenter>(),
    VideosContract, HomeFragment {

    companion object {
        fun getInstance(): VideosFragment {
            return VideosFragment()
        }

        /**
         * A video id is appended directly, so the id abc gives a watch URL ending in v=abc.
         */
        private const val WATCH_URL = "https://www.youtube.com/watch?v="
    }

    override fun createPresenter(): VideosPresenter = VideosPresenter()

    var mAdapter: VideosAdapter? = null
    private var progress: ProgressDialog? = null
    private var list: List<Item> = ArrayList()
    private var bundle = Bundle()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_videos, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Asks the presenter for videos, which answers through one of the three VideosContract
        // methods.
        presenter.getVideos()
        progress = ProgressDialog(context!!).apply { setMessage(getString(R.string.loading)) }
        showProgress(true)
    }

    /**
     * Lists the videos; a tap opens that video's watch page.
     */
    override fun showVideos(youtubeResponseDTO: YoutubeResponseDTO) {
        list = youtubeResponseDTO.items
        // A new adapter is built for each response and replaces any earlier adapter together with
        // its list.
        mAdapter = VideosAdapter(context, list, fragmentManager, object : OnVideoClicked {
            override fun onVideoClicked(videoId: String) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(WATCH_URL + videoId)))
            }
        })
        // requireView throws if the fragment's view is gone by the time the response arrives.
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerview_videos)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = mAdapter
        showProgress(false)
    }

    override fun showIOError() {
        showProgress(false)
        // Skips the dialog once the host activity is finishing; with no attached activity, the !!
        // throws.
        if (activity?.isFinishing!!) return
        AlertDialog.Builder(this.context)
            .setMessage("Não foi possível baixar os vídeos. Verifique sua internet e tente novamente. =/")
            .setTitle(getString(R.string.app_name))
            .setPositiveButton("ok") { di, i ->
                di.dismiss()
                // Pressing ok passes the activity to AppUtil.reinitializeApp, unlike showError,
                // whose button only closes the dialog.
                AppUtil.reinitializeApp(activity!!)
            }
            .create()
            .show()
    }

    override fun showError() {
        showProgress(false)
        if (activity?.isFinishing!!) return

        AlertDialog.Builder(this.context)
            .setMessage("Estamos tendo problemas com o Youtube neste momento. Tente novamente mais tarde. =/")
            .setTitle(getString(R.string.app_name))
            .setPositiveButton("ok") { di, i -> di.dismiss() }
            .create()
            .show()
    }

    /**
     * Uses safe calls, so while progress is still null both branches do nothing.
     */
    fun showProgress(show: Boolean) {
        if (show) {
            progress?.show()
        } else {
            progress?.dismiss()
        }
    }
}
