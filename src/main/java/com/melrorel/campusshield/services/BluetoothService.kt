/*
 * Runs a foreground service that keeps two generations of Bluetooth buttons connected: one through
 * the older Flic SDK and one through the Flic 2 SDK. It also pairs new buttons by scanning and
 * turns their events into app actions. On creation it reconnects known first-generation buttons
 * and posts an ongoing notification. It then runs a background pass that forgets any paired button
 * of either kind whose address has no row in the local Room table. Successful scans end in
 * saveBluetoothButton, which stores the button, broadcasts its discovery and links it with the
 * server; listeners send connect and click events to checkIn, the panic path or the press-and-hold
 * notification. saveBluetoothButton and checkIn forward to the companion instance when called on
 * any other object, and status changes reach the rest of the app as broadcasts on the application
 * context.
 */
package com.melrorel.campusshield.services

import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.net.Uri
import android.os.Build
import android.os.IBinder
import android.provider.Settings

import androidx.core.app.NotificationCompat

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.melrorel.campusshield.App
import com.melrorel.campusshield.MainActivity
import com.melrorel.campusshield.R
import com.melrorel.campusshield.bluetooth.BpbMain
import com.melrorel.campusshield.repositories.AppRoomDatabase
import com.melrorel.campusshield.repositories.Bluetooth
import com.melrorel.campusshield.repositories.BluetoothRepository
import com.melrorel.shared.api.ApiResultHandler
import com.melrorel.shared.api.MelroRelApiService
import com.melrorel.shared.helpers.hasLocationPermission
import com.melrorel.shared.helpers.highAccuracyLocationEnabled
import com.melrorel.shared.helpers.locationEnabledString
import com.melrorel.shared.models.BluetoothButton

import io.flic.flic2libandroid.BatteryLevel
import io.flic.flic2libandroid.Flic2Button
import io.flic.flic2libandroid.Flic2ButtonListener
import io.flic.flic2libandroid.Flic2Manager
import io.flic.flic2libandroid.Flic2ScanCallback
import io.flic.poiclib.FlicButton
import io.flic.poiclib.FlicButtonAdapter
import io.flic.poiclib.FlicManager
import io.flic.poiclib.FlicScanWizard

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import timber.log.Timber

class BluetoothService : Service() {

    companion object {
        // The running service once Android has created it; until then a service built by hand.
        var instance = BluetoothService()
        private val TAG = "Flic"
        /**
         * Identifier passed to startForeground for the ongoing notification built in onCreate.
         */
        private val SERVICE_NOTIFICATION_ID = 123
    }

    /**
     * A getter, so the shared API object is read on every access rather than captured once.
     */
    internal val apiService get() = MelroRelApiService.melroRelApi

