/*
 * Starts another activity from the given one in three ways: plainly, with a Bundle nested as one
 * extra under the "extra" key, or with an optional Bundle plus transition options. The started
 * activity must read the Bundle back under that same key.
 */
package br.com.dorredor.simplewallpaperlib.flowmanager

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.core.app.ActivityOptionsCompat

class ChangeActivityHandler {

    companion object {

        fun startActivity(currentActivity: Activity, newActivity: Class<*>) {
            currentActivity.startActivity(Intent(currentActivity, newActivity))
        }

        fun startActivity(currentActivity: Activity, newActivity: Class<*>, bundle: Bundle) {
            val intent = Intent(currentActivity, newActivity)
            intent.putExtra("extra", bundle)
            currentActivity.startActivity(intent)
        }

        /**
         * Because options has no default, callers that skip extra must pass options by name.
         */
        fun startActivity(
            currentActivity: Activity,
            newActivity: Class<*>,
            extra: Bundle? = null,
            options: ActivityOptionsCompat
        ) {
            val intent = Intent(currentActivity, newActivity)
            if (extra != null) {
                intent.putExtra("extra", extra)
            }
            // Only this overload passes options, converted to a start-options Bundle.
            currentActivity.startActivity(intent, options.toBundle())
        }
    }
}
