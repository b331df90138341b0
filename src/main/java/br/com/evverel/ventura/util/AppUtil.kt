/*
 * Two static helpers, callable from Java through @JvmStatic: one restarts the app at MainActivity,
 * the other vibrates the device for 50 ms.
 */
package br.com.evverel.ventura.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import br.com.evverel.ventura.MainActivity

class AppUtil {
    companion object {
        /**
         * Starts the app again at MainActivity, in a new task, and closes the given activity.
         */
        @JvmStatic
        fun reinitializeApp(activity: Activity) {
            val intent = Intent(activity, MainActivity::class.java)
            // CLEAR_TASK takes effect only together with NEW_TASK, and the pair drops the
            // activities of the existing task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            activity.startActivity(intent)
            activity.finish()
        }

        @JvmStatic
        fun vibrate(context: Context) {
            val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            // API 26 and up take a VibrationEffect; older versions use the overload that takes a
            // long.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(VIBRATION_MS, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                vibrator.vibrate(VIBRATION_MS)
            }
        }

        private const val VIBRATION_MS = 50L
    }
}