    /**
     * Returning null means the service can be started but not bound, so other code reaches it
     * through the companion instance.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        // Publishing the live service here lets saveBluetoothButton and checkIn calls made on any
        // other instance run against a real, created Context.
        instance = this

        Timber.tag("BluetoothService")

        val flicManager = FlicManager.getManager()
        val knownButtons = flicManager.knownButtons
        // Each known first-generation button is asked to connect and gets this service's listener,
        // so events from the reconnection are handled. In this file, Flic 2 buttons receive a
        // listener only after a successful scan.
        for (button in knownButtons) {
            button.connect()
            setupEventListenerForButton(button)
            button.setMode(2)

        }

        // Fills the format argument of the notification text.
        val buttonString = getString(R.string.twice)

        val openIntent = Intent(this, MainActivity::class.java)
        val pendingIntent: PendingIntent
        // FLAG_IMMUTABLE is available from API 23; older versions get a different flag argument,
        // passed as is.
        pendingIntent = if (Build.VERSION.SDK_INT >= 23) {
            PendingIntent.getActivity(this, 0, openIntent, PendingIntent.FLAG_IMMUTABLE)
        } else {
            PendingIntent.getActivity(this, 0, openIntent, 335544320)
        }

        // Ongoing notification that is kept while the service runs in the foreground; tapping it
        // opens MainActivity. On API 26 and later the channel id must match a channel registered
        // with the system, or the notification is not shown.
        val notificationBuilder = NotificationCompat.Builder(this, "primary_notification_channel")
            .setContentTitle(getString(R.string.bpb_title))
            .setContentText(getString(R.string.bpb_click_button_twice, buttonString))
            .setSmallIcon(R.mipmap.ic_launcher_foreground)
            .setContentIntent(pendingIntent)
            .setOngoing(true)
            .setLocalOnly(true)

        val notification = notificationBuilder.build()

        // If startForeground throws, the exception is logged and recorded, and creation continues
        // without foreground status, so listeners are still set up.
        try {
            // From API 29 the call also declares the connected-device foreground type.
            if (Build.VERSION.SDK_INT >= 29)
                startForeground(SERVICE_NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE)
            else
                startForeground(SERVICE_NOTIFICATION_ID, notification)

        } catch (e: Exception) {
            Timber.e("Unable to start foreground: ${e.message}")
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        // Forget paired buttons that are no longer stored locally
        GlobalScope.launch {
            val database = AppRoomDatabase.getDatabase(this@BluetoothService, this)
            val repo = BluetoothRepository(database.bluetoothDao())
            // Each lookup is by Bluetooth address. A button with no stored row is forgotten by its
            // manager, so the local table decides which pairings outlive a restart. This runs in
            // GlobalScope, so it is not tied to the service's lifetime and may overlap the
            // connects requested above.
            for (button in FlicManager.getManager().knownButtons) {
                val btAddr = button.bdAddr
                val found = repo.getBluetoothButtonByMacAddress(btAddr)
                if (found == null) {
                    FlicManager.getManager().forgetButton(button)
                }
            }

            // Same pass for Flic 2 pairings.
            for (button in Flic2Manager.getInstance().buttons) {
                val btAddr = button.bdAddr
                val found = repo.getBluetoothButtonByMacAddress(btAddr)
                if (found == null) {
                    Flic2Manager.getInstance().forgetButton(button)
                }
            }
        }
    }


    /**
     * Starts both pairing flows at once: the first-generation scan wizard and the Flic 2 scan. On
     * success, each path attaches the matching listener and then saves the button. Both scans are
     * cancelled by stopScanner or onDestroy.
     */
    fun startScanner() {
        val wizard = FlicManager.getManager().scanWizard

        wizard.start(object : FlicScanWizard.Callback {
            override fun onDiscovered(wizard: FlicScanWizard?, bdAddr: String?, rssi: Int, isPrivateMode: Boolean, revision: Int) {
                // The message is only logged; the wizard continues on its own.
                val mesAddition = if (isPrivateMode) "Found private button. Hold down for 7 seconds." else "Found Flic, now connecting..."
                Timber.i("onDiscovered: $mesAddition")
            }

            // The listener is attached before saving, so events arriving right after pairing are
            // already handled.
            override fun onCompleted(scanWizard: FlicScanWizard?, button: FlicButton?) {
                setupEventListenerForButton(button!!)
                saveBluetoothButton(button, null)
            }

            override fun onBLEConnected(wizard: FlicScanWizard?, bdAddr: String?) {

            }

            override fun onFailed(wizard: FlicScanWizard?, flicScanWizardErrorCode: Int) {

            }
        })


        //init Flic2
        Flic2Manager.getInstance().startScan(object : Flic2ScanCallback() {
            override fun onDiscoveredAlreadyPairedButton(button: Flic2Button) {

                Timber.d("flic2 - Found an already paired button. Try another button.");
            }

            override fun onDiscovered(bdAddr: String) {
                Timber.d("flic2 - Found Flic2, now connecting...");
            }

            override fun onConnected() {
                Timber.d("flic2 - Connected. Now pairing...");
            }

            // Only RESULT_SUCCESS leads to a listener and a save; any other result, with its
            // subCode, is dropped without logging.
            override fun onComplete(result: Int, subCode: Int, button: Flic2Button) {
                if (result == Flic2ScanCallback.RESULT_SUCCESS) {
                    Timber.d("flic2 - Success!");
                    setupEventListenerForFlic2(button)
                    saveBluetoothButton(null, button)
                }
            }

        })
    }

