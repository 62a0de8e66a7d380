/*
 * Handles incoming push messages and token refreshes. onMessageReceived parses the data payload
 * into a RemotePushNote, then acts on its type string: chat, disconnected and lowbattery messages
 * become tappable notifications via sendNotification, while tipSolicitation and massNote messages
 * are passed to MassNoteService as intent extras. A bluetoothReport message checks in every known
 * Flic 1 and Flic 2 button, and healthAssessment posts its own notification. Any exception during
 * parsing or dispatch is caught and logged, so a malformed payload drops the message without
 * crashing the service. onNewToken saves the new token to shared preferences and then calls the
 * app check-in.
 */
package com.melrorel.campusshield.firebase

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.content.edit

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.melrorel.campusshield.App
import com.melrorel.campusshield.MainActivity
import com.melrorel.campusshield.R
import com.melrorel.campusshield.bluetooth.BpbMain
import com.melrorel.campusshield.features.ChatRoomActivity
import com.melrorel.campusshield.services.BluetoothService
import com.melrorel.campusshield.services.MassNoteService
import com.melrorel.shared.helpers.stripHrefTags
import com.melrorel.shared.models.RemotePushNote

import io.flic.flic2libandroid.Flic2Manager
import io.flic.poiclib.FlicManager

import timber.log.Timber

class MyFirebaseMessagingService : FirebaseMessagingService() {

    companion object {
        private const val TAG = "MyFirebaseMsgService"
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        // Timber.tag applies a one-shot tag, so only the next log call uses TAG.
        Timber.tag(TAG)
        Timber.d("From: ${remoteMessage.from}")

        // The data map holds only strings, so numeric and boolean fields are converted while the
        // model is built.
        val dataPayload = remoteMessage.data
        Timber.d("Message data payload: " + remoteMessage.data)
        // A non-numeric id, notificationId or catId makes toInt throw NumberFormatException. For
        // example, "id" = "abc" lands in the catch below and nothing is shown. toBoolean gives
        // true only for "true" in any letter case; any other text, such as "yes", gives false.
        try {
            // Add message data to model
            val remotePushNote = RemotePushNote(
                    dataPayload["id"]?.toInt() ?: 0,
                    dataPayload["notificationId"]?.toInt() ?: 0,
                    dataPayload["title"] ?: "",
                    dataPayload["message"] ?: "",
                    dataPayload["type"] ?: "unknown",
                    dataPayload["date"] ?: "default",
                    dataPayload["sessionId"],
                    dataPayload["polygons"],
                    dataPayload["catId"]?.toInt(),
                    dataPayload["overridePolygons"]?.toBoolean() ?: false,
                    dataPayload["safetyPolling"]?.toBoolean() ?: false)

            // If notification type is for a chat, launch notification intent and send broadcast
            if (remotePushNote.type == "chat") {
                // The session id rides along as an extra so the chat screen can open that session.
                // It may be null when the payload has no sessionId.
                val chatIntent = Intent(this, ChatRoomActivity::class.java)
                chatIntent.putExtra("sessionId", remotePushNote.sessionId)
                sendNotification(remotePushNote.message, "New Chat Message",
                "chat", remotePushNote.id, chatIntent)
                // Receivers registered for the "new-chat" action get the broadcast whether or not
                // the user taps the notification.
                sendBroadcast(Intent("new-chat"))
            }

            if (remotePushNote.type == "tipSolicitation") {
                val tipSolicitationIntent = Intent(this, MassNoteService::class.java)
                tipSolicitationIntent.putExtra("title", remotePushNote.title)
                tipSolicitationIntent.putExtra("message", remotePushNote.message)
                tipSolicitationIntent.putExtra("categoryId", remotePushNote.categoryId)
                tipSolicitationIntent.putExtra("notificationId", remotePushNote.id)
                tipSolicitationIntent.putExtra("type", remotePushNote.type)
                // Tip solicitations never pass polygons, so the geofence check is always turned
                // off for them. categoryId may be null when the payload has no catId.
                tipSolicitationIntent.putExtra("checkGeofence", false)
                tipSolicitationIntent.putExtra("safetyPolling", remotePushNote.safetyPolling)
                startService(tipSolicitationIntent)
            }

            // If notification type is a mass note, start work to process message
            if (remotePushNote.type == "massNote") {
                val massIntent = Intent(this, MassNoteService::class.java)
                massIntent.putExtra("title", remotePushNote.title)
                massIntent.putExtra("message", remotePushNote.message)
                massIntent.putExtra("polygonString", remotePushNote.polygons)
                massIntent.putExtra("notificationId", remotePushNote.id)
                massIntent.putExtra("type", remotePushNote.type)
                massIntent.putExtra("date", remotePushNote.date)
                // This is the inverse of overridePolygons. A payload with "overridePolygons" =
                // "true" sends false and skips the geofence check. A missing or other value sends
                // true.
                massIntent.putExtra("checkGeofence", !remotePushNote.overridePolygons)
                massIntent.putExtra("safetyPolling", remotePushNote.safetyPolling)
                startService(massIntent)
            }

            if (remotePushNote.type == "bluetoothReport") {
                // Flic 1 buttons go in the first argument of checkIn and Flic 2 buttons in the
                // second, with null in the other slot. No notification is posted for this type.
                val flic1Manager = FlicManager.getManager()
                for (button in flic1Manager.knownButtons) {
                    BluetoothService.instance.checkIn(button,null)
                }

                val flic2Manager = Flic2Manager.getInstance()
                for (button in flic2Manager.buttons) {
                    BluetoothService.instance.checkIn(null,button)
                }

            }

            if (remotePushNote.type == "disconnected") {
                // The disconnected and lowbattery branches share a title and target screen. The
                // type string, stored as the notificationType extra, is what tells them apart.
                val bpbMainIntent = Intent(this, BpbMain::class.java)
                sendNotification(remotePushNote.message, "Bluetooth Panic Button Notification",
                        remotePushNote.type, remotePushNote.id, bpbMainIntent)
            }

            if (remotePushNote.type == "lowbattery") {
                val bpbMainIntent = Intent(this, BpbMain::class.java)
                sendNotification(remotePushNote.message, "Bluetooth Panic Button Notification",
                        remotePushNote.type, remotePushNote.id, bpbMainIntent)
            }

            // This branch builds its own notification with plain content text instead of
            // BigTextStyle. It always uses id 7773, so a newer assessment notification replaces the
            // previous one.
            if (remotePushNote.type == "healthAssessment") {
                val highOasisIntent = Intent(this, MainActivity::class.java)
                highOasisIntent.putExtra("openAssessment", true)
                highOasisIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                var flags = PendingIntent.FLAG_IMMUTABLE
                // Below API 23 the PendingIntent is also one-shot, so it can be sent only once.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    flags = flags.or(PendingIntent.FLAG_ONE_SHOT)
                }
                val pendingIntent = PendingIntent.getActivity(this, 7773 /* Request code */, highOasisIntent, flags)

                // Both this branch and sendNotification post to "primary_notification_channel"
                // with the default notification sound.
                val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                val builder =
                    NotificationCompat.Builder(this, "primary_notification_channel")
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(remotePushNote.title)
                        .setContentText(stripHrefTags(remotePushNote.message))
                        .setAutoCancel(true)
                        .setSound(soundUri)
                        .setLocalOnly(true)
                        .setContentIntent(pendingIntent)

                (this.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                    .notify(7773, builder.build())
            }

        } catch (e: Exception) {
            // Only the exception message is logged, and processing ends here; the notification
            // payload check below still runs.
            Timber.d("Failed Firebase Message: ${e.message}")
        }

        // Check if message contains a notification payload.
        remoteMessage.notification?.let {
            // The notification payload is only logged; this method builds nothing from it.
            Timber.d("Message Notification Body: ${it.body}")
        }
    }

