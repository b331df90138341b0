/*
 * Defines three social-network entries as parallel lists of labels, drawable ids and URLs, then
 * zips them by index into allItens; for example, index 1 pairs the second label with
 * R.drawable.youtube and YOUTUBE_URL.
 */
package br.com.evverel.ventura.about

import br.com.evverel.ventura.R

class SocialNetworkList {
    companion object {
        var THIAGO_VENTURA_INSTAGRAM_URL = "https://www.instagram.com/othiagoventura/?hl=pt-br"
        var POSE_DE_QUEBRADA_INSTAGRAM_URL = "https://www.instagram.com/posedequebrada/?hl=pt-br"
        var YOUTUBE_URL =
            "https://www.youtube.com/channel/UCaLs_Nox5i_3KCVnsC_kttA"

        val itensName =
            arrayListOf(
                "@othiagoventura",
                "Thiago Ventura",
                "@posedequebrada"
            )
        val itensImage = arrayListOf(
            R.drawable.instagram,
            R.drawable.youtube,
            R.drawable.instagram
        )
        /**
         * The URL vars are read once, when the companion object initializes, so reassigning them
         * afterwards changes neither itensUrl nor allItens.
         */
        val itensUrl = arrayListOf(
            THIAGO_VENTURA_INSTAGRAM_URL,
            YOUTUBE_URL,
            POSE_DE_QUEBRADA_INSTAGRAM_URL
        )

        val allItens = arrayListOf(
            SocialNetworkDTO(itensName[0], itensImage[0], itensUrl[0]),
            SocialNetworkDTO(itensName[1], itensImage[1], itensUrl[1]),
            SocialNetworkDTO(itensName[2], itensImage[2], itensUrl[2])
        )
    }
}