    fun saveBluetoothButton(flicButton: FlicButton?, flic2Button: Flic2Button?) {
        // Scans and listeners set up before the service ran save and check in through it.
        if (this !== instance) return instance.saveBluetoothButton(flicButton, flic2Button)

        // Stays null when both arguments are null, and then nothing is stored or linked. If both
        // are given, the Flic 2 row wins because it is assigned second.
        var button: Bluetooth? = null

        if (flicButton != null) {
            // First-generation row: a null battery level becomes 0, which normalizeBatteryLife
            // maps to 0. The nickname is the fixed "My Button", voltage is null and the sdk code
            // is 1. For example, a battery level of 42 is stored as 2.
            button = Bluetooth(flicButton.buttonUuid, "", flicButton.bdAddr, flicButton.name, "My Button", System.currentTimeMillis(), normalizeBatteryLife(flicButton.batteryLevel ?: 0), normalizeFlic1ConnectionState(flicButton.connectionState), null, 1)
        }

        if (flic2Button != null) {
            // Flic 2 row: the serial number fills the name slot, and the button's own name, or "",
            // becomes the nickname. The estimated percentage is bucketed, the raw voltage is kept
            // and the sdk code is 2.
            button = Bluetooth(flic2Button.uuid, "", flic2Button.bdAddr, flic2Button.serialNumber, flic2Button.name ?: "", System.currentTimeMillis(), normalizeBatteryLife(flic2Button.lastKnownBatteryLevel.estimatedPercentage), normalizeFlic2ConnectionState(flic2Button.connectionState), flic2Button.lastKnownBatteryLevel.voltage, 2)
        }

        if (button != null) {

            // The discovery broadcast is sent only after insert returns, so receivers that read
            // the table can find the new row.
            GlobalScope.launch {
                Timber.d("inserting flic-------")
                Timber.d(button.toString())

                val database = AppRoomDatabase.getDatabase(this@BluetoothService, this)
                val repository = BluetoothRepository(database.bluetoothDao())
                repository.insert(button)

                // Any nickname equal to the default text is broadcast as a null name, so receivers
                // can tell a default nickname from a chosen one.
                broadcastBluetoothDiscovery(button.macAddress, if (button.nickname ==  "My Button") null else button.nickname)
            }

            //link button to api
            val fineLocationSharingOn: Boolean = highAccuracyLocationEnabled(this)
            val locationEnabledString = locationEnabledString(this)

            // The server copy carries the current time as a Double in milliseconds plus the
            // device's location settings. Linking runs in its own coroutine, so it does not wait
            // for the local insert, and the two can finish in either order.
            val buttonToLink = BluetoothButton(button.uuid, "", button.macAddress, button.name, button.nickname, button.batteryLife, System.currentTimeMillis().toDouble(), button.connectionState, button.batteryVoltage, button.sdk, fineLocationSharingOn, locationEnabledString)
            GlobalScope.launch {
                ApiResultHandler()
                    .safeApiCall(
                        { apiService.linkBluetoothButtonAsync(buttonToLink).await() },
                        "Error linking bluetooth button"
                    )
            }
        }
    }

