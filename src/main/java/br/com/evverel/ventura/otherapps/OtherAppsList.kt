/*
 * Builds a fixed catalog as parallel lists and combines them by index into allItens. Entry i takes
 * element i from each list, so every list needs at least three elements, kept in the same order.
 * Companion initializers run in declaration order, so these lists already exist when allItens is
 * built.
 */
package br.com.evverel.ventura.otherapps

import br.com.evverel.ventura.R
import br.com.evverel.ventura.about.SocialNetworkList

import kotlin.collections.ArrayList

class OtherAppsList {
    companion object {
        val itensName: ArrayList<String> = arrayListOf(
            "Wallpapers Doguineos",
            "Wallpapers Gatineos",
            "Stickers de Animações 90'"
        )
        val itensImage: ArrayList<Int> =
            arrayListOf(
                R.drawable.instagram,
                R.drawable.youtube,
                R.drawable.instagram
            )
        /**
         * All three items share the same three screenshots.
         */
        val screenShot1: ArrayList<Int> =
            arrayListOf(R.drawable.screen_1, R.drawable.screen_1, R.drawable.screen_1)
        val screenShot2: ArrayList<Int> =
            arrayListOf(R.drawable.screen_2, R.drawable.screen_2, R.drawable.screen_2)
        val screenShot3: ArrayList<Int> =
            arrayListOf(R.drawable.screen_3, R.drawable.screen_3, R.drawable.screen_3)
        /**
         * The tap handler sends a link to Instagram only if its text contains "instagram", so the
         * values of these constants decide which app opens.
         */
        val itensUrl: ArrayList<String> = arrayListOf(SocialNetworkList.THIAGO_VENTURA_INSTAGRAM_URL, SocialNetworkList.YOUTUBE_URL, SocialNetworkList.POSE_DE_QUEBRADA_INSTAGRAM_URL)
        /**
         * To add an item, append an element to every list above and add an OtherAppsDTO for the
         * new index. The adapter reads this same ArrayList directly.
         */
        val allItens: ArrayList<OtherAppsDTO> = arrayListOf(
            OtherAppsDTO(
                itensName[0],
                itensImage[0],
                screenShot1[0],
                screenShot2[0],
                screenShot3[0],
                itensUrl[0]
            ),
            OtherAppsDTO(
                itensName[1],
                itensImage[1],
                screenShot1[1],
                screenShot2[1],
                screenShot3[1],
                itensUrl[1]
            ),
            OtherAppsDTO(
                itensName[2],
                itensImage[2],
                screenShot1[2],
                screenShot2[2],
                screenShot3[2],
                itensUrl[2]
            )
        )
    }
}
