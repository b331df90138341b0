/*
 * The uri patterns are registered in onCreate, but contents.json is parsed only on the first
 * access to packs, and that same parse also fills the two store-link fields that every pack row
 * repeats. query and getType switch on the match code, and query answers with in-memory
 * MatrixCursors built from the parsed packs. openAssetFile checks the requested name against the
 * parsed pack before it opens the asset at identifier/fileName. Nothing can be written: insert,
 * delete and update all throw.
 */
package br.com.evverel.ventura.stickers

import android.content.ContentProvider
import android.content.ContentValues
import android.content.UriMatcher
import android.content.res.AssetFileDescriptor
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import br.com.evverel.ventura.BuildConfig
import br.com.evverel.ventura.stickers.model.Sticker
import br.com.evverel.ventura.stickers.model.StickerPack
import org.json.JSONObject
import java.io.FileNotFoundException

/**
 * Serves the sticker packs of assets/contents.json to WhatsApp, under the uris and column names of
 * its sticker provider contract: the pack list, one pack, a pack's stickers and each file.
 */
class StickerContentProvider : ContentProvider() {
    /**
     * Maps the four uri shapes to the private codes below; any other uri gets NO_MATCH, which
     * query, getType and openAssetFile refuse with IllegalArgumentException.
     */
    private val matcher = UriMatcher(UriMatcher.NO_MATCH)
    /**
     * Filled only by readContents, as a side effect of the first access to packs; until then both
     * are empty strings.
     */
    private var androidPlayStoreLink = ""
    private var iosAppStoreLink = ""
    /**
     * Parsed once, on first use, and kept for the life of this provider instance; later changes to
     * the asset are not read again.
     */
    private val packs: List<StickerPack> by lazy { readContents() }

    override fun onCreate(): Boolean {
        val authority = BuildConfig.CONTENT_PROVIDER_AUTHORITY
        matcher.addURI(authority, METADATA, PACKS_CODE)
        // Each * matches exactly one path segment: stickers_asset/pack1/tray.png matches
        // FILE_CODE, while metadata/pack1/extra matches nothing.
        matcher.addURI(authority, "$METADATA/*", PACK_CODE)
        matcher.addURI(authority, "$STICKERS/*", STICKERS_CODE)
        matcher.addURI(authority, "$STICKERS_ASSET/*/*", FILE_CODE)
        return true
    }

    /**
     * getString throws on a missing identifier, name, publisher, tray_image_file, sticker_packs,
     * stickers or image_file, and that fails the whole read. The opt fields fall back to an empty
     * string, to false, or to "1" for image_data_version.
     */
    private fun readContents(): List<StickerPack> {
        val json = context!!.assets.open(CONTENT_FILE_NAME).use { String(it.readBytes()) }
        val root = JSONObject(json)
        androidPlayStoreLink = root.optString("android_play_store_link")
        iosAppStoreLink = root.optString("ios_app_store_link")
        val list = root.getJSONArray("sticker_packs")
        return (0 until list.length()).map { i ->
            val pack = list.getJSONObject(i)
            val stickers = pack.getJSONArray("stickers")
            StickerPack(
                pack.getString("identifier"), pack.getString("name"), pack.getString("publisher"),
                pack.getString("tray_image_file"), pack.optString("publisher_email"),
                pack.optString("publisher_website"), pack.optString("privacy_policy_website"),
                pack.optString("license_agreement_website"), pack.optString("image_data_version", "1"),
                pack.optBoolean("avoid_cache"),
                (0 until stickers.length()).map { j ->
                    val sticker = stickers.getJSONObject(j)
                    // A sticker without emojis gets an empty list: optJSONArray gives null, the
                    // range is 0 until 0, and the !! inside the map is never reached.
                    val emojis = sticker.optJSONArray("emojis")
                    Sticker(sticker.getString("image_file"),
                        (0 until (emojis?.length() ?: 0)).map { emojis!!.getString(it) })
                })
        }
    }

