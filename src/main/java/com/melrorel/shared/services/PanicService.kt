/*
 * Runs a foreground service that raises an emergency alert through a SignalR hub and then streams
 * the user's location while the alert stays active. onStartCommand loads institution settings and
 * intent extras and opens the hub. It then starts several paths at once: a geofence check on the
 * last known location, a poll of the hub's connection state, two countdown timers and an image
 * streaming timer. attemptPanicToHub sends the alert at most once, and only after a connection and
 * a location, or an expired panic timer, have both been recorded. The hub's PanicResult reply
 * either unlocks location tracking or ends the service through failedPanic. Shared state is read
 * and written through the companion's instance, and onDestroy resets it.
 */
package com.melrorel.shared.services

import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.media.RingtoneManager
import android.os.Build
import android.os.CountDownTimer
import android.os.IBinder
import android.os.Looper

import androidx.core.app.NotificationCompat

import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.tasks.Task
import com.microsoft.signalr.HubConnectionState
import com.melrorel.shared.Preferences.Store
import com.melrorel.shared.R
import com.melrorel.shared.api.ApiResultHandler
import com.melrorel.shared.api.MelroRelApiService
import com.melrorel.shared.helpers.Wifi
import com.melrorel.shared.models.GeofenceChecker
import com.melrorel.shared.models.GeofenceResponse
import com.melrorel.shared.models.Panic
import com.melrorel.shared.models.Tracker
import com.squareup.moshi.Moshi

import java.io.IOException
import java.util.Locale
import java.util.UUID

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * The service ends itself through stopSelf in archivePanic and failedPanic, and both routes reach
 * resetService through onDestroy.
 */
class PanicService : Service() {
    /**
     * Geofence retries, connection polling and geocoding launches run in this main-thread scope,
     * and resetService cancels it so none of them outlive the service.
     */
    val scope = MainScope()

    /**
     * Both foreground notification builders use this id, so the phone and watch variants replace
     * each other rather than stacking.
     */
    val ONGOING_NOTIFICATION_ID = 1000
    private var panicTimer: CountDownTimer? = null
    private var fallbackTimer: CountDownTimer? = null
    private var streamingTimer: CountDownTimer? = null

    /**
     * resetService closes this connection and replaces it with a new one, so a later start opens a
     * fresh connection with newly registered listeners.
     */
    private var signalRService: SignalRService = SignalRService("mass")
    private val apiService: MelroRelApiService = MelroRelApiService.melroRelApi
    private lateinit var fusedLocationClient: FusedLocationProviderClient

    lateinit var locationRequest: LocationRequest
    lateinit var locationCallback: LocationCallback
    lateinit var settingsClient: SettingsClient


    val TRACKER_DESIRED_INTERVAL: Long = 5000
    val TRACKER_FASTEST_INTERVAL: Long = 3000
    /**
     * In milliseconds, and checkConnectionStatus turns it into a poll count: 4500 / 1000 * 2 = 8
     * in integer math, so polling gives up once the counter passes 8, after nine 500 ms waits
     * (about 4.5 s).
     */
    val SIGNAL_R_CONNECT_TIMEOUT = 4500
    val LOCATION_ATTEMPT_TIMEOUT: Long = 3000
    /**
     * After 5 s without an active panic, the panic timer marks a location as received so the alert
     * can go out with whatever coordinates are stored.
     */
    val PANIC_TIMER_TIMEOUT: Long = 5000
    /**
     * Set 1 s after the panic timer, it gives the hub a moment to answer before the attempt is
     * treated as failed.
     */
    val FALLBACK_TIMER_TIMEOUT: Long = 6000

    private var device : String = "phone"

    /**
     * The value 5 switches on local assist, 1 makes the result broadcast a sound-panic intent, and
     * resetService restores 3.
     */
    var panicType = 3

    /**
     * Set from the PanicResult reply, then used to match ArchivePanic and to tag images, stream
     * toggles and tracker updates.
     */
    var sessionId : String? = null
    /**
     * When set, attemptPanicToHub asks the hub for the status of this session instead of sending a
     * new panic.
     */
    var preExistingSessionId : String? = null

