/*
 * View side of the videos MVP contract: it receives either a video response or one of two kinds of
 * failure.
 */
package br.com.evverel.ventura.videos

import br.com.evverel.ventura.data.model.YoutubeResponseDTO
import com.hannesdorfmann.mosby.mvp.MvpView

interface VideosContract : MvpView {
    fun showError()
    fun showIOError()
    fun showVideos(items: YoutubeResponseDTO)
}
