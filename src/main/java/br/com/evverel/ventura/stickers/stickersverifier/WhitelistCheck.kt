package br.com.evverel.ventura.stickers.stickersverifier

import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import br.com.evverel.ventura.BuildConfig

/**
 * Which WhatsApp apps are installed, and whether each already holds a pack, asked of that app's own
 * whitelist-check provider. An app that isn't installed counts as holding it: there is nothing to
 * offer it to.
 */
object WhitelistCheck {
    const val CONSUMER_WHATSAPP_PACKAGE_NAME = "com.whatsapp"
    const val SMB_WHATSAPP_PACKAGE_NAME = "com.whatsapp.w4b"
    private const val CONTENT_PROVIDER = ".provider.sticker_whitelist_check"
    private const val QUERY_PATH = "is_whitelisted"
    private const val AUTHORITY_QUERY_PARAM = "authority"
    private const val IDENTIFIER_QUERY_PARAM = "identifier"
    private const val QUERY_RESULT_COLUMN_NAME = "result"

    fun isWhatsAppConsumerAppInstalled(packageManager: PackageManager): Boolean =
        isPackageInstalled(CONSUMER_WHATSAPP_PACKAGE_NAME, packageManager)

    fun isWhatsAppSmbAppInstalled(packageManager: PackageManager): Boolean =
        isPackageInstalled(SMB_WHATSAPP_PACKAGE_NAME, packageManager)

    fun isStickerPackWhitelistedInWhatsAppConsumer(context: Context, identifier: String): Boolean =
        isWhitelisted(context, identifier, CONSUMER_WHATSAPP_PACKAGE_NAME)

    fun isStickerPackWhitelistedInWhatsAppSmb(context: Context, identifier: String): Boolean =
        isWhitelisted(context, identifier, SMB_WHATSAPP_PACKAGE_NAME)

    private fun isPackageInstalled(packageName: String, packageManager: PackageManager): Boolean = try {
        // A disabled app counts as not installed, the same as a missing one.
        packageManager.getApplicationInfo(packageName, 0).enabled
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    private fun isWhitelisted(context: Context, identifier: String, whatsappPackageName: String): Boolean {
        // An app that is not installed returns true at once, before any provider is looked up.
        if (!isPackageInstalled(whatsappPackageName, context.packageManager)) return true
        val authority = whatsappPackageName + CONTENT_PROVIDER
        return try {
            // If no provider has that authority, this returns false from the whole function; the
            // return escapes the try.
            context.packageManager.resolveContentProvider(authority, PackageManager.GET_META_DATA) ?: return false
            val uri = Uri.Builder().scheme("content").authority(authority).appendPath(QUERY_PATH)
                .appendQueryParameter(AUTHORITY_QUERY_PARAM, BuildConfig.CONTENT_PROVIDER_AUTHORITY)
                .appendQueryParameter(IDENTIFIER_QUERY_PARAM, identifier).build()
            // True only when the cursor has a first row whose result column is 1; an empty cursor,
            // any other value or a null cursor give false.
            context.contentResolver.query(uri, null, null, null, null)?.use {
                it.moveToFirst() && it.getInt(it.getColumnIndexOrThrow(QUERY_RESULT_COLUMN_NAME)) == 1
            } ?: false
        } catch (e: Exception) {
            false
        }
    }
}
