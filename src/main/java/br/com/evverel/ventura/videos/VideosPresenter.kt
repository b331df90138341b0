package br.com.evverel.ventura.videos

import br.com.evverel.ventura.data.model.YoutubeResponseDTO
import com.hannesdorfmann.mosby.mvp.MvpNullObjectBasePresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import unnamed.RetrofitClient

class VideosPresenter: MvpNullObjectBasePresenter<VideosContract>() {

    fun getVideos(filter: HashMap<String, String>){
        // Network work runs on the io scheduler and results arrive on the main thread, so the view
        // callbacks may touch UI directly.
        val observable = RetrofitClient.client.getVideos(filter)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())

        observable.subscribe(
                { it: YoutubeResponseDTO ->
                    view.showVideos(it)
                },
                {
                    // IOException covers connectivity failures and gets its own message; any other
                    // error, such as a parse failure, gets the generic one.
                    if (it is IOException) {
                        getView().showIOError()
                    } else {
                        getView().showError()
                    }
                    it.printStackTrace()

                }
        )
    }

    fun getVideos(){

    }

}
