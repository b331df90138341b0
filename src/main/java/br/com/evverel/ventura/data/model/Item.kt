/*
 * One search result: its video id, its title and its high thumbnail's url.
 */
package br.com.evverel.ventura.data.model

class Item(val id: Id, val snippet: Snippet) {
    class Id(val videoId: String)
    class Snippet(val title: String, val thumbnails: Thumbnails)
    class Thumbnails(val high: Thumbnail)
    class Thumbnail(val url: String)
}