    /**
     * Assigns the button's single eventListener property, so calling this again replaces the
     * previous listener rather than adding one.
     */
    fun setupEventListenerForButton(button: FlicButton) {
        button.eventListener = object : FlicButtonAdapter() {
            override fun onConnect(button: FlicButton) {
                Timber.i("onConnect: ${button.bdAddr}")
                // Every connection triggers a check-in, so the server gets the button's state
                // after each reconnect.
                checkIn(button, null)
            }

            /**
             * Called when the button is ready.
             *
             * @param button the button corresponding to this callback
             */
            override fun onReady(button: FlicButton) {
                Timber.i("onReady: ${button.bdAddr}")
                broadcastBluetoothStatusChange(button, null)
            }


            /**
             * Called when the button is disconnected.
             *
             * @param button the button corresponding to this callback
             * @param flicError the reason why the button was disconnected
             * @param willReconnect True if the button will automatically try reconnecting, false if not.
             */
            override fun onDisconnect(button: FlicButton, flicError: Int, willReconnect: Boolean) {
                Timber.i("onDisconnect: ${button.bdAddr}, error: $flicError, willReconnect: $willReconnect")
                broadcastBluetoothStatusChange(button, null)
            }

            override fun onConnectionFailed(button: FlicButton, status: Int) {
                Timber.e("onConnectionFailed ${button.bdAddr}, status $status")
            }


            /**
             * Called when the button is pressed or released.
             * @param button the button corresponding to this callback
             * @param wasQueued false if the event is real-time.
             * @param timeDiff Time difference between when the event occurred and now.
             * @param isUp True if an up event.
             * @param isDown True if a down event.
             */
            override fun onButtonUpOrDown(button: FlicButton, wasQueued: Boolean, timeDiff: Int, isUp: Boolean, isDown: Boolean) {
                Timber.i("Button ${button.bdAddr} was ${if (isDown) "pressed" else "released"}")
            }


            override fun onButtonSingleOrDoubleClickOrHold(button: FlicButton?, wasQueued: Boolean, timeDiff: Int, isSingleClick: Boolean, isDoubleClick: Boolean, isHold: Boolean) {
                super.onButtonSingleOrDoubleClickOrHold(button, wasQueued, timeDiff, isSingleClick, isDoubleClick, isHold)
                Timber.i("Button ${button?.bdAddr} was clicked, double clicked or held. wasQueued ? $wasQueued with time diff = $timeDiff")

                // Drops queued events older than the tolerance, so presses buffered while
                // disconnected do not trigger panic late. For example, a queued event with
                // timeDiff 5 is ignored, while timeDiff 2 is still processed.
                if (wasQueued && timeDiff > 2) { //2 seconds tolerance
                    return
                }

                val ctx = App.applicationContext()

                // A double-click reported by the SDK goes straight to the panic path.
                if (isDoubleClick) {
                    initiatePanic()
                } else if (isSingleClick && button != null) {
                    val sharedPref = ctx.getSharedPreferences(ctx.getString(R.string.preference_file_key),
                        Context.MODE_PRIVATE
                    )

                    val unixTime = System.currentTimeMillis()
                    // The stored timestamp is shared by every button of both generations through
                    // one preference key, so single clicks on two different buttons within the
                    // window also count as a double click. A missing value reads as 0, which makes
                    // the very first click a plain single click.
                    val previousSingleClick = sharedPref.getLong(ctx.getString(R.string.flic_button_single_press_timestamp), 0)
                    // two single clicks within 2.5 seconds count as a double click
                    val doublePressTriggered = (unixTime - previousSingleClick) <= 2500

                    // For example, a previous click stored at 8,000 and a click now at 10,000
                    // differ by 2,000, which is within 2,500, so panic starts. At 11,000 the
                    // difference is 3,000, so the button only checks in and broadcasts its status.
                    if (doublePressTriggered) {
                        initiatePanic()
                    } else {
                        checkIn(button, null)
                        broadcastBluetoothStatusChange(button, null)
                    }

                    // The timestamp is written after every single click, including one that just
                    // started panic, so a further click within 2.5 seconds starts panic again.
                    // apply updates the in-memory preferences at once and writes to disk later.
                    with (sharedPref.edit()) {
                        putLong(ctx.getString(R.string.flic_button_single_press_timestamp), unixTime)
                        apply()
                    }

                } else if (isHold) {
                    // A hold checks in first and then shows the press-and-hold notification.
                    checkIn(button, null)
                    evaluatePressAndHold()
                }
            }

        }
    }


