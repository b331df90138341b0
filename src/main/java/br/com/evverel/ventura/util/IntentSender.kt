package br.com.evverel.ventura.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import br.com.evverel.ventura.R

class IntentSender {
    companion object {
        fun shareApp(context: Context, appName: String, appUrl: String) {
            try {
                val sharingIntent = Intent(Intent.ACTION_SEND)
                sharingIntent.type = "text/plain"
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, appName)
                // The share text comes from the share_app_url string resource, with appUrl filled
                // into its format argument.
                sharingIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_app_url, appUrl))
                context.startActivity(Intent.createChooser(sharingIntent, context.getString(R.string.share_app_dialog_title, appName)))
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        fun sendFeedBack(context: Context, appName: String) {
            val email = "feedback@app.example"
            val intent =
                Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null))
            intent.putExtra(Intent.EXTRA_SUBJECT, appName)
            context.startActivity(
                Intent.createChooser(
                    intent,
                    context.getString(R.string.feedback_send)
                )
            )
        }

        fun openCopyrightFile(context: Context, copyrightUrl: String) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("https://links.example/copyright")
            context.startActivity(intent)
        }

        fun openPrivacyPolicyFile(context: Context, policyPrivacyURL: String) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("https://links.example/privacy")
            context.startActivity(intent)
        }

    }
}
