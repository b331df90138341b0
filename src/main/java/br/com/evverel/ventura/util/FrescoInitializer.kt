/*
 * Configures and starts the Fresco image pipeline with a size-capped disk cache and a custom
 * memory-trim registry. initialize must run before any Fresco view or pipeline is used, and the
 * registry it passes is built when the companion object loads. Bitmaps decode as RGB_565 at two
 * bytes per pixel, half of ARGB_8888, with no alpha channel.
 */
package br.com.evverel.ventura.util

import android.content.Context
import android.graphics.Bitmap
import android.os.Environment
import com.facebook.cache.disk.DiskCacheConfig
import com.facebook.common.memory.MemoryTrimType
import com.facebook.common.memory.MemoryTrimmable
import com.facebook.common.memory.MemoryTrimmableRegistry
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.core.ImagePipelineConfig
import java.io.File

class FrescoInitializer {
    companion object {

        fun initialize(context: Context) {
            // The disk cache sits in a Stickers folder under CDZStickers on external storage and
            // is capped at 200 * 1024 * 1024 = 209,715,200 bytes.
            val diskCacheConfig = DiskCacheConfig
                .newBuilder(context)
                .setBaseDirectoryPath(File(Environment.getExternalStorageDirectory().absoluteFile, "CDZStickers"))
                .setBaseDirectoryName("Stickers")
                .setMaxCacheSize(200 * 1024 * 1024)
                .build()

            val imagePipelineConfig = ImagePipelineConfig.newBuilder(context)
                .setDownsampleEnabled(true)
                .setResizeAndRotateEnabledForNetwork(true)
                .setBitmapsConfig(Bitmap.Config.RGB_565)
                .setMainDiskCacheConfig(diskCacheConfig)
                .setMemoryTrimmableRegistry(frescoMemoryTrimmableRegistry)
                .build()

            Fresco.initialize(context, imagePipelineConfig)
        }

        private val frescoMemoryTrimmableRegistry = object : MemoryTrimmableRegistry {
            // Trims each trimmable once, at the moment it registers, rather than on later memory
            // events; nothing is kept, so unregistering has nothing to undo.
            override fun registerMemoryTrimmable(trimmable: MemoryTrimmable) {
                trimmable.trim(MemoryTrimType.OnSystemLowMemoryWhileAppInBackground)
                trimmable.trim(MemoryTrimType.OnCloseToDalvikHeapLimit)
            }

            override fun unregisterMemoryTrimmable(trimmable: MemoryTrimmable) {
            }
        }
    }
}