    /**
     * Projection, selection and sort arguments are ignored; every match returns all of its
     * columns, with rows in contents.json order.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?,
                       selectionArgs: Array<String>?, sortOrder: String?): Cursor {
        return when (matcher.match(uri)) {
            // Evaluating packs here runs the lazy parse first, so the link fields are filled
            // before packsCursor copies them into the rows.
            PACKS_CODE -> packsCursor(packs)
            // An unknown identifier yields a cursor that has the columns but no rows, not an
            // error.
            PACK_CODE -> packsCursor(packs.filter { it.identifier == uri.lastPathSegment })
            // find gives null for an unknown identifier, and stickersCursor then returns an empty
            // cursor.
            STICKERS_CODE -> stickersCursor(packs.find { it.identifier == uri.lastPathSegment })
            else -> throw IllegalArgumentException("Unknown URI: $uri")
        }
    }

    private fun packsCursor(list: List<StickerPack>): Cursor {
        // MatrixCursor pairs columns and values by position, so this column order must match the
        // value order in addRow below.
        val cursor = MatrixCursor(arrayOf(STICKER_PACK_IDENTIFIER_IN_QUERY, STICKER_PACK_NAME_IN_QUERY,
            STICKER_PACK_PUBLISHER_IN_QUERY, STICKER_PACK_ICON_IN_QUERY, ANDROID_APP_DOWNLOAD_LINK_IN_QUERY,
            IOS_APP_DOWNLOAD_LINK_IN_QUERY, PUBLISHER_EMAIL, PUBLISHER_WEBSITE, PRIVACY_POLICY_WEBSITE,
            LICENSE_AGREEMENT_WEBSITE, IMAGE_DATA_VERSION, AVOID_CACHE, ANIMATED_STICKER_PACK))
        for (pack in list) {
            // Booleans go out as 1 or 0; the animated column is 0 for every pack.
            cursor.addRow(arrayOf<Any>(pack.identifier, pack.name, pack.publisher, pack.trayImageFile,
                androidPlayStoreLink, iosAppStoreLink, pack.publisherEmail, pack.publisherWebsite,
                pack.privacyPolicyWebsite, pack.licenseAgreementWebsite, pack.imageDataVersion,
                if (pack.avoidCache) 1 else 0, 0))
        }
        return cursor
    }

    private fun stickersCursor(pack: StickerPack?): Cursor {
        val cursor = MatrixCursor(arrayOf(STICKER_FILE_NAME_IN_QUERY, STICKER_FILE_EMOJI_IN_QUERY))
        // Emojis travel as one comma-joined string, so a and b become "a,b" and an empty list
        // becomes ""; StickerPackLoader splits them back.
        pack?.getStickers()?.forEach { cursor.addRow(arrayOf(it.imageFileName, it.emojis.joinToString(","))) }
        return cursor
    }

    /**
     * Only the tray image and the stickers that a pack names are served.
     */
    override fun openAssetFile(uri: Uri, mode: String): AssetFileDescriptor {
        if (matcher.match(uri) != FILE_CODE) throw IllegalArgumentException("Unknown URI: $uri")
        val segments = uri.pathSegments
        val identifier = segments[segments.size - 2]
        val fileName = segments[segments.size - 1]
        val pack = packs.find { it.identifier == identifier }
        // Refuses an unknown pack, and any file name that is neither the pack's tray image nor one
        // of its stickers, with FileNotFoundException.
        if (pack == null || (fileName != pack.trayImageFile && pack.getStickers().none { it.imageFileName == fileName })) {
            throw FileNotFoundException("$identifier/$fileName")
        }
        // The assets hold one folder per pack identifier; StickerPackValidator.checkFile opens
        // this same path.
        return context!!.assets.openFd("$identifier/$fileName")
    }

    override fun getType(uri: Uri): String {
        val authority = BuildConfig.CONTENT_PROVIDER_AUTHORITY
        return when (matcher.match(uri)) {
            PACKS_CODE -> "vnd.android.cursor.dir/vnd.$authority.$METADATA"
            PACK_CODE -> "vnd.android.cursor.item/vnd.$authority.$METADATA"
            STICKERS_CODE -> "vnd.android.cursor.dir/vnd.$authority.$STICKERS"
            // Any file name not ending in .png, such as tray.webp or even a.jpg, is typed
            // image/webp.
            FILE_CODE -> if (uri.lastPathSegment!!.endsWith(".png")) "image/png" else "image/webp"
            else -> throw IllegalArgumentException("Unknown URI: $uri")
        }
    }

    /**
     * Read-only: all three write operations throw.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri = throw UnsupportedOperationException()

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int =
        throw UnsupportedOperationException()

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int =
        throw UnsupportedOperationException()

    /**
     * The public constants are the path segments and column names that StickerPackLoader reads
     * back; the match codes stay private.
     */
    companion object {
        const val CONTENT_FILE_NAME = "contents.json"
        const val METADATA = "metadata"
        const val STICKERS = "stickers"
        const val STICKERS_ASSET = "stickers_asset"
        const val STICKER_PACK_IDENTIFIER_IN_QUERY = "sticker_pack_identifier"
        const val STICKER_PACK_NAME_IN_QUERY = "sticker_pack_name"
        const val STICKER_PACK_PUBLISHER_IN_QUERY = "sticker_pack_publisher"
        const val STICKER_PACK_ICON_IN_QUERY = "sticker_pack_icon"
        const val ANDROID_APP_DOWNLOAD_LINK_IN_QUERY = "android_play_store_link"
        const val IOS_APP_DOWNLOAD_LINK_IN_QUERY = "ios_app_download_link"
        const val PUBLISHER_EMAIL = "sticker_pack_publisher_email"
        const val PUBLISHER_WEBSITE = "sticker_pack_publisher_website"
        const val PRIVACY_POLICY_WEBSITE = "sticker_pack_privacy_policy_website"
        const val LICENSE_AGREEMENT_WEBSITE = "sticker_pack_license_agreement_website"
        const val IMAGE_DATA_VERSION = "image_data_version"
        const val AVOID_CACHE = "whatsapp_will_not_cache_stickers"
        const val ANIMATED_STICKER_PACK = "animated_sticker_pack"
        const val STICKER_FILE_NAME_IN_QUERY = "sticker_file_name"
        const val STICKER_FILE_EMOJI_IN_QUERY = "sticker_emoji"
        private const val PACKS_CODE = 1
        private const val PACK_CODE = 2
        private const val STICKERS_CODE = 3
        private const val FILE_CODE = 4
    }
}
