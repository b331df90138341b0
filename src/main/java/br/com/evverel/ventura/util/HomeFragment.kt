/*
 * Marker interface with no members, implemented by VideosFragment.
 */
package br.com.evverel.ventura.util

interface HomeFragment {
}