    /**
     * Written by other code through instance, then sent by the streaming timer whenever it differs
     * from bytesSent.
     */
    var bytes: String? = null
    var bytesSent: String? = null


    /**
     * A value of 0.0 stands for no fix: checkLocation skips geocoding when either coordinate is
     * 0.0.
     */
    internal var lastKnownLat = 0.0
    internal var lastKnownLng = 0.0
    /**
     * Both accuracy fields always take the same Location.accuracy value.
     */
    private var verticalAccuracy = 0f
    private var horizontalAccuracy = 0f

    var isPanicActive = false

    /**
     * The location callback ignores every update until a successful PanicResult sets this flag.
     */
    var hasConfirmedGeofence = false
    internal var hasReceivedLocation = false

    private var bssid: String = ""
    private var email: String = ""

    /**
     * onStartCommand points this at archivePanic, so code holding instance can end the panic.
     */
    var archiveListener: () -> Unit = {}

    internal var institutionId : Int? = null
    /**
     * checkLocation retries once. On the second result the alert is sent whether or not the
     * geofence matched.
     */
    internal var locationAttempts = 0

    private var isLocalAssist = false
    /**
     * attemptPanicToHub proceeds only when this and hasReceivedLocation are both true.
     */
    private var hasConnected = false

    /**
     * The connection poll, the location check and the panic timer all call attemptPanicToHub, and
     * this flag makes sure only the first call that passes the readiness check sends anything.
     */
    private var hasAttemptedPanic = false

    private var emergencyType: String? = null
    private var directTo911 = false
    /**
     * onStartCommand replaces this with the institution's number, keeping "911" when that setting
     * is null.
     */
    private var localEmergencyNumber: String = "911" // default fallback
    private var localAssistFallbackNumber: String? = null

    /**
     * Written from the geocoder's background thread and read when each tracker is built. Because
     * geocoding runs asynchronously, a tracker can carry the address from an earlier fix, or null.
     */
    private var address: String? = null

    override fun onCreate() {
        super.onCreate()
        // Points the companion's instance at the service the system actually created, so fields
        // set through instance are seen by this service's callbacks.
        instance = this
    }

