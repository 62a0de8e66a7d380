/*
 * Sets up app-wide state when the process starts and holds it for the rest of the app. onCreate
 * starts a background sign-in from a saved guid file when no auth token is stored, sets up both
 * Flic button libraries, and starts or stops the Bluetooth foreground service as the adapter turns
 * on or off. It then moves legacy login preferences across and fetches institution settings.
 * Shared flags such as activePanic and isBluetoothServiceRunning are changed by non-exported
 * broadcast receivers and by the activity lifecycle callbacks. Other code reaches this object
 * through applicationContext(), and most network work runs in coroutines that write results back
 * into the private preferences file.
 */
package com.melrorel.campusshield

import android.Manifest
import android.app.Activity
import android.app.AlarmManager
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.res.Resources
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.os.VibrationEffect
import android.os.Vibrator
import android.provider.Settings
import android.widget.Toast

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.core.os.ConfigurationCompat
import androidx.core.os.LocaleListCompat
import androidx.multidex.MultiDexApplication

import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.wearable.DataItem
import com.google.android.gms.wearable.PutDataMapRequest
import com.google.android.gms.wearable.Wearable
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.jakewharton.threetenabp.AndroidThreeTen
import com.melrorel.campusshield.bluetooth.BpbFailTest
import com.melrorel.campusshield.bluetooth.BpbScanner
import com.melrorel.campusshield.bluetooth.BpbSuccessTest
import com.melrorel.campusshield.features.EmergencyResultActivity
import com.melrorel.campusshield.helpers.NotificationPublisher
import com.melrorel.campusshield.main.ModalActivity
import com.melrorel.campusshield.main.Priority
import com.melrorel.campusshield.services.BluetoothService
import com.melrorel.shared.Preferences.Store
import com.melrorel.shared.api.ApiResultHandler
import com.melrorel.shared.api.MelroRelApiService
import com.melrorel.shared.helpers.hasLocationPermission
import com.melrorel.shared.helpers.isAppOnForeground
import com.melrorel.shared.helpers.isPermissionGranted
import com.melrorel.shared.models.CheckInParams
import com.melrorel.shared.models.InstitutionSettings
import com.melrorel.shared.models.User
import com.melrorel.shared.models.UserGuidParams
import com.melrorel.shared.services.PanicService

import io.flic.flic2libandroid.Flic2Manager
import io.flic.poiclib.FlicManager
import io.flic.poiclib.FlicManagerListener

import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStreamReader
import java.util.UUID

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import timber.log.Timber

class App : MultiDexApplication(), Application.ActivityLifecycleCallbacks {
    /**
     * Set by the "update-active-panic" receiver and cleared in onActivityResumed when location
     * permission is missing. While true, resuming any activity other than EmergencyResultActivity
     * redirects there, and launchPanic archives the running panic before it starts a new one.
     */
    var activePanic: Boolean = false
    /**
     * Within this class it is read only for logging in onActivityResumed.
     */
    var activeSafetyTimer: Boolean = false
    var activeSafetyTimerId: String? = null
    var cancelByPanic: Boolean = false
    /**
     * Guard that makes toggleOnBluetoothService and toggleOffBluetoothService do nothing on
     * repeated calls. It becomes true only after the start call returned without throwing, so a
     * failed start leaves it false and a later call tries again.
     */
    var isBluetoothServiceRunning: Boolean = false
    /**
     * Cleared on every pause and set again on every resume, so it is true only while a pairing
     * screen is the resumed activity.
     */
    var isBluetoothTutorialMode: Boolean = false
     val ONGOING_NOTIFICATION_ID = 1000

