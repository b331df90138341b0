/*
 * Holds one social link entry: its name, Int image value and url.
 */
package br.com.evverel.ventura.about

class SocialNetworkDTO (
    val name: String,
    val image: Int,
    val url: String
)