    override fun onNewToken(token: String) {
        Timber.tag(TAG)
        Timber.d("Refreshed token: $token")

        // edit {} from androidx defaults to apply(), which updates the in-memory preferences at
        // once and writes to disk in the background.
        getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE).edit {
            putString(getString(R.string.firebase_token), token)
        }

        App.applicationContext().checkIn()
    }


    /**
     * id serves as both the PendingIntent request code and the notification id. Two messages with
     * the same id therefore replace each other on screen. When the payload lacks "id" it defaults
     * to 0, so every such notification shares one slot.
     */
    private fun sendNotification(messageBody: String, messageTitle: String, notificationType: String, id: Int, notificationIntent: Intent) {
        notificationIntent.putExtra("notificationType", notificationType)
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // FLAG_UPDATE_CURRENT puts the new intent's extras, such as sessionId, into an existing
        // PendingIntent with the same request code instead of keeping the old ones.
        var flags = PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            flags = flags.or(PendingIntent.FLAG_ONE_SHOT)
        }
        val pendingIntent = PendingIntent.getActivity(this, id /* Request code */, notificationIntent, flags)

        val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        // BigTextStyle lets the full message body expand in the shade. The healthAssessment branch
        // uses plain content text instead.
        val builder = NotificationCompat.Builder(this, "primary_notification_channel")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(messageTitle)
                .setStyle(NotificationCompat.BigTextStyle().bigText(messageBody))
                .setAutoCancel(true)
                .setSound(soundUri)
                .setLocalOnly(true) // Keep the notification on this device only
                .setContentIntent(pendingIntent)

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        notificationManager.notify(id, builder.build())
    }
}