    override fun onCreate() {
        super.onCreate()
        Timber.tag("App")

        val sharedPref: SharedPreferences? = this.getSharedPreferences(
            getString(R.string.preference_file_key), Context.MODE_PRIVATE
        )

        // A missing token comes back as the default "", and isNullOrEmpty below treats "" the same
        // as null.
        val savedAuthToken = sharedPref?.getString(getString(R.string.mobile_auth_token), "")

        if (savedAuthToken.isNullOrEmpty()) {
            // Runs on the default dispatcher, so the file read and the network call stay off the
            // main thread. onCreate does not wait for it, so getInstitutionSettings further down
            // may run before a token exists. savePreferences calls getInstitutionSettings again
            // once sign-in succeeds.
            GlobalScope.launch { 
                attemptSignInUsingUserGuid()
            }
        }

        AndroidThreeTen.init(this)

        // Must run before any Flic2Manager.getInstance() call below. Handler() with no argument
        // binds to the current looper, which is the main looper during onCreate.
        Flic2Manager.initAndGetInstance(this, Handler())
        // Must run before any FlicManager.getManager() call, including the listener registration
        // just below.
        FlicManager.init(
            this,
            "YOUR_FLIC_APP_ID",
            "YOUR_FLIC_APP_SECRET"
        )

        FlicManager.getManager().setEventListener(object : FlicManagerListener {
            override fun onBdAddrRangeSyncFailed() {

            }

            // Counts buttons from both libraries on each change. STATE_ON removes the warning and
            // starts the service only if at least one button is known. STATE_OFF stops the service
            // and asks for the warning only when buttons exist. toggleOffBluetoothService returns
            // early when the service is not running, so no warning is posted in that case.
            // Intermediate states such as turning on or off are ignored.
            override fun onBluetoothStateChange(state: Int) {
                val flicButtonsCount = FlicManager.getManager().knownButtons.size + Flic2Manager.getInstance().buttons.size
                Timber.d("onBluetoothStateChange - current button count: $flicButtonsCount")

                if (state == BluetoothAdapter.STATE_ON) {
                    removeBluetoothWarning()
                    if(flicButtonsCount>0) toggleOnBluetoothService()
                } else if (state == BluetoothAdapter.STATE_OFF) {
                    toggleOffBluetoothService(flicButtonsCount>0)
                }
            }

            override fun onDiscover(
                deviceId: String,
                rssi: Int,
                isPrivate: Boolean,
                isRegistered: Int
            ) {
            }

            override fun onFoundUnknownButton(
                bdAddr: String,
                isRegistered: Boolean
            ) {

            }

            override fun onStartScanFailed(): Boolean {
                return true
            }

        })

        val flic1ButtonCount: Int = FlicManager.getManager().getKnownButtons().size
        val flic2ButtonCount: Int = Flic2Manager.getInstance().getButtons().size

        // With no paired buttons in either library, nothing Bluetooth-related starts. With buttons
        // but the adapter off, only the warning notification is posted, and the service starts
        // later through onBluetoothStateChange once the adapter is on.
        if (flic1ButtonCount > 0 || flic2ButtonCount > 0) {
            if (FlicManager.getManager().getBluetoothState()!=BluetoothAdapter.STATE_ON) {
                bluetoothWarning()
            } else {
                toggleOnBluetoothService()
            }
        }

        // Runs before getInstitutionSettings so that a migrated institution id is already in the
        // preferences. apply() updates the in-memory preferences at once, so the following read
        // sees it.
        checkForLegacyUser()
        getInstitutionSettings()

        var flic2Manager = Flic2Manager.getInstance()
        if (flic2Manager != null) {
            if (flic2Manager.buttons.size > 0) {
                // From Android 12 (S) the scan and connect permissions must be granted at runtime
                // before buttons can connect. Older versions skip the check through the SDK_INT
                // clause. Without them, a critical-priority modal asks the user instead.
                // FLAG_ACTIVITY_NEW_TASK is needed because it is started from the application
                // context, not an activity.
                if ((isPermissionGranted(this, Manifest.permission.BLUETOOTH_SCAN) && isPermissionGranted(this, Manifest.permission.BLUETOOTH_CONNECT)) || Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                    for (button in flic2Manager.buttons) {
                        button.connect()
                        BluetoothService.instance.setupEventListenerForFlic2(button)
                    }
                } else {
                    val intent = Intent(this, ModalActivity::class.java)
                    intent.putExtra("modalIdentifier", "grantBluetoothConnectPermission")
                    intent.putExtra("priority", Priority.critical)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    ContextCompat.startActivity(this, intent, null)
                }
            }
        }
        Timber.d("Initialize FirebaseApp")
        FirebaseApp.getApps(this)
        // Only activities created after this line reach the lifecycle callbacks below.
        registerActivityLifecycleCallbacks(this)
        // Receivers registered here stay registered for the whole process.
        registerReceivers()
    }

