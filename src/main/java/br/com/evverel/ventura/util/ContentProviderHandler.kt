/*
 * Copies a raw audio resource into the app cache and offers it to other apps through a share
 * chooser. The copy always goes to the same cache file, so each call overwrites the previous one,
 * and the share still runs after a failed copy, using whatever that file then holds.
 */
package br.com.evverel.ventura.util

import android.app.Activity
import android.content.Intent
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class ContentProviderHandler {

    fun sendToWhatsApp(activity: Activity, sound: Int) {
        val inputStream = activity.resources.openRawResource(sound)
        val mp3 = File(activity.cacheDir, "my_sound.mp3")
        try {
            val outputStream = FileOutputStream(mp3)
            val buf = ByteArray(4096)
            // Reads in 4096-byte chunks until read returns -1 at end of input; the last chunk may
            // be shorter than the buffer, which is why write uses len.
            var len = inputStream.read(buf)
            while (len != -1) {
                outputStream.write(buf, 0, len)
                len = inputStream.read(buf)
            }
            outputStream.flush()
            outputStream.close()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            inputStream.close()
        }

        val share = Intent(Intent.ACTION_SEND)
        share.type = "audio/mp3"
        // The copy is handed out through the app's FileProvider, which starting the chooser grants
        // the receiver read access to.
        share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, activity.packageName + ".provider", mp3))
        activity.startActivity(Intent.createChooser(share, "Share MP3 File"))
    }
}
