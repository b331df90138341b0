/*
 * One sticker: its asset file name and its emojis, possibly none.
 */
package br.com.evverel.ventura.stickers.model

class Sticker(val imageFileName: String, val emojis: List<String>)