    private val mActivePanicReciever: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val bundle: Bundle? = intent.extras
            // A broadcast without extras, or without the key, clears the flag.
            activePanic = bundle?.getBoolean("activePanic") ?: false
        }
    }
    private val mSoundPanicReciever: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Both extras default to false, so a broadcast that carries neither plays the failure
            // sound at the louder failure volume.
            val bundleIsSuccess: Boolean = intent.extras?.getBoolean("isSuccess") ?: false
            val bundleIsTesting: Boolean = intent.extras?.getBoolean("isTesting") ?: false
            soundPanic(bundleIsSuccess, bundleIsTesting)
        }
    }

    private val mUpdateWidgetReciever: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // try forcing an instant update
            try{
                // Sends an explicit APPWIDGET_UPDATE to PanicWidget with every placed widget id,
                // so all instances redraw now instead of waiting for their update period. Any
                // failure is only logged.
                val updateIntent = Intent(this@App, PanicWidget::class.java)
                updateIntent.action = "android.appwidget.action.APPWIDGET_UPDATE"
                val ids = AppWidgetManager.getInstance(this@App).getAppWidgetIds(ComponentName(this@App, PanicWidget::class.java))
                updateIntent.putExtra("appWidgetIds", ids)
                this@App.sendBroadcast(updateIntent)
            } catch(e: Exception){
                Timber.e("ERROR updating widget")
            }
        }
    }

    private val mScheduleNotificationReciever: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val title = intent.extras?.getString("title") ?: return
            val oneLiner = intent.extras?.getString("oneLiner") ?: return
            val content = intent.extras?.getString("content") ?: return
            // Bundle.getLong returns 0 for a missing key, so this elvis only fires when the extras
            // are null. A missing delay therefore reaches the check below as 0 and is rejected
            // there. The string extras return null when missing, so each of them aborts here.
            val delay = intent.extras?.getLong("delay") ?: return
            val type = intent.extras?.getString("type") ?: return

            if(delay <= 0L) return

            val notification = getNotification(title, oneLiner, content)
            scheduleNotification(notification, delay, type)
        }
    }

    private fun registerReceivers() {
        Timber.d("Register Recievers")

        // RECEIVER_NOT_EXPORTED means broadcasts from other apps cannot deliver these actions.
        // ContextCompat applies this on Android versions older than the platform flag as well.
        ContextCompat.registerReceiver(
            this,
            mActivePanicReciever,
            IntentFilter("update-active-panic"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )

        ContextCompat.registerReceiver(
            this,
            mSoundPanicReciever,
            IntentFilter("sound-panic"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )

        ContextCompat.registerReceiver(
            this,
            mUpdateWidgetReciever,
            IntentFilter("update-panic-widget"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )

        ContextCompat.registerReceiver(
            this,
            mScheduleNotificationReciever,
            IntentFilter("schedule-notification"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
    }

    /**
     * A blank or missing guid ends here without a network call. A failed or empty sign-in is only
     * logged. On success the user is written to preferences and the stored token is used from then
     * on.
     */
    private suspend fun attemptSignInUsingUserGuid() {
            var userGuid = readFromUserGuidFile()
            if (userGuid.isNullOrBlank()) return
            val signInResult = signInUserGuid(userGuid)
            if(signInResult != null) savePreferences(signInResult) else Timber.d("signInUserGuid result is null")
    }

    /**
     * Returns "" when the file is missing or unreadable. The text is trimmed, so a one-line file
     * "abc" gives "abc". Callers rely on isNullOrBlank to treat an empty file as no guid.
     */
    private fun readFromUserGuidFile(): String? {
        var ret = ""

        try {
            val inputStream = FileInputStream(
                File("${this.filesDir}/" + "profile.txt")
            )

            val inputStreamReader = InputStreamReader(inputStream)
            val bufferedReader = BufferedReader(inputStreamReader)

            val stringBuilder = StringBuilder()
            var receiveString: String? = ""

            // Every line is prefixed with "\n", so the lines "x" and "y" build "\nx\ny". The
            // leading newline is then removed by the trim.
            while (bufferedReader.readLine().also { receiveString = it } != null) {
                stringBuilder.append("\n").append(receiveString)
            }

            inputStream.close()
            ret = stringBuilder.toString().trim()
        } catch (e: FileNotFoundException) {
            Timber.e(e.message)
        } catch (e: IOException) {
            Timber.e(e.message)
        }

        return ret
    }

    private suspend fun signInUserGuid(usrGuid: String): User? {
        // Formats as API level and release, for example "33 (13)".
        var osVersion = "${android.os.Build.VERSION.SDK_INT} (${android.os.Build.VERSION.RELEASE})"

        // The global device_name setting may be absent, in which case an empty string is sent.
        val osDeviceName: String = Settings.Global.getString(contentResolver, "device_name") ?: ""
        val apiService: MelroRelApiService = MelroRelApiService.melroRelApi

        // A new correlation id is generated for each sign-in attempt.
        val correlationId = UUID.randomUUID().toString()
        val userGuidParams = UserGuidParams(
            "Spartan SOS", "4.2.3", null, "Android", osVersion, osDeviceName,
            null, null, null,
            correlationId,
            "edu.ut.spartansos", usrGuid
        )

        return try {
            // Any exception from the request or the await, including an HTTP error, becomes null,
            // which the caller treats as "not signed in".
            apiService.signInUserGuidAsync(userGuidParams).await()
        } catch (e: Exception) {
            Timber.e("Error signing in with the user guid: ${e.message}")
            null
        }
    }

    private fun savePreferences(signInResult: User) {
        // Stores a default InstitutionSettings first, so settings stay at defaults until
        // getInstitutionSettings at the end fetches and replaces them.
        var json = Store().serializeInstitutionSettings(InstitutionSettings())
        val editor = this.getSharedPreferences(
            getString(R.string.preference_file_key),
            Context.MODE_PRIVATE
        ).edit()
        editor.putString(getString(R.string.institution_settings), json)
        editor.putInt(
            getString(R.string.institution_id),
            signInResult.institutionId ?: 0
        )
        editor.putBoolean(getString(R.string.is_logged_in), true)
        editor.putInt(getString(R.string.user_id), signInResult.id ?: 0)
        editor.putString(
            getString(R.string.mobile_auth_token),
            signInResult.mobileAuthToken
        )
        editor.putString(
            getString(R.string.email),
            signInResult.email
        )
        editor.putString(
            getString(R.string.phone),
            signInResult.phone
        )
        editor.putString(
            getString(R.string.securePin),
            signInResult.securePin
        )
        editor.putString(
            getString(R.string.full_name),
            "${signInResult.firstName} ${signInResult.lastName}"
        )
        editor.apply()
        // Configures the API client with the new token right away, because the
        // getInstitutionSettings call below needs it. apply() has already updated the in-memory
        // preferences that call reads.
        MelroRelApiService.configureMobileAuthToken(signInResult.mobileAuthToken ?: "")
        App.applicationContext().getInstitutionSettings()
    }

    class BootUpReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
        }
    }

    class UpdateReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
        }
    }

    companion object {
        private var instance: App? = null

        fun applicationContext(): App {
            // The instance is assigned in init during construction, which is before onCreate.
            // Calling this before the App object exists fails on the cast instead of returning
            // null.
            return instance as App
        }
    }

    init {
        instance = this
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        Timber.d("activity.x - created")

        if (activity is MainActivity) {
            // Institution settings are fetched again each time MainActivity is created. Nothing is
            // written unless the result differs from the stored copy.
            getInstitutionSettings()
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        Timber.d("activity.x - destroyed")
    }

    override fun onActivityPaused(activity: Activity) {
        Timber.d("activity.x - paused")

        isBluetoothTutorialMode = false
    }


    override fun onActivityResumed(activity: Activity) {
        Timber.d("activity.x - resumed")

        Timber.d("activity.x - is panic active? : " + activePanic.toString())
        Timber.d("activity.x - is safety timer active? : " + activeSafetyTimer.toString())

        val isEmergencyResult: Boolean = activity is EmergencyResultActivity

        Timber.d("activity.x - is current activity EmergencyResultActivity? : " + isEmergencyResult.toString())

        Timber.d("activity.x - is current activity MainActivity? : " + (activity is MainActivity).toString())
        Timber.d("activity.x - activity name : " + activity.localClassName)

        // EmergencyResultActivity itself is excluded, so resuming it does not relaunch it in a
        // loop. CLEAR_TOP reuses an existing instance in the task. Without location permission the
        // flag is cleared instead, so later resumes stop trying to redirect.
        if (activePanic && !isEmergencyResult) {
            if (this.hasLocationPermission()) {
                val intent = Intent(this, EmergencyResultActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)
            } else {
                activePanic = false
            }
        }

        // Tutorial mode is on while one of the button pairing screens is shown
        isBluetoothTutorialMode = activity is BpbScanner || activity is BpbSuccessTest || activity is BpbFailTest
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        Timber.d("activity.x - save instance state")
    }

    override fun onActivityStarted(activity: Activity) {
        Timber.d("activity.x - started")
    }

    override fun onActivityStopped(activity: Activity) {
        Timber.d("activity.x - stopped")
    }

    /**
     * From Android O a background-capable start needs startForegroundService, and the service then
     * has to call startForeground promptly. The start can throw, for example when it is attempted
     * while the app is in the background on newer Android versions. That is recorded to
     * Crashlytics and shown as a toast, and the running flag stays false.
     */
    fun toggleOnBluetoothService() {
        if (isBluetoothServiceRunning) return

        val serviceIntent = Intent(App.applicationContext(), BluetoothService::class.java)

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(serviceIntent)
            } else {
                startService(serviceIntent)
            }

            isBluetoothServiceRunning = true
        } catch (e: Exception) {
            Timber.e("Unable to start foreground: ${e.message}")
            FirebaseCrashlytics.getInstance().recordException(e)
        
            Toast.makeText(
                this, getString(R.string.failed_to_start_bluetooth_service), Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * shouldNotify is only acted on when the service was running. A call while it is stopped
     * returns before the warning.
     */
    fun toggleOffBluetoothService(shouldNotify: Boolean = false) {
        if (!isBluetoothServiceRunning) return

        stopService(Intent(App.applicationContext(), BluetoothService::class.java))

        isBluetoothServiceRunning = false

        if(shouldNotify) bluetoothWarning()
    }

    fun bluetoothWarning() {

        val intent = Intent()
        // Tapping the notification opens the system Bluetooth settings screen.
        intent.action = Settings.ACTION_BLUETOOTH_SETTINGS

        var flags: Int = 0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = PendingIntent.FLAG_IMMUTABLE
        } else {
            flags = PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
        }
        val pi: PendingIntent = PendingIntent.getActivity(this, 0, intent, flags)

        val sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        val builder = NotificationCompat.Builder(this, "priority_notification_channel")
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(getString(R.string.warning_bluetooth_disabled_title))
            .setContentText(getString(R.string.bluetooth_disabled))
            .setStyle(NotificationCompat.BigTextStyle().bigText(getString(R.string.bluetooth_disabled)))
            .setAutoCancel(false)
            .setSound(sound)
            .setLocalOnly(true)
            .setContentIntent(pi)

        val mNotifyMgr = getSystemService(
            NOTIFICATION_SERVICE
        ) as NotificationManager
        // The fixed id 7771 is shared with removeBluetoothWarning, so posting again replaces the
        // existing warning instead of adding a second one.
        mNotifyMgr.notify(7771, builder.build())
    }

    fun removeBluetoothWarning() {
        val mNotifyMgr =
            applicationContext.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        mNotifyMgr.cancel(7771)
    }

    /**
     * When a panic is already active, its archive listener runs first. The new launch then waits
     * 2000 ms before starting.
     */
    fun launchPanic() {
        var launchDelay: Boolean = false
        if (activePanic) {
            PanicService.instance.archiveListener.invoke()
            launchDelay = true
        }

        GlobalScope.launch {
            if (launchDelay) delay(2000)

            // In the foreground the panic screen opens directly. Otherwise PanicService is started
            // as a foreground service (or a plain service before Android O) with the same
            // panicType and device extras.
            if(isAppOnForeground("edu.ut.spartansos")) {
                Timber.d("app in foreground")

                val intent = Intent(this@App, EmergencyResultActivity::class.java)
                intent.putExtra("panicType", 1)
                intent.putExtra("device", "phone")
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                this@App.startActivity(intent)
            } else {
                val serviceIntent = Intent(this@App, PanicService::class.java)
                serviceIntent.putExtra("panicType", 1)
                serviceIntent.putExtra("device", "phone")

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    this@App.startForegroundService(serviceIntent)
                } else {
                    this@App.startService(serviceIntent)
                }
            }
        }
    }

    fun getInstitutionSettings() {
        val apiService: MelroRelApiService = MelroRelApiService.melroRelApi

        val sharedPref = this.getSharedPreferences(
            getString(R.string.preference_file_key), Context.MODE_PRIVATE
        )

        // A stored token is pushed to the API client before the fetch, since requests need it
        // after a cold start. A configuration failure is only logged and the fetch still goes
        // ahead.
        val mobileAuthToken: String? =
            sharedPref.getString(getString(R.string.mobile_auth_token), "")

        if (!mobileAuthToken.isNullOrBlank()) {
            try {
                MelroRelApiService.configureMobileAuthToken(mobileAuthToken)
            } catch (e: Exception) {
                Timber.e(e.message)
            }
        }
        // The stored settings are captured before the coroutine starts, so the comparison below is
        // against the value at call time.
        val oldString = sharedPref?.getString(getString(R.string.institution_settings), "")
        val institutionId =
            sharedPref.getInt(getString(R.string.institution_id), 0)

        // An institution id of 0 means no institution is known, so no request is made.
        if (institutionId != 0) {
            // Runs on the main dispatcher. The request is awaited inside safeApiCall, which yields
            // null on failure, and that ends the coroutine without changes.
            CoroutineScope(Dispatchers.Main).launch {

                val result =
                    ApiResultHandler().safeApiCall(
                        call = { apiService.getInstitutionSettingsAsync(institutionId).await() },
                        errorMessage = "Error Gathering Institution Settings"
                    )

                if (result == null) return@launch

                if(result.safetyTimerSettings != null) Timber.d("safety timer settings + " + result.safetyTimerSettings!!.contactName)

                val serializedString: String =
                    Store().serializeInstitutionSettings(result)        
                    

                // When the serialized settings are identical, nothing is written and no refresh is
                // broadcast, so listeners only react to real changes.
                if(serializedString == oldString) return@launch

                val headerLogo : String? = result.headerLogo
                var logoUrl = ""
                // A blank headerLogo stores an empty logo URL, which replaces any previous one.
                if(!headerLogo.isNullOrBlank())
                    logoUrl = "https://portal.example/user_content/logos/" + headerLogo
                val editor: SharedPreferences.Editor =
                    sharedPref.edit()
                editor.putString(getString(R.string.institution_settings), serializedString)
                editor.putString(getString(R.string.institution_logo_url), logoUrl);
                editor.apply()

                refreshSettings()
            }
        }
    }

    private fun refreshSettings() {
        // An implicit broadcast. From Android 8 it only reaches receivers registered at runtime,
        // not ones declared in the manifest.
        val myIntent = Intent("refresh-settings")
        this.sendBroadcast(myIntent)
    }

    fun soundPanic(isSuccess: Boolean, isTesting: Boolean) {
        val audio: AudioManager =
            this@App.applicationContext.getSystemService(
                Context.AUDIO_SERVICE
            ) as AudioManager
        val originalVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC)
        val maxMediaVolume = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        Timber.d("Current media volume $originalVolume")
        Timber.d("Max media volume $maxMediaVolume")

        // Volume is scaled from the stream maximum and truncated. With a maximum of 15, a test or
        // success gives 0.65 × 15 = 9.75 → 9, and a failure gives 0.99 × 15 = 14.85 → 14.
        val level = maxMediaVolume.times(0.99)
        val levelTest = maxMediaVolume.times(0.65)
        var maxOutVolume: Int = 0;
        if (isTesting || isSuccess) {
            maxOutVolume = levelTest.toInt()
        } else {
            maxOutVolume = level.toInt()
        }

        // Flags 0 change the volume without showing the system volume UI.
        audio.setStreamVolume(
            AudioManager.STREAM_MUSIC, maxOutVolume, 0
        )

        var mp = MediaPlayer.create(
            this, if (isSuccess) R.raw.success else R.raw.failure
        )
        // The player is released when playback finishes, so each call creates and frees its own
        // instance.
        mp.setOnCompletionListener { it.release() }
        mp.start()

        // restore the original volume once the sound has played
        GlobalScope.launch {
            // The original volume is restored after 2500 ms for the success sound and 4000 ms
            // otherwise, so the sound plays out at the raised level first.
            var delayAmount: Long = 4000
            if (isSuccess == true) {
                delayAmount = 2500
            }
            delay(delayAmount)
            audio.setStreamVolume(
                AudioManager.STREAM_MUSIC, originalVolume, 0
            )
        }

        // Get instance of Vibrator from current Context
        val v = getSystemService(VIBRATOR_SERVICE) as Vibrator

        // Vibrate for 500 milliseconds
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            v.vibrate(
                VibrationEffect.createOneShot(
                    500,
                    VibrationEffect.DEFAULT_AMPLITUDE
                )
            )
        } else {
            // The duration-only vibrate call is used on versions before VibrationEffect existed.
            v.vibrate(500)
        }
    }

    fun checkIn() {
        val apiService: MelroRelApiService = MelroRelApiService.melroRelApi

        val sharedPref = this.getSharedPreferences(
            getString(R.string.preference_file_key), Context.MODE_PRIVATE
        )
        val mobileAuthToken: String? =
            sharedPref.getString(getString(R.string.mobile_auth_token), "")
        val firebaseToken: String? =
            sharedPref.getString(getString(R.string.firebase_token), "")
        val institutionId =
            sharedPref.getInt(getString(R.string.institution_id), 0)
        // Checking in needs both a stored token and a non-zero institution id. Otherwise nothing
        // is sent.
        if (!mobileAuthToken.isNullOrBlank() && institutionId != 0) {
            val sdkVersion: String = android.os.Build.VERSION.RELEASE
            var osVersion: String = "${android.os.Build.VERSION.SDK_INT} ($sdkVersion)"

            val osDeviceName = Settings.Global.getString(contentResolver, "device_name") ?: ""
            val locales: LocaleListCompat =
                ConfigurationCompat.getLocales(Resources.getSystem().configuration)
                val languageCodes = mutableListOf<String>()

            // toLanguageTags joins every system locale into one comma-separated string, for
            // example "en-US,fr-FR", which is sent as a single list element.
            languageCodes.add(locales.toLanguageTags())

            GlobalScope.launch {

                val checkInParams = CheckInParams(
                    "edu.ut.spartansos", mobileAuthToken, firebaseToken ?: "", "4.2.3",
                    osVersion, osDeviceName, languageCodes, institutionId, false
                )
                // The result is not used. Failures are handled inside safeApiCall with the given
                // message.
                ApiResultHandler().safeApiCall(
                    call = { apiService.mobileCheckIn(checkInParams).await() },
                    errorMessage = "Error Checking In Device"
                )

            }
        }
    }

    private fun checkForLegacyUser() {
        Timber.d("Start legacy user check")

        val sharedPref = this.getSharedPreferences(
            this.getString(R.string.preference_file_key), Context.MODE_PRIVATE
        )

        var isLoggedIn: Boolean = sharedPref.getBoolean(getString(R.string.is_logged_in), false)

        // Already logged in means migration has run before or a normal sign-in happened, so the
        // legacy file is not read again.
        if (isLoggedIn) return

        val legacySharedPref =
            this.getSharedPreferences(
                this.getString(R.string.legacy_preference_file_key), Context.MODE_PRIVATE
            )

        var legacyLoggedIn: Boolean = legacySharedPref.getBoolean(getString(R.string.legacy_is_login), false)

        if (!legacyLoggedIn) return

        val legacyFirstName = legacySharedPref.getString(getString(R.string.legacy_first_name), "")
        val legacyLastName = legacySharedPref.getString(getString(R.string.legacy_last_name), "")
        val legacyPhone = legacySharedPref.getString(getString(R.string.legacy_phone), "")
        val legacyEmail = legacySharedPref.getString(getString(R.string.legacy_email), "")
        val legacyPin = legacySharedPref.getString(getString(R.string.legacy_pin), "")
        val legacyProfilePicUrl =
            legacySharedPref.getString(getString(R.string.legacy_profile_pic_url), "")
        val legacyInstId = legacySharedPref.getString(getString(R.string.legacy_institute_id), "")
        // The legacy institute id is stored as text. "42" becomes 42, and a missing or non-numeric
        // value becomes 0, which later disables the settings fetch and check-in.
        val legacyInstIdInt = legacyInstId?.toIntOrNull() ?: 0

        Timber.d("firstname: ${legacyFirstName}, lastname: ${legacyLastName}, phone: ${legacyPhone}, email: ${legacyEmail}, profilepic: ${legacyProfilePicUrl}, instId: ${legacyInstId}, instIdInt: ${legacyInstIdInt}")

        val editor: SharedPreferences.Editor = sharedPref.edit()
        editor.putString(getString(R.string.full_name), "${legacyFirstName} ${legacyLastName}")
        editor.putString(getString(R.string.profile_pic_url), legacyProfilePicUrl)
        editor.putString(getString(R.string.phone), legacyPhone)
        editor.putString(getString(R.string.email), legacyEmail)
        editor.putString(getString(R.string.securePin), legacyPin)
        editor.putInt(getString(R.string.institution_id), legacyInstIdInt)
        editor.putBoolean(getString(R.string.is_logged_in), true)
        editor.apply()


        val legacyEditor: SharedPreferences.Editor = legacySharedPref.edit()
        // Clearing the legacy flag ensures the migration copies data only once, even if the new
        // is_logged_in value is later reset.
        legacyEditor.putBoolean(getString(R.string.legacy_is_login), false)
        legacyEditor.apply()

        Timber.d("End legacy user migration")
    }

    fun scheduleNotification(notification: Notification, delay: Long, notificationType: String) {
        val notificationIntent = Intent(this, NotificationPublisher::class.java)
        notificationIntent.putExtra(NotificationPublisher.NOTIFICATION_TYPE, notificationType)
        notificationIntent.putExtra(NotificationPublisher.NOTIFICATION_ID, 12345)
        notificationIntent.putExtra(NotificationPublisher.NOTIFICATION, notification)

        // Request code 0 and the same target component mean every call maps to the same
        // PendingIntent, because extras are ignored when matching. A new schedule replaces any
        // pending one of any type, and FLAG_UPDATE_CURRENT swaps in the new extras.
        val pendingIntent = PendingIntent.getBroadcast(
            this,
            0,
            notificationIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // Uses the boot clock, so changes to the wall clock do not shift it. A delay of 60000
        // fires about 60 s after this call and wakes the device if it is asleep. On newer Android
        // versions the set call may be delivered inexactly.
        val futureInMillis = SystemClock.elapsedRealtime() + delay
        val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager[AlarmManager.ELAPSED_REALTIME_WAKEUP, futureInMillis] = pendingIntent
    }

    fun cancelScheduledNotification(notification: Notification, notificationType: String) {
        val notificationIntent = Intent(this, NotificationPublisher::class.java)
        notificationIntent.putExtra(NotificationPublisher.NOTIFICATION_TYPE, notificationType)
        notificationIntent.putExtra(NotificationPublisher.NOTIFICATION_ID, 12345)
        notificationIntent.putExtra(NotificationPublisher.NOTIFICATION, notification)

        // Since extras play no part in matching, this PendingIntent matches the one from
        // scheduleNotification whatever notification and type are passed. The call therefore
        // cancels whichever notification is pending.
        val pendingIntent = PendingIntent.getBroadcast(
            this,
            0,
            notificationIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.cancel(pendingIntent);
    }

    fun getNotification(title: String, oneLiner: String, content: String): Notification {
        val sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        val builder = NotificationCompat.Builder(this, "primary_notification_channel")
        // The one-liner is shown when collapsed, and the full content appears through BigTextStyle
        // when expanded.
        builder.setContentTitle(title)
        builder.setContentText(oneLiner)
        builder.setSmallIcon(R.mipmap.ic_launcher)
        builder.setSound(sound)
        builder.setLocalOnly(true)
        builder.setStyle(NotificationCompat.BigTextStyle().bigText(content))

        return builder.build()
    }

    fun syncPreferencesWithWatch() {
        val sharedPref = this.getSharedPreferences(
            getString(R.string.preference_file_key), Context.MODE_PRIVATE
        )

        var uid: Int = sharedPref.getInt(getString(R.string.user_id), 0)
        var phNum: String? = sharedPref.getString(getString(R.string.phone), null)

        // The watch only receives data when the phone has both a user id and a phone number
        // stored.
        if (uid == 0 || phNum == null) {
            Timber.d("User attempting to sign in on watch, while not signed in on phone")
            return
        }

        var putDataReq = PutDataMapRequest.create("/sync_preferences")
        // The map is cleared before filling, so each sync sends exactly the keys below. Absent
        // strings are sent as "" and absent ints as 0.
        putDataReq.dataMap.clear()
        putDataReq.dataMap.putString("deviceId", sharedPref.getString(getString(R.string.uuid), null) ?: "")
        putDataReq.dataMap.putInt("userId", sharedPref.getInt(getString(R.string.user_id), 0))
        putDataReq.dataMap.putInt("institutionId", sharedPref.getInt(getString(R.string.institution_id), 0))
        putDataReq.dataMap.putString("fullName", sharedPref.getString(getString(R.string.full_name), null) ?: "")
        putDataReq.dataMap.putString("email", sharedPref.getString(getString(R.string.email), null) ?: "")
        putDataReq.dataMap.putString("phoneNumber", sharedPref.getString(getString(R.string.phone), null) ?: "")
        putDataReq.dataMap.putString("mobileAuthToken", sharedPref.getString(getString(R.string.mobile_auth_token), null) ?: "")
        putDataReq.dataMap.putString("securePin", sharedPref.getString(getString(R.string.secure_pin), null) ?: "")
        putDataReq.dataMap.putString("institutionSettings", sharedPref.getString(getString(R.string.institution_settings), null) ?: "")
        // The Data Layer only reports changed items, and the timestamp makes every request differ.
        // That way the watch receives a sync even when no preference changed.
        putDataReq.dataMap.putLong("timestamp", System.currentTimeMillis())
        var putDataRequest = putDataReq.asPutDataRequest()
        // Urgent requests are sent to connected nodes right away instead of being batched.
        putDataRequest.setUrgent()
        var res = Wearable.getDataClient(this).putDataItem(putDataRequest)

        res.addOnSuccessListener (
            OnSuccessListener<DataItem?> { it ->
                Timber.d("Sending preferences to watch was successful: " + it.toString())
            }
        )
    }

    private fun unregisterRecievers() {
    }
}
