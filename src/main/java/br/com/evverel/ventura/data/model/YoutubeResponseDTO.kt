package br.com.evverel.ventura.data.model

/**
 * The fields of the YouTube Data API search response that the app reads, filled by Gson.
 */
class YoutubeResponseDTO(val items: List<Item>)
