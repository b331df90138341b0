/*
 * Callback from VideosAdapter to its owner, carrying the tapped video's id.
 */
package br.com.evverel.ventura.videos

interface OnVideoClicked {
    fun onVideoClicked(videoId: String)
}
