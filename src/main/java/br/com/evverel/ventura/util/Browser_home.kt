/*
 * Holds one mutable flag, shouldShowAds, which stays false until it is set.
 */
package br.com.evverel.ventura.util

class Browser_home {
    var shouldShowAds: Boolean = false
}
