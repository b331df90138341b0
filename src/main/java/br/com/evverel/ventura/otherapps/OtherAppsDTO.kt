/*
 * Holds one row's name, drawable resource ids for its icon and three screenshots, and its link.
 */
package br.com.evverel.ventura.otherapps

class OtherAppsDTO(
    val appName: String,
    val appImage: Int,
    val screenShot1: Int,
    val screenShot2: Int,
    val screenShot3: Int,
    val url: String){}
