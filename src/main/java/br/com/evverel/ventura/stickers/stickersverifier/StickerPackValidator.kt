/*
 * verifyStickerPackValidity runs its checks in a fixed order and stops at the first failure with
 * an IllegalStateException. Text fields are checked first, then the sticker count, then the byte
 * size of the tray image and of each sticker, read from the assets at identifier/fileName.
 */
package br.com.evverel.ventura.stickers.stickersverifier

import android.content.Context
import br.com.evverel.ventura.stickers.model.StickerPack
import java.io.IOException

/**
 * Refuses, with a message that says why, a pack that WhatsApp would refuse.
 */
object StickerPackValidator {
    private const val CHAR_COUNT_MAX = 128
    private const val STICKER_COUNT_MIN = 3
    private const val STICKER_COUNT_MAX = 30
    /**
     * 50 KiB is 51200 bytes, so a tray image of exactly 51200 bytes passes and one of 51201 fails;
     * stickers get 102400 bytes the same way.
     */
    private const val TRAY_IMAGE_MAX_BYTES = 50 * 1024
    private const val STICKER_MAX_BYTES = 100 * 1024
    /**
     * matches needs the whole string to fit the pattern, so "my pack.1" passes and "pack/1" fails.
     */
    private val IDENTIFIER_PATTERN = Regex("[a-zA-Z0-9_\\-. ]+")

    fun verifyStickerPackValidity(context: Context, stickerPack: StickerPack) {
        checkText("identifier", stickerPack.identifier)
        if (!IDENTIFIER_PATTERN.matches(stickerPack.identifier)) {
            throw IllegalStateException("sticker pack identifier may only hold letters, digits, '_', '-', '.' and space: ${stickerPack.identifier}")
        }
        checkText("name", stickerPack.name)
        checkText("publisher", stickerPack.publisher)
        val count = stickerPack.getStickers().size
        // Both bounds are inclusive: 3 and 30 stickers pass, while 2 and 31 fail.
        if (count < STICKER_COUNT_MIN || count > STICKER_COUNT_MAX) {
            throw IllegalStateException("sticker pack ${stickerPack.identifier} has $count stickers, it needs $STICKER_COUNT_MIN to $STICKER_COUNT_MAX")
        }
        checkFile(context, stickerPack.identifier, stickerPack.trayImageFile, TRAY_IMAGE_MAX_BYTES)
        for (sticker in stickerPack.getStickers()) {
            checkFile(context, stickerPack.identifier, sticker.imageFileName, STICKER_MAX_BYTES)
        }
    }

    private fun checkText(field: String, value: String) {
        if (value.isEmpty()) throw IllegalStateException("sticker pack $field is empty")
        // Length counts UTF-16 chars, so 128 passes and 129 fails.
        if (value.length > CHAR_COUNT_MAX) {
            throw IllegalStateException("sticker pack $field is longer than $CHAR_COUNT_MAX characters: $value")
        }
    }

    private fun checkFile(context: Context, identifier: String, fileName: String, maxBytes: Int) {
        val size = try {
            // Reads the whole file to count its bytes; a missing asset surfaces as IOException and
            // is rethrown with the pack and the file named.
            context.assets.open("$identifier/$fileName").use { it.readBytes().size }
        } catch (e: IOException) {
            throw IllegalStateException("cannot open $fileName of sticker pack $identifier", e)
        }
        if (size > maxBytes) {
            throw IllegalStateException("$fileName of sticker pack $identifier has $size bytes, over $maxBytes")
        }
    }
}
