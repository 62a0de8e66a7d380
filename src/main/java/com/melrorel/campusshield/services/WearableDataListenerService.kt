/*
 * Turns data changes and messages from a paired Wear OS watch into actions on the phone. Data
 * items on the panic sync path are relayed to the rest of the app as a broadcast carrying a panic
 * flag. Messages are dispatched by path string: the phone can launch the main screen, place a
 * call, open a sign-in modal, or re-sync preferences. Message paths that match no branch are only
 * logged.
 */
package com.melrorel.campusshield.services

import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import com.google.android.gms.wearable.CapabilityInfo
import com.google.android.gms.wearable.DataEventBuffer
import com.google.android.gms.wearable.DataMap
import com.google.android.gms.wearable.DataMapItem
import com.google.android.gms.wearable.MessageEvent
import com.google.android.gms.wearable.WearableListenerService
import com.melrorel.campusshield.App
import com.melrorel.campusshield.MainActivity
import com.melrorel.campusshield.R
import com.melrorel.campusshield.main.ModalActivity
import com.melrorel.campusshield.main.Priority
import java.nio.charset.Charset
import timber.log.Timber

class WearableDataListenerService : WearableListenerService() {

    override fun onCreate() {
        super.onCreate()
        Timber.tag("WearOS -> Handheld")
    }

    override fun onDataChanged(dataEvent: DataEventBuffer) {
        Timber.d("onDataChanged event received $dataEvent")

        var sharedPreferences = getSharedPreferences(
            getString(R.string.preference_file_key), Context.MODE_PRIVATE
        )

        for (event in dataEvent) {
            var dataMap: DataMap

            // The item's payload is read as a key-value DataMap. Every changed item is logged, but
            // only the panic sync path is acted on.
            dataMap = DataMapItem.fromDataItem(event.dataItem).dataMap
            Timber.d(" onDataChanged path:" + event.dataItem.uri.path)
            if (event.dataItem.uri.path == "/sync_panic") {
                // A missing key or any text other than "true" (in any case) gives false, so a
                // malformed item clears the flag rather than failing.
                var activePanic = dataMap.getString("activePanic").toBoolean()

                // Receivers registered for this action string get the parsed flag under the same
                // key name.
                val localIntent = Intent("update-active-panic")
                localIntent.putExtra("activePanic", activePanic)
                sendBroadcast(localIntent)
            }
        }
    }

    override fun onMessageReceived(message: MessageEvent) {
        // The whole payload is decoded as UTF-8 for logging. The dial branch decodes it again as
        // the number.
        val receivedMessage = String(message.data, Charset.forName("UTF-8"))
        Timber.d("onMessageReceived (from watch to phone) $receivedMessage")

        if (message.path == "/archive_panic") {
            Timber.d("Archive Panic Message Received (from watch to phone): $receivedMessage")

        } else if (message.path == "/launch_app") {
            val intent = Intent(Intent.ACTION_MAIN)
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            intent.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
            // An explicit component means only MainActivity can receive this launcher intent.
            intent.component = ComponentName(packageName, MainActivity::class.java.name)

            PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE).send()

        } else if (message.path == "/dial_number") {
            // The payload text goes straight into a tel: URI. For example, 5551234 becomes
            // tel:5551234.
            val numberToDial = String(message.data, Charset.forName("UTF-8"))

            // ACTION_CALL places the call without showing the dialer, so it needs the CALL_PHONE
            // permission.
            val callIntent = Intent(Intent.ACTION_CALL)
            callIntent.data = Uri.parse("tel:$numberToDial")

            PendingIntent.getActivity(this, 0, callIntent, PendingIntent.FLAG_IMMUTABLE).send()

        } else if (message.path == "/sign_in_request") {
            // Open the watch sign-in modal when a user id and phone are stored
            var sharedPreferences: SharedPreferences = getSharedPreferences(
                getString(R.string.preference_file_key),
                Context.MODE_PRIVATE
            )

            // 0 is the default, so it means no user id has been saved.
            val userId = sharedPreferences.getInt(getString(R.string.user_id), 0)
            val phone = sharedPreferences.getString(getString(R.string.phone), null)

            // Without both a user id and a phone, nothing is launched.
            if (userId != 0 && phone != null) {
                val intent = Intent(Intent.ACTION_MAIN)
                intent.addCategory(Intent.CATEGORY_LAUNCHER)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION
                // These extras tell ModalActivity which modal to show and at what priority.
                intent.putExtra("modalIdentifier", "watchSignIn")
                intent.putExtra("priority", Priority.info)

                intent.component =
                    ComponentName(packageName, ModalActivity::class.java.name)
                PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE).send()
            }
        } else if (message.path == "/sync_preferences_request") {
            App.applicationContext().syncPreferencesWithWatch()
        }

    }

    override fun onCapabilityChanged(capabilityInfo: CapabilityInfo) {
        super.onCapabilityChanged(capabilityInfo)

        // Capability changes are only logged here.
        Timber.d("onCapabilityChanged $capabilityInfo")
    }
}
