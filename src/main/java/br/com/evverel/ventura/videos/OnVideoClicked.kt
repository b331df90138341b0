package br.com.evverel.ventura.videos

interface OnVideoClicked {
    /**
     * Receives the video id, not a full URL, despite the parameter name.
     */
    fun OnVideoClicked(url: String)
}