    /**
     * Registers through addListener instead of assigning a property as the first-generation setup
     * does.
     */
    fun setupEventListenerForFlic2(button: Flic2Button) {
        button.addListener(object : Flic2ButtonListener() {
            override fun onAllQueuedButtonEventsProcessed(button: Flic2Button?) {
                super.onAllQueuedButtonEventsProcessed(button)
            }

            // A battery update only triggers a status broadcast; the new level reaches the server
            // at the next check-in.
            override fun onBatteryLevelUpdated(button: Flic2Button?, level: BatteryLevel?) {
                super.onBatteryLevelUpdated(button, level)
                broadcastBluetoothStatusChange(null, button)
            }

            override fun onButtonSingleOrDoubleClickOrHold(button: Flic2Button?, wasQueued: Boolean, lastQueued: Boolean, timestamp: Long, isSingleClick: Boolean, isDoubleClick: Boolean, isHold: Boolean) {
                super.onButtonSingleOrDoubleClickOrHold(button, wasQueued, lastQueued, timestamp, isSingleClick, isDoubleClick, isHold)

                Timber.d("flic2 - multiple events 1")

                //determine if we should proceed
                if (wasQueued) {
                    // Queued events are discarded when the button became ready more than 2000
                    // after the event's timestamp. For example, ready at 50,000 and an event at
                    // 47,000 differ by 3,000, so it is dropped. Events that were not queued always
                    // continue.
                    if (button!!.readyTimestamp - timestamp > 2000) {
                        return
                    }
                }


                val ctx = App.applicationContext()

                if (isDoubleClick) {
                    initiatePanic()
                } else if (isSingleClick && button != null) {
                    val sharedPref = ctx.getSharedPreferences(ctx.getString(R.string.preference_file_key),
                        Context.MODE_PRIVATE
                    )

                    val unixTime = System.currentTimeMillis()
                    val previousSingleClick = sharedPref.getLong(ctx.getString(R.string.flic_button_single_press_timestamp), 0)
                    // two single clicks within 2.5 seconds count as a double click
                    val doublePressTriggered = (unixTime - previousSingleClick) <= 2500

                    if (doublePressTriggered) {
                        initiatePanic()
                    } else {
                        checkIn(null, button)
                        broadcastBluetoothStatusChange(null, button)
                    }

                    with (sharedPref.edit()) {
                        putLong(ctx.getString(R.string.flic_button_single_press_timestamp), unixTime)
                        apply()
                    }

                } else if (isHold) {
                    checkIn(null, button)
                    evaluatePressAndHold()
                }
            }

            override fun onConnect(button: Flic2Button?) {
                super.onConnect(button)
                Timber.i("onConnect: ${button?.bdAddr}")
                // The check-in needs a button to read the address from, so a null callback
                // argument is skipped.
                if (button != null)  {
                    checkIn(null, button)
                }

                Timber.d("flic2 - connect")
            }

            override fun onDisconnect(button: Flic2Button?) {
                super.onDisconnect(button)

                Timber.d("flic2 - disconnect")
                // With a null button the broadcast goes out with no address or sdk extras.
                broadcastBluetoothStatusChange(null, button)
            }

            override fun onFailure(button: Flic2Button?, errorCode: Int, subCode: Int) {
                super.onFailure(button, errorCode, subCode)
                Timber.d("flic2 - ERROR - ${errorCode}, ${subCode}")
            }

            override fun onNameUpdated(button: Flic2Button?, newName: String?) {
                super.onNameUpdated(button, newName)

                Timber.d("flic2 - name updated")
            }

            override fun onReady(button: Flic2Button?, timestamp: Long) {
                super.onReady(button, timestamp)

                Timber.d("flic2 - ready")
                // Ready and disconnect both broadcast status, so screens refresh on either
                // transition.
                broadcastBluetoothStatusChange(null, button)
            }

            override fun onUnpaired(button: Flic2Button?) {
                super.onUnpaired(button)

                Timber.d("flic2 - unpaired")
            }

        })

    }

