/*
 * Built both from contents.json and from the provider's cursor rows.
 */
package br.com.evverel.ventura.stickers.model

/**
 * A sticker pack as WhatsApp's sticker provider contract describes it.
 */
class StickerPack(
    val identifier: String,
    val name: String,
    val publisher: String,
    val trayImageFile: String,
    val publisherEmail: String,
    val publisherWebsite: String,
    val privacyPolicyWebsite: String,
    val licenseAgreementWebsite: String,
    val imageDataVersion: String,
    val avoidCache: Boolean,
    private val stickers: List<Sticker>
) {
    /**
     * Getter for the private sticker list, used by the provider, the loader and the validator.
     */
    fun getStickers(): List<Sticker> = stickers
}
