/*
 * fetchStickerPacks queries the metadata uri and turns each row into a StickerPack. For each row
 * it runs a second query on stickers/<identifier> to get that pack's stickers, so n packs cost n +
 * 1 queries. All uris are built by uri() on the app's own authority, in the shapes that
 * StickerContentProvider registers. The two store-link columns are not read back.
 */
package br.com.evverel.ventura.stickers.stickersverifier

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.net.Uri
import br.com.evverel.ventura.BuildConfig
import br.com.evverel.ventura.stickers.StickerContentProvider
import br.com.evverel.ventura.stickers.model.Sticker
import br.com.evverel.ventura.stickers.model.StickerPack

/**
 * Reads the packs through the app's own sticker content provider, as WhatsApp does.
 */
object StickerPackLoader {

    fun fetchStickerPacks(context: Context): ArrayList<StickerPack> {
        // A null cursor means the provider could not be reached, and this fails loudly, unlike
        // fetchStickers, which returns an empty list.
        val cursor = context.contentResolver.query(uri(StickerContentProvider.METADATA), null, null, null, null)
            ?: throw IllegalStateException("could not fetch from content provider, ${BuildConfig.CONTENT_PROVIDER_AUTHORITY}")
        val packs = ArrayList<StickerPack>()
        cursor.use {
            while (it.moveToNext()) {
                val identifier = it.text(StickerContentProvider.STICKER_PACK_IDENTIFIER_IN_QUERY)
                // Arguments follow StickerPack's parameter order, not the cursor's column order;
                // avoid_cache comes back as an int, and any value above 0 counts as true.
                packs.add(StickerPack(identifier,
                    it.text(StickerContentProvider.STICKER_PACK_NAME_IN_QUERY),
                    it.text(StickerContentProvider.STICKER_PACK_PUBLISHER_IN_QUERY),
                    it.text(StickerContentProvider.STICKER_PACK_ICON_IN_QUERY),
                    it.text(StickerContentProvider.PUBLISHER_EMAIL),
                    it.text(StickerContentProvider.PUBLISHER_WEBSITE),
                    it.text(StickerContentProvider.PRIVACY_POLICY_WEBSITE),
                    it.text(StickerContentProvider.LICENSE_AGREEMENT_WEBSITE),
                    it.text(StickerContentProvider.IMAGE_DATA_VERSION),
                    it.getInt(it.getColumnIndexOrThrow(StickerContentProvider.AVOID_CACHE)) > 0,
                    fetchStickers(context, identifier)))
            }
        }
        return packs
    }

    private fun fetchStickers(context: Context, identifier: String): List<Sticker> {
        val stickers = ArrayList<Sticker>()
        context.contentResolver.query(uri(StickerContentProvider.STICKERS, identifier), null, null, null, null)?.use {
            while (it.moveToNext()) {
                // Splitting "a,b" gives a and b. Splitting "" gives one empty string, which the
                // filter drops, so a sticker without emojis gets an empty list.
                stickers.add(Sticker(it.text(StickerContentProvider.STICKER_FILE_NAME_IN_QUERY),
                    it.text(StickerContentProvider.STICKER_FILE_EMOJI_IN_QUERY).split(",").filter { e -> e.isNotEmpty() }))
            }
        }
        return stickers
    }

    fun getStickerAssetUri(identifier: String, stickerName: String): Uri =
        uri(StickerContentProvider.STICKERS_ASSET, identifier, stickerName)

    private fun uri(vararg path: String): Uri {
        val builder = Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(BuildConfig.CONTENT_PROVIDER_AUTHORITY)
        // appendPath encodes each segment, so an identifier that contains a space still arrives as
        // one segment.
        path.forEach { builder.appendPath(it) }
        return builder.build()
    }

    /**
     * A null column value reads as an empty string; a missing column still throws.
     */
    private fun Cursor.text(column: String): String = getString(getColumnIndexOrThrow(column)) ?: ""
}