    fun checkIn(flicButton: FlicButton?, flic2Button: Flic2Button?) {
        if (this !== instance) return instance.checkIn(flicButton, flic2Button)
        Timber.d("Check in attempt")

        // The first-generation address is preferred; with neither button given there is no address
        // and nothing happens.
        val btAddr = flicButton?.bdAddr ?: flic2Button?.bdAddr
        if (btAddr == null) {
            return
        }

        GlobalScope.launch {
            val database = AppRoomDatabase.getDatabase(this@BluetoothService, this)
            val repo = BluetoothRepository(database.bluetoothDao())
            // Buttons with no stored row, whether never saved or already forgotten, are never
            // checked in.
            val button = repo.getBluetoothButtonByMacAddress(btAddr) ?: return@launch

            val fineLocationSharingOn: Boolean = highAccuracyLocationEnabled(App.applicationContext())
            val locationEnabledString = locationEnabledString(App.applicationContext())

            var buttonToCheck: BluetoothButton? = null

            // The payload mixes the stored nickname with live battery and connection state from
            // the SDK object, and it sends 0.0 where linking sends the current time. If both
            // buttons are given, the Flic 2 payload replaces this one, even though the lookup used
            // the first-generation address.
            if (flicButton != null) {
                buttonToCheck = BluetoothButton(flicButton.buttonUuid, "", flicButton.bdAddr, flicButton.name, button.nickname, normalizeBatteryLife(flicButton.batteryLevel ?: 0), 0.0, normalizeFlic1ConnectionState(flicButton.connectionState), null, 1, fineLocationSharingOn, locationEnabledString)
            }

            if (flic2Button != null) {
                buttonToCheck = BluetoothButton(flic2Button.uuid, "", flic2Button.bdAddr, flic2Button.name ?: "", button.nickname, normalizeBatteryLife(flic2Button.lastKnownBatteryLevel.estimatedPercentage), 0.0, normalizeFlic2ConnectionState(flic2Button.connectionState), flic2Button.lastKnownBatteryLevel.voltage, 2, fineLocationSharingOn, locationEnabledString)
            }

            if (buttonToCheck != null) {
                ApiResultHandler()
                    .safeApiCall(
                        { apiService.bluetoothCheckInAsync(buttonToCheck).await() },
                        "Error checking in bluetooth button"
                    )
            }
        }
    }

    /**
     * In tutorial mode the panic itself is suppressed, but the double-click broadcast is still
     * sent, so tutorial screens can react to it.
     */
    private fun initiatePanic() {
        if (!App.applicationContext().isBluetoothTutorialMode) {
            App.applicationContext().launchPanic()
        }

        broadcastBluetoothDoubleClick()
    }

    /**
     * Carries the address and sdk code of whichever button is given. With both given, the Flic 2
     * extras overwrite the first-generation ones; with neither, the intent has no extras.
     */
    private fun broadcastBluetoothStatusChange(flicButton: FlicButton?, flic2Button: Flic2Button?) {
        val intent = Intent("bluetooth-status-update")

        if (flicButton != null) {
            intent.putExtra("macAddress", flicButton.bdAddr)
            intent.putExtra("sdk", 1)
        }

        if (flic2Button != null) {
            intent.putExtra("macAddress", flic2Button.bdAddr)
            intent.putExtra("sdk", 2)
        }

        val ctx = App.applicationContext()
        ctx.sendBroadcast(intent)
    }

    /**
     * The name extra is null when the nickname was the default text, as decided by the caller.
     */
    internal fun broadcastBluetoothDiscovery(macAddress: String, nickname: String?) {
        val intent = Intent("bluetooth-button-discovered")
        intent.putExtra("name", nickname)
        intent.putExtra("macAddress", macAddress)

        val ctx = App.applicationContext()
        ctx.sendBroadcast(intent)
    }

    private fun broadcastBluetoothDoubleClick() {
        val intent = Intent("bluetooth-double-click")
        val ctx = App.applicationContext()
        ctx.sendBroadcast(intent)
    }