    /**
     * Returns null, so the service cannot be bound; it is driven by start intents and the
     * companion instance.
     */
    override fun onBind(intent: Intent): IBinder? {
        Timber.tag("PanicService")
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The connection is opened first so checkConnectionStatus can watch it come up while the
        // rest of the setup runs.
        instance.signalRService.openConnection()
        setListenersForHub()
        // Must be set before checkLocation and createLocationRequest run, and resetService uses it
        // to remove updates.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
        val sharedPref = getSharedPreferences(
                getString(R.string.preference_file_key), Context.MODE_PRIVATE) ?: null
        val store = Store()

        // A missing settings string is passed on as "", and whatever Store returns supplies the
        // routing flags and numbers below.
        val institutionSettings = store.deserializeInstitutionSettings(sharedPref?.getString(getString(R.string.institution_settings), ""))
        // Falls back to 0 when no id is stored, and 0 is then sent in the geofence check and in
        // the panic.
        institutionId = sharedPref?.getInt(getString(R.string.institution_id),0)
        directTo911 = institutionSettings.directTo911
        localEmergencyNumber = institutionSettings.localEmergencyNumber ?: "911"
        localAssistFallbackNumber = institutionSettings.localAssistFallbackNumber
        preExistingSessionId = intent?.extras?.getString("existingPanicId")
        // Bundle.getInt returns 0 for a missing key. So the current panicType is kept only when
        // there are no extras at all, not when the key alone is absent.
        instance.panicType = intent?.extras?.getInt("panicType") ?: panicType
        emergencyType = intent?.extras?.getString("emergencyType")
        device = intent?.extras?.getString("device") ?: "phone"

        // Derived after panicType is set. Every number choice, notification text and failure path
        // below depends on it.
        isLocalAssist = instance.panicType == 5

        // The foreground notification is set only on API 26 and above, and only for the "phone" or
        // "watch" device. Any exception is logged, and startup carries on.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (device == "phone") {
                    setForegroundPhoneNotification()
                } else if (device == "watch") {
                    setForegroundWatchNotification()
                }
            }
        } catch(ex : Exception) {
            Timber.e("Failed to start foreground panic service/set notification")
        }

        // The callback must exist before createLocationRequest, because that method's settings
        // success listener passes locationCallback to requestLocationUpdates.
        createLocationCallBack()
        createLocationRequest()
        checkLocation()
        scope.launch { checkConnectionStatus() }
        // The timers start after the location check and connection poll are under way, and give
        // them 5 s and 6 s to succeed.
        setMaxTimers()
        setStreamingTimer()

        // archivePanic and failedPanic send the matching broadcast with activePanic set to false.
        val intent = Intent("update-active-panic")
        intent.putExtra("activePanic", true)
        sendBroadcast(intent)
        updatePanicWidget()
        instance.archiveListener = { archivePanic() }


        // START_STICKY asks the system to recreate the service if it is killed. It then calls
        // onStartCommand again, possibly with a null intent.
        return START_STICKY
    }


    private fun setListenersForHub() {
        // The three String parameter types must match the hub's PanicResult arguments, in order.
        instance.signalRService.hubConnection.on("PanicResult", { isSuccess: String, dispatchNumber: String?, sessionId: String? ->
            Timber.d("Should start tracker: $isSuccess, Dispatch Number: ${dispatchNumber ?: localEmergencyNumber}, Session: $sessionId")
            // For example, with directTo911 true and not local assist, any dispatch number is
            // dropped and the local emergency number is shown. In local assist with no dispatch
            // number, localAssistFallbackNumber is used, and that can be null.
            val transferNumber = if (directTo911 == true && isLocalAssist == false) null else dispatchNumber
            val number = transferNumber ?: (if (isLocalAssist) localAssistFallbackNumber else localEmergencyNumber)
            // The fail reason is always "outsideGeofence" here, and the success flag carries the
            // outcome.
            broadcastPanicResponse(number, isSuccess == "true", "outsideGeofence")
            instance.sessionId = sessionId
            if(isSuccess == "true") {
                // Setting this flag lets the location callback start sending tracker updates.
                hasConfirmedGeofence = true
                instance.isPanicActive = true
                if (instance.panicType == 1) {
                    val soundIntent = Intent("sound-panic")
                    soundIntent.putExtra("isSuccess", true)
                    soundIntent.putExtra("isTesting", false)
                    sendBroadcast(soundIntent)
                }
            } else {
                failedPanic()
            }

        }, String::class.java, String::class.java, String::class.java)

        // Only an archive event for the current session ends this service. Events for other
        // sessions are ignored.
        instance.signalRService.hubConnection.on("ArchivePanic", { sessionId: String ->
            if (instance.sessionId == sessionId) {
                archivePanic()
            }
        }, String::class.java)
    }

    fun archivePanic() {
        val intent = Intent("update-active-panic")
        intent.putExtra("activePanic", false)
        sendBroadcast(intent)
        instance.isPanicActive = false
        broadcastArchiveEvent()
        updatePanicWidget()
        // stopSelf leads to onDestroy, which cancels the timers and location updates and resets
        // the shared fields.
        stopSelf()
    }

    // Polls the hub every 500 ms until it is connected or the connect timeout has passed
    private suspend fun checkConnectionStatus() {
        var i = 0
        while (true) {
            // Once connected, the panic is sent right away if a location is already in. Otherwise
            // the location path or the panic timer sends it later.
            if (instance.signalRService.hubConnection.connectionState == HubConnectionState.CONNECTED) {
                hasConnected = true
                attemptPanicToHub()
                break
            } else if (i > SIGNAL_R_CONNECT_TIMEOUT / 1000 * 2) {
                // The failure broadcast names the same fallback number that the timers use, so the
                // user always has a number to call.
                broadcastPanicResponse(if (isLocalAssist) localAssistFallbackNumber else localEmergencyNumber, false, "signalRTimeout")
                Timber.e("Failed panic due to signalR timeout")
                failedPanic()
                break
            } else {
                i++
                delay(500)
            }
        }
    }

    private fun setMaxTimers() {
        panicTimer = object: CountDownTimer(PANIC_TIMER_TIMEOUT, 1000) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                // Skips the attempt once a successful reply has made the panic active.
                if (instance.isPanicActive == false) {
                    // Forcing this flag lets the panic go out without a fix, possibly with 0.0
                    // coordinates, as long as the hub is connected.
                    hasReceivedLocation = true
                    attemptPanicToHub()
                }
            }
        }.start()

        fallbackTimer = object: CountDownTimer(FALLBACK_TIMER_TIMEOUT, 1000) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                // A reply that arrived as a failure has already stopped the service and cancelled
                // this timer in resetService. This check stops a late timeout after a success.
                if (instance.isPanicActive == false) {
                    broadcastPanicResponse(if (isLocalAssist) localAssistFallbackNumber else localEmergencyNumber, false, "timeout")
                    Timber.d("Failed panic due to fallback Timer")
                    failedPanic()
                }
            }
        }.start()
    }

    private fun setStreamingTimer() {
        // Runs for one hour and ticks every 100 ms, so a new image goes out within about a tenth
        // of a second of being set.
        streamingTimer = object: CountDownTimer(3_600_000, 100) {
            override fun onTick(millisUntilFinished: Long) {
                if (instance.bytes != null) {
                    // Strings are compared by content, so the same image data is never sent twice
                    // in a row.
                    if(bytesSent != instance.bytes) {
                        try {
                            if (instance.signalRService.hubConnection.connectionState != HubConnectionState.CONNECTED) {
                                // bytesSent is left unchanged, so the next tick sends the image
                                // once the connection is back.
                                instance.signalRService.openConnection()
                            } else {
                                instance.signalRService.hubConnection.send("MobileImage", instance.sessionId, instance.bytes, 0)
                                bytesSent = instance.bytes
                            }
                        } catch(ex: Exception) {

                        }
                    }
                }
            }

            // After the full hour the stream is ended by broadcast, unless togglePanicStream has
            // already cancelled or restarted the timer.
            override fun onFinish() {
                broadcastEndStream()
            }
        }.start()
    }



    internal fun checkLocation() {
        // lastLocation can yield null, and then both coordinates become 0.0 and the geofence check
        // runs with 0.0, 0.0.
        val locationTask: Task<Location> = fusedLocationClient.lastLocation
        locationTask.addOnSuccessListener { location ->
            lastKnownLat = location?.latitude ?: 0.0
            lastKnownLng = location?.longitude ?: 0.0
            Timber.d("Check Location: ${location?.latitude} ${location?.longitude} ${location?.accuracy}")
            verticalAccuracy = location?.accuracy ?: 0.0f
            horizontalAccuracy = location?.accuracy ?: 0.0f
            if (lastKnownLat != 0.0 && lastKnownLng != 0.0) {
                scope.launch { getAddressFromGeocoder(lastKnownLat, lastKnownLng) }
            }
            scope.launch {
                val geofenceCheckResult = checkGeoFence(lastKnownLat.toFloat(), lastKnownLng.toFloat(), institutionId ?: 0)
                // Example: the first check misses, so locationAttempts becomes 1, the code waits 3
                // s and asks again. The second result then sends the panic even if the geofence is
                // still not hit.
                if (geofenceCheckResult.success || locationAttempts >= 1) {
                    hasReceivedLocation = true
                    attemptPanicToHub()
                } else {
                    locationAttempts += 1
                    delay(LOCATION_ATTEMPT_TIMEOUT)
                    checkLocation()
                }
            }
        }
    }

    /**
     * Returns GeofenceResponse(false) whenever safeApiCall yields null, so a failed request counts
     * as a miss, not an error.
     */
    internal suspend fun checkGeoFence(latitude: Float, longitude: Float, institutionId: Int): GeofenceResponse {
        val geofenceChecker = GeofenceChecker(institutionId, latitude, longitude)
        val errorHandler = ApiResultHandler()

        val responseValue = errorHandler.safeApiCall(
            call = { apiService.checkForGeofenceAsync(geofenceChecker).await() },
            errorMessage = "Error Checking Geofences"
        )
        Timber.d("Did hit geofence: ${responseValue?.success == true}")
        return responseValue ?: GeofenceResponse(false)
    }

    internal fun attemptPanicToHub() {
        Timber.d("safetyR attempting to hub - hasConnected: $hasConnected - hasReceivedLocation: $hasReceivedLocation")
        if (hasConnected && hasReceivedLocation) {
            // Checked after the readiness test, so an early call that fails it does not use up the
            // single attempt.
            if(hasAttemptedPanic) return
            hasAttemptedPanic = true

            // For a session that already exists, only its status is requested. The hub's
            // PanicResult reply then drives the same success or failure path.
            if (preExistingSessionId != null) {
                Timber.d("safetyR GetMobilePanicSuccessStatus")
                try {
                    instance.signalRService.hubConnection.send("GetMobilePanicSuccessStatus", preExistingSessionId)
                } catch(ex: Exception) {
                    Timber.e("safetyR Exception to panic attempt ${ex.message}")
                }
                return
            }


            val sharedPref = getSharedPreferences(
                    getString(R.string.preference_file_key), Context.MODE_PRIVATE)
            // The email is stored in a field because each tracker update in the location callback
            // also sends it.
            email = sharedPref.getString(getString(R.string.email), "") ?: ""
            val phone = sharedPref.getString(getString(R.string.phone), "")
            val name = sharedPref.getString(getString(R.string.full_name), "")
            val pin = sharedPref.getString(getString(R.string.secure_pin), "")
            val authToken = sharedPref.getString(getString(R.string.mobile_auth_token), "")
            val uuid = sharedPref.getString(getString(R.string.uuid), "")

            val wifi = Wifi(this)
            bssid = wifi.bssid ?: ""
            // Arguments are positional, with longitude before latitude and the same accuracy value
            // in both accuracy slots. Each attempt gets a fresh random UUID.
            val panic = Panic(
                    UUID.randomUUID().toString(),
                    institutionId ?: 0,
                    lastKnownLng,
                    lastKnownLat,
                    bssid,
                    name,
                    email,
                    phone,
                    uuid,
                    pin,
                    authToken,
                    instance.panicType,
                    emergencyType,
                    horizontalAccuracy,
                    verticalAccuracy)

            // The panic is sent to the hub as a single JSON string argument.
            val moshi = Moshi.Builder().build()
            val jsonAdapter = moshi.adapter(Panic::class.java)
            val panicString = jsonAdapter.toJson(panic)
            try {
                instance.signalRService.hubConnection.send("MobilePanic", panicString)
            } catch(ex: Exception) {
                Timber.e("Exception to panic attempt ${ex.message}")
            }
        }
    }

    /**
     * Tracker updates start only if the device's location settings pass the check. On failure the
     * error is only logged, and no updates are requested.
     */
    fun createLocationRequest() {
        locationRequest = LocationRequest()
        locationRequest.interval = TRACKER_DESIRED_INTERVAL
        locationRequest.fastestInterval = TRACKER_FASTEST_INTERVAL
        locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY

        val builder = LocationSettingsRequest.Builder().addLocationRequest(locationRequest)
        settingsClient = LocationServices.getSettingsClient(this)
        // Settings are checked against the high-accuracy request with a 5 s desired interval and a
        // 3 s fastest interval.
        val task: Task<LocationSettingsResponse> = settingsClient.checkLocationSettings(builder.build())
        task.addOnSuccessListener {
            fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper())
        }

        task.addOnFailureListener { e ->
            Timber.e( "{PanicService location error} ${e.message}")
            if (e is ResolvableApiException) {}
        }
    }

    /**
     * Tells the hub whether streaming is on for the current session, even if sending fails.
     * Turning it on restarts the hour-long timer, and bytesSent is kept so the last image is not
     * resent.
     */
    fun togglePanicStream(streaming: Boolean) {
        try {
            instance.signalRService.hubConnection.send("ToggleMobileStreaming", instance.sessionId, streaming)
        } catch(ex: Exception) {
            Timber.e("Exception sending toggling stream ${ex.message}")
        }
        if(!streaming) {
            streamingTimer?.cancel()
        } else {
            streamingTimer?.cancel()
            setStreamingTimer()
        }
    }

    private fun createLocationCallBack() {
        locationCallback = object: LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                // Updates that arrive before the geofence is confirmed are dropped, not queued.
                if (!hasConfirmedGeofence) {
                    Timber.d("safetyR has NOT confirmed geofence")
                    return
                }
                // Each location in a batch updates the stored fix and sends its own tracker.
                locationResult.locations.forEach { location ->
                    Timber.d("Panic location Callback: ${location.latitude} ${location.longitude} ${location.accuracy}")
                    lastKnownLat = location.latitude
                    lastKnownLng = location.longitude
                    verticalAccuracy = location.accuracy
                    horizontalAccuracy = location.accuracy

                    val wifi = Wifi(this@PanicService)
                    bssid = wifi.bssid ?: ""
                    scope.launch { getAddressFromGeocoder(lastKnownLat, lastKnownLng) }
                    // A null session id is sent as "Undetermined".
                    val tracker = Tracker(
                        sessionId = instance.sessionId ?: "Undetermined",
                        lng = lastKnownLng,
                        lat = lastKnownLat,
                        bssid = bssid,
                        type = "MobilePanic",
                        email = email,
                        address = address,
                        horizontalAccuracy = horizontalAccuracy,
                        verticalAccuracy = verticalAccuracy
                    )
                    // The returned deferred result is not awaited, so failures here are neither
                    // seen nor retried.
                    apiService.updateTrackerAsync(tracker)
                }
            }
        }
    }

    /**
     * Geocoder.getFromLocation blocks, so it runs on a new thread, and the result reaches the
     * address field only after that thread finishes.
     */
    internal fun getAddressFromGeocoder(latitude: Double, longitude: Double) {
        try {
            Timber.d("Latitude: $latitude, Longitude: $longitude")

            val t = object : Thread() {
                override fun run() {
                    try {
                        val gcd = Geocoder(this@PanicService, Locale.getDefault())
                        val addresses: List<Address>? = gcd.getFromLocation(latitude, longitude, 1)
                        // Exactly one result is requested, and the address is updated only when
                        // exactly one comes back. Otherwise the previous address is kept.
                        if (addresses != null && addresses.size == 1) {
                            val address: Address? = addresses.get(0)
                            this@PanicService.address = address?.let {
                                // Missing parts become empty strings, so an address without a
                                // street number renders with a leading space, such as " Main St,
                                // Springfield, IL 62701".
                                val streetNum = it.subThoroughfare ?: ""
                                val street = it.thoroughfare ?: ""
                                val city = it.locality ?: ""
                                val state = it.adminArea ?: ""
                                val zip = it.postalCode ?: ""
                                "$streetNum $street, $city, $state $zip"
                            }
                        }
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }
            }
            t.start()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }


    private fun setForegroundPhoneNotification() {
        val resultIntent = Intent()

        // Tapping the notification opens the result activity by class name. FLAG_IMMUTABLE keeps
        // the intent unchangeable after creation.
        val resultPendingIntent: PendingIntent? = PendingIntent.getActivity(
                this, 0, resultIntent.setClassName(this, "com.melrorel.campusshield.features.EmergencyResultActivity"), PendingIntent.FLAG_IMMUTABLE
        )
        // When calls go straight to the emergency number, that number is shown in the text.
        var localEmergencyMessage = if(directTo911) getString(R.string.direct_to_911, localEmergencyNumber) else getString(R.string.emergency_location_being_shared)
        val notification = NotificationCompat.Builder(this, "primary_notification_channel")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(if (!isLocalAssist) getString(R.string.emergency_activated) else getString(R.string.local_assist))
                .setContentText(if (!isLocalAssist) localEmergencyMessage else getString(R.string.local_assist_location_being_shared))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setTicker("Ticker")
                .setContentIntent(resultPendingIntent)
                .setLocalOnly(true)
                .build()
        // startForeground is called once, in onStartCommand, to keep the service in the foreground
        // while the panic runs.
        startForeground(ONGOING_NOTIFICATION_ID, notification)
    }

    /**
     * The watch variant always shows the emergency texts, even for local assist, at default
     * priority.
     */
    private fun setForegroundWatchNotification() {
        val resultIntent = Intent()

        val resultPendingIntent: PendingIntent? = PendingIntent.getActivity(
                this, 0, resultIntent.setClassName(this, "com.melrorel.campusshield.features.EmergencyResultActivity"), PendingIntent.FLAG_IMMUTABLE
        )
        val notification = NotificationCompat.Builder(this, "primary_notification_channel")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.emergency_activated))
                .setContentText(getString(R.string.emergency_location_being_shared))
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setTicker("Ticker")
                .setContentIntent(resultPendingIntent)
                .setChannelId("primary_notification_channel")
                .setLocalOnly(true)
                .build()
        startForeground(ONGOING_NOTIFICATION_ID, notification)
    }

    /**
     * Both failure paths reach this method: a failed hub reply and a timeout. It ends the service
     * after informing the user.
     */
    private fun failedPanic() {
        Timber.d("Panic Failed")
        val intent = Intent("update-active-panic")
        intent.putExtra("activePanic", false)
        sendBroadcast(intent)
        // Local assist with no fallback number gets an error message. Every other case gets a
        // message naming the number to call.
        if (isLocalAssist && localAssistFallbackNumber == null) {
            val alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            val builder = NotificationCompat.Builder(this, "primary_notification_channel")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(getString(R.string.local_assist_error_title))
                    .setStyle(NotificationCompat.BigTextStyle().bigText(getString(R.string.local_assist_error_body)))
                    .setAutoCancel(true)
                    .setSound(alarmSound)
                    .setLocalOnly(true)
                    .setPriority(NotificationCompat.PRIORITY_MAX)

            val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.notify(7772, builder.build())
        } else {
            val alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            val builder = NotificationCompat.Builder(this, "primary_notification_channel")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(if (!isLocalAssist) getString(R.string.emergency_panic) else getString(R.string.local_assist))
                    .setStyle(NotificationCompat.BigTextStyle().bigText(if (!isLocalAssist) getString(R.string.emergency_no_contact_made, localEmergencyNumber) else getString(R.string.assist_no_contact_made, localAssistFallbackNumber)))
                    .setAutoCancel(true)
                    .setSound(alarmSound)
                    .setLocalOnly(true)
                    .setPriority(NotificationCompat.PRIORITY_MAX)

            val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.notify(7772, builder.build())
        }
        // As on success, only panicType 1 triggers the sound broadcast, here marked as a failure.
        if (instance.panicType == 1) {
            val soundIntent = Intent("sound-panic")
            soundIntent.putExtra("isSuccess", false)
            soundIntent.putExtra("isTesting", false)
            sendBroadcast(soundIntent)
        }
        updatePanicWidget()
        stopSelf()

    }
    /**
     * Receivers read the number to offer, whether to start tracking, the reason for a failure and
     * whether this was local assist.
     */
    private fun broadcastPanicResponse(dispatchNumber: String?, shouldStartTracker: Boolean, failReason: String?) {
        val intent = Intent("panic-response")
        intent.putExtra("dispatchNumber", dispatchNumber)
        intent.putExtra("shouldStartTracker", shouldStartTracker)
        intent.putExtra("failReason", failReason)
        intent.putExtra("isLocalAssist", isLocalAssist)
        sendBroadcast(intent)
    }

    private fun broadcastArchiveEvent() {
        val intent = Intent("panic-archived")
        sendBroadcast(intent)
    }

    private fun broadcastEndStream() {
        val intent = Intent("end-panic-video-stream")
        sendBroadcast(intent)
    }

    private fun updatePanicWidget() {
        val intent = Intent("update-panic-widget")
        sendBroadcast(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        Timber.d("destroying PanicService")
        resetService()
    }

    /**
     * Clears the shared fields through instance, so a new start does not inherit the old session,
     * image or active flag.
     */
    private fun resetService() {
        scope.cancel()
        instance.sessionId = null
        instance.bytes = null
        instance.isPanicActive = false
        instance.panicType = 3
        panicTimer?.cancel()
        fallbackTimer?.cancel()
        streamingTimer?.cancel()
        // Stops tracker updates. fusedLocationClient is only set in onStartCommand.
        fusedLocationClient.removeLocationUpdates(locationCallback)
        instance.signalRService.closeConnection()
        // A fresh connection object is needed because the old one is closed. The next
        // onStartCommand opens it and registers listeners again.
        instance.signalRService = SignalRService("mass")
        updatePanicWidget()
    }

    companion object {
        /**
         * The running service, set in onCreate; it holds the hub connection and the shared fields
         * read through instance.
         */
        var instance = PanicService()
    }
}
