/*
 * Lets AboutFragment receive a tapped item's url and its isInstagram flag.
 */
package br.com.evverel.ventura.about

interface OnItemClicked {
    fun onItemClicked(url: String, isInstagram: Boolean)
}