    /**
     * With location permission, this posts a notification that opens BpbMain. Without it, a
     * notification on the priority channel with a custom sound opens this app's system settings
     * page. Both branches post under the same id, so a newer notification replaces an older one
     * instead of stacking.
     */
    private fun evaluatePressAndHold() {
        val ctx = App.applicationContext()

        val locationPermissionGranted: Boolean =  hasLocationPermission(App.applicationContext())

        val intentMain = Intent(ctx, BpbMain::class.java)
        val ID_NOTIFICATION = 8881

        if (locationPermissionGranted) {
            intentMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

            val pendingIntent: PendingIntent
            // Both API branches produce an immutable intent; below API 23 FLAG_ONE_SHOT is added
            // as well.
            pendingIntent = if (Build.VERSION.SDK_INT >= 23) {
                PendingIntent.getActivity(ctx, 0, intentMain, PendingIntent.FLAG_IMMUTABLE)
            } else {
                PendingIntent.getActivity(ctx, 0, intentMain, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)
            }

            val notificationBuilder = NotificationCompat.Builder(ctx, "primary_notification_channel")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(ctx.getString(R.string.bluetooth_connected_title))
                .setContentText(ctx.getString(R.string.bluetooth_connected_body))
                .setStyle(NotificationCompat.BigTextStyle()
                .bigText(ctx.getString(R.string.bluetooth_connected_body)))
                .setAutoCancel(true)
                .setLocalOnly(true)
                .setContentIntent(pendingIntent)

            val notification = notificationBuilder.build()
            val notificationManager = ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.notify(ID_NOTIFICATION, notification)

        } else {
            val appSettingsIntent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", ctx.packageName, null))

            // NEW_TASK lets the settings screen open from a notification, outside any of the app's
            // tasks.
            appSettingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            val flags = if (Build.VERSION.SDK_INT >= 23) {
                PendingIntent.FLAG_IMMUTABLE
            } else {
                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
            }
            val pendingIntent = PendingIntent.getActivity(ctx, 0, appSettingsIntent, flags)

            val notificationBuilder = NotificationCompat.Builder(ctx, "priority_notification_channel")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(ctx.getString(R.string.bluetooth_location_required_title))
                .setContentText(ctx.getString(R.string.bluetooth_location_warning_body_alt))
                .setStyle(NotificationCompat.BigTextStyle()
                    .bigText(ctx.getString(R.string.bluetooth_location_warning_body_alt)))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setLocalOnly(true)
                .setSound(Uri.parse(
                    ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + ctx.packageName + "/" +
                    R.raw.send))

            val notification = notificationBuilder.build()
            val notificationManager = ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.notify(ID_NOTIFICATION, notification)
        }
    }

    fun stopScanner() {
        // Cancels both scans started by startScanner; paired buttons stay connected.
        FlicManager.getManager().scanWizard.cancel()
        Flic2Manager.getInstance().stopScan();
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only the scans are stopped; connections and listeners set up by this service are left as
        // they are.
        FlicManager.getManager().scanWizard.cancel()
        Flic2Manager.getInstance().stopScan()
    }

    /**
     * Buckets a battery percentage into levels 1 to 3, with 0 for anything else. For example, 15
     * becomes 1, 30 and 49 become 2, and 50 to 100 become 3. A value of 0, any negative value or
     * any value above 100 becomes 0.
     */
    fun normalizeBatteryLife(batteryLife: Int): Int {
        return when (batteryLife) {
            in  1..29 -> 1
            in 30..49 -> 2
            in 50..100 -> 3
            else -> {
                0
            }
        }
    }

    // Maps the Flic 1 SDK connection state onto the app's own state codes
    fun normalizeFlic1ConnectionState(connectionState: Int): Int {
        // The codes for 0 and 2 swap places and 1 stays 1, so both mappers agree on the codes 0
        // and 1. Any other state becomes 3.
        return when (connectionState) {
            0 -> 2
            1 -> 1
            2 -> 0
            else -> 3
        }
    }

    // Maps the Flic 2 SDK connection state onto the app's own state codes
    fun normalizeFlic2ConnectionState(connectionState: Int): Int {
        // Flic 2 states 1 and 2 both become 1, and 3 becomes 0. State 0, like any other value,
        // becomes 3, so this mapper never yields 2.
        return when (connectionState) {
            1, 2 -> 1
            3 -> 0
            else -> 3
        }
    }
}
