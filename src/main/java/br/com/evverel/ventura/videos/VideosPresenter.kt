/*
 * Fetches a channel's video search results through the shared Retrofit client and passes them to
 * the attached view. The no-argument getVideos builds the query map and delegates to the map
 * overload, which runs the request on an IO thread and delivers either the response or one of two
 * error kinds on the main thread.
 */
package br.com.evverel.ventura.videos

import android.net.Uri
import androidx.fragment.app.Fragment
import br.com.evverel.ventura.R
import br.com.evverel.ventura.about.SocialNetworkList
import com.hannesdorfmann.mosby.mvp.MvpNullObjectBasePresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import unnamed.RetrofitClient

class VideosPresenter: MvpNullObjectBasePresenter<VideosContract>() {

    fun getVideos(filter: HashMap<String, String>){
        // subscribeOn moves the network call off the main thread, while observeOn makes the view
        // callbacks run on the UI thread.
        RetrofitClient.client.getVideos(filter)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                {
                    view.showVideos(it)
                },
                {
                    // Network-level failures arrive as IOException and get their own message; any
                    // other throwable goes to the generic showError.
                    if (it is IOException) {
                        getView().showIOError()
                    } else {
                        getView().showError()
                    }
                    it.printStackTrace()

                }
        )
    }

    /**
     * The channel's newest videos: the key comes from the view's resources, so it is called while
     * the fragment is attached.
     */
    fun getVideos(){
        val filter = HashMap<String, String>()
        filter["part"] = "snippet"
        // The channel id is the last path segment of the channel URL; the !! throws if that URL
        // has no path segments.
        filter["channelId"] = Uri.parse(SocialNetworkList.YOUTUBE_URL).lastPathSegment!!
        filter["order"] = "date"
        filter["type"] = "video"
        filter["maxResults"] = MAX_RESULTS
        // The cast throws ClassCastException unless the current view object is a Fragment.
        filter["key"] = (view as Fragment).getString(R.string.youtube_api_key)
        getVideos(filter)
    }

    companion object {
        /**
         * Kept as a String because every query map value is a String.
         */
        private const val MAX_RESULTS = "20"
    }

}
