/*
 * Posts a prebuilt notification carried in the incoming broadcast under the id it supplies, with 0
 * as the default id. For the assessment type it first replaces the notification's tap action so
 * that it opens MainActivity with an openAssessment flag.
 */
package com.melrorel.campusshield.helpers

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.melrorel.campusshield.MainActivity

class NotificationPublisher: BroadcastReceiver() {

    companion object {
        /**
         * Senders must put the notification, its id and its type under these extra keys.
         */
        var NOTIFICATION_TYPE = "notification-type"
        var NOTIFICATION_ID = "notification-id"
        var NOTIFICATION = "notification"
    }

    override fun onReceive(context: Context, intent: Intent) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notification: Notification? = intent.getParcelableExtra(NOTIFICATION)
        val id: Int = intent.getIntExtra(NOTIFICATION_ID, 0)
        val type: String = intent.getStringExtra(NOTIFICATION_TYPE) ?: ""

        if(type == "assessment") {
           // The explicit component, together with the launcher action and category, targets
           // MainActivity directly.
           val openIntent =  Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .putExtra("openAssessment", true)
                .addFlags(
                    Intent.FLAG_ACTIVITY_NO_ANIMATION
                )
                .setComponent(
                    ComponentName(
                        context.packageName,
                        MainActivity::class.java.name
                    )
                )

            // Without a notification object, no content intent is set.
            notification?.contentIntent =
                PendingIntent.getActivity(context, 0, openIntent, PendingIntent.FLAG_IMMUTABLE)
        }

        notificationManager.notify(id, notification)
    }
}
