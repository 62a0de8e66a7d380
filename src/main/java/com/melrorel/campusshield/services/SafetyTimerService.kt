/*
 * Runs a safety timer as a started Android service. Each start command either adopts a timer
 * passed in as JSON or reads a new timer's settings from the extras, then goes foreground, checks
 * location settings and reads the last location before initiateSafetyTimer registers the timer
 * with the API. Once a timer id exists, the service subscribes to the SignalR hub, and the hub's
 * expiry and tracker-view events are sent on as app broadcasts. When there is at least one
 * recipient, it also runs a local countdown and streams location trackers to the API. Other
 * components share state through the companion instance and talk to the service by broadcasts;
 * onDestroy undoes the start-up steps.
 */
package com.melrorel.campusshield.services

import android.app.Notification
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.Address
import android.location.Geocoder
import android.os.Build
import android.os.CountDownTimer
import android.os.Handler
import android.os.IBinder
import android.os.Looper

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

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
import com.melrorel.campusshield.App
import com.melrorel.campusshield.MainActivity
import com.melrorel.campusshield.R
import com.melrorel.campusshield.features.SafetyTimerActivity
import com.melrorel.campusshield.helpers.SignalRBase
import com.melrorel.shared.Preferences.Store
import com.melrorel.shared.api.ApiResultHandler
import com.melrorel.shared.api.MelroRelApiService
import com.melrorel.shared.helpers.isAppOnForeground
import com.melrorel.shared.models.SafetyTimer
import com.melrorel.shared.models.Tracker

import java.io.IOException
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.Seconds

import timber.log.Timber

class SafetyTimerService : SignalRBase() {

    companion object {
        /**
         * The service Android started last (set on each start command); until one starts, an idle
         * object whose isTimerActive is false. timerId, safetyTimer and isTimerActive are read
         * through it.
         */
        var instance = SafetyTimerService()
    }

    /**
     * Returning null means the service can only be started, not bound.
     */
    override fun onBind(intent: Intent): IBinder? {
        Timber.tag("SafetyTimer")
        return null
    }

    /**
     * Id of the ongoing foreground notification. Warnings use the separate id 7001, so they never
     * replace it.
     */
    private val ONGOING_NOTIFICATION_ID = 1000
    private val apiService = MelroRelApiService.melroRelApi
    /**
     * Mostly read through instance. When its secondsUntilExpiration is set, it takes precedence
     * over the startedOn-plus-duration computation in setStreamingTimer.
     */
    private var safetyTimer: SafetyTimer? = null
    /**
     * Copied from App in onDestroy, just before App's flag is reset.
     */
    private var cancelByPanic = false
    /**
     * True when the start intent carried an existing timer. initiateSafetyTimer then skips the API
     * call and goes straight to subscribing, the countdown and location streaming.
     */
    private var alreadyActiveSafetyTimer = false
    /**
     * Minutes. The value is kept only when the intent or its extras are null.
     */
    private var duration: Int = 20
    private var description: String = ""
    /**
     * Number of recipients, counting emergency services as one. For example, contactIds "3,8" with
     * emergency services gives 3. When it is zero, no countdown runs and no trackers are sent.
     */
    var contactCount: Int = 0
    /**
     * Comma-separated contact ids.
     */
    private var contactIds: String = ""
    private var emergencyServicesEnabled = false

    private lateinit var settingsClient: SettingsClient
    private lateinit var locationRequest: LocationRequest
    private lateinit var locationCallback: LocationCallback
    private lateinit var fusedLocationClient: FusedLocationProviderClient

    /**
     * Milliseconds between location updates: the desired rate and the fastest accepted rate.
     */
    private val TRACKER_DESIRED_INTERVAL = 5000L
    private val TRACKER_FASTEST_INTERVAL = 3000L


    /**
     * Left at 0.0 when no last location is available. Updated by every location callback.
     */
    var lastKnownLat: Double = 0.0
    var lastKnownLng: Double = 0.0
    /**
     * Written by the geocoder coroutine. A tracker built right after that coroutine is launched
     * reads whatever was stored so far, which can be null or the address of an earlier fix.
     */
    private var address: String? = null

    private var institutionId: Int = 0
    private var email: String = ""
    private var countDownTimer: CountDownTimer? = null

    var cancelTimer: Boolean = false
    /**
     * Server-assigned id. It is null until a timer starts and again after onDestroy. Hub events
     * are matched against it.
     */
    private var timerId: String? = null
    var isTimerActive: Boolean = false


    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Timber.d("onStartCommand for safety service")
        instance = this

        when {
            // Resume path: every setting is copied from the deserialized timer. Unlike the
            // new-timer path, contactCount here is only the number of comma-separated ids, with
            // nothing added for emergency services.
            intent?.extras?.getBoolean("activeSafetyTimer", false) == true -> {
                val existingTimer = intent.extras?.getString("activeSafetyTimerJson")
                if (existingTimer != null) {
                    instance.safetyTimer = Store().deserializeSafetyTimer(existingTimer)
                    alreadyActiveSafetyTimer = true
                    // Publishes the id on the App object so other components can see which timer
                    // is active.
                    App.applicationContext().activeSafetyTimerId = instance.safetyTimer!!.id
                    instance.timerId = instance.safetyTimer!!.id
                    instance.safetyTimer?.id = instance.safetyTimer!!.id
                    duration = instance.safetyTimer!!.duration
                    description = instance.safetyTimer!!.description
                    contactIds = instance.safetyTimer!!.contactIds
                    contactCount = contactIds.split(",").size
                    emergencyServicesEnabled = instance.safetyTimer!!.emergencyServicesEnabled
                }
            }
            else -> {
                // New-timer path: each extra overrides the current field.
                duration = intent?.extras?.getInt("duration") ?: duration
                description = intent?.extras?.getString("description") ?: description

                contactIds = intent?.extras?.getString("contactIds") ?: contactIds
                // Testing for an empty string keeps the count at 0, because "".split(",") still
                // returns one element.
                contactCount = if (contactIds != "") contactIds.split(",").size else 0

                emergencyServicesEnabled = intent?.extras?.getBoolean("emergencyServicesEnabled", false) ?: false

                // Emergency services count as one more recipient.
                if (emergencyServicesEnabled) {
                    contactCount +=1
                }
            }
        }


        // The foreground notification is only posted on Android O and above.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setForegroundNotification()
        }

        // A repeated start command stops the old callback's updates before a new client and
        // callback replace it. Without this, two callbacks would send trackers at once.
        if (::fusedLocationClient.isInitialized && ::locationCallback.isInitialized) {
            fusedLocationClient.removeLocationUpdates(locationCallback)
        }
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
        createLocationCallBack()
        // Starts the asynchronous chain that ends in initiateSafetyTimer.
        checkLocation()
        // Registered as not exported, so only broadcasts from inside this app can change the
        // duration.
        ContextCompat.registerReceiver(
            this,
            updateTimerDurationReceiver,
            IntentFilter("update-active-timer-duration"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Called by the base class once the hub connects; registers the event handlers.
     */
    override fun onSignalRConnectionSuccess() {
        setListenersForHub()
    }

    override fun onSignalRTimeout() {
    }

    /**
     * Both handlers compare the event's timer id with instance.timerId, so events for other timers
     * are ignored.
     */
    private fun setListenersForHub() {
        val thisInstance = this
        // The event carries two strings: the timer id and the dispatch id, which is forwarded as
        // existingPanicId.
        signalRService.hubConnection.on(
            "SafetyTimerExpired", { timerId, dispatchId ->
                if (instance.timerId == timerId) {
                    // The timer expired on the server: hand off to the emergency flow and stop
                    Timber.d("safetyR sending broadcast")
                    val broadcastIntent = Intent("launch-emergency-from-safety-timer-service")
                    broadcastIntent.putExtra("existingPanicId", dispatchId)
                    thisInstance.sendBroadcast(broadcastIntent)
                    // Stopping the service runs onDestroy, which closes the hub connection and
                    // clears the active-timer flags.
                    thisInstance.stopSelf()
                }
            }, String::class.java, String::class.java
        )

        signalRService.hubConnection.on(
            "SafetyTimerTrackerViewEvent", { timerId, institutionId, trackerId, viewerId, timeViewed, viewerName ->
                if (instance.timerId == timerId) {
                    // Tell the UI who viewed the tracker
                    val broadcastIntent = Intent("safety-timer-tracker-view-event")
                    // The extra names differ from the event's fields: trackerId is sent as
                    // dispatcherId and viewerId as emergencyContactId.
                    broadcastIntent.putExtra("institutionId", institutionId!!)
                    broadcastIntent.putExtra("dispatcherId", trackerId!!)
                    broadcastIntent.putExtra("emergencyContactId", viewerId!!)
                    broadcastIntent.putExtra("viewedOn", timeViewed)
                    broadcastIntent.putExtra("displayName", viewerName)
                    thisInstance.sendBroadcast(broadcastIntent)
                }
            }, String::class.java, Int::class.java, Int::class.java, Int::class.java, String::class.java, String::class.java
        )
    }

    /**
     * The high-accuracy request built here (5 s desired, 3 s fastest) is only used to check device
     * settings. If the check passes, the last location is read and the timer starts at those
     * coordinates. If it fails, timerStarted=false is broadcast.
     */
    private fun checkLocation() {
        locationRequest = LocationRequest()
        locationRequest.interval = TRACKER_DESIRED_INTERVAL
        locationRequest.fastestInterval = TRACKER_FASTEST_INTERVAL
        locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY

        val builder = LocationSettingsRequest.Builder().addLocationRequest(locationRequest)

        settingsClient = LocationServices.getSettingsClient(this)
        val result: Task<LocationSettingsResponse> =
            settingsClient.checkLocationSettings(builder.build())

        result.addOnSuccessListener { response: LocationSettingsResponse? ->
            val task = fusedLocationClient.getLastLocation()
            task.addOnSuccessListener { location ->
                lastKnownLat = location?.latitude ?: 0.0
                lastKnownLng = location?.longitude ?: 0.0
                Timber.d("Check Location: " + location?.latitude + " " + location?.longitude + " " + location?.accuracy)


                // Launched in the base class's scope because initiateSafetyTimer suspends on the
                // API call.
                scope.launch {
                    initiateSafetyTimer(
                        lastKnownLat.toFloat(), lastKnownLng.toFloat()
                    )
                }
            }
        }

        result.addOnFailureListener { e ->
            if (e is ResolvableApiException) {
                // No resolution is attempted from the service
            }
            val notifyActivityIntent = Intent("safety-timer-start")
            notifyActivityIntent.putExtra("timerStarted", false)
            sendBroadcast(notifyActivityIntent)
        }
    }

    /**
     * For a new timer, this builds the SafetyTimer from shared preferences and the start extras,
     * posts it to the API and broadcasts the result. On failure it returns early. Otherwise, and
     * on the resume path, it subscribes to the hub, marks the timer active and starts the
     * countdown and location updates.
     */
    suspend fun initiateSafetyTimer(latitude: Float, longitude: Float) {
        if (alreadyActiveSafetyTimer) {
            Timber.d("Timer was already active")
        } else {
            Timber.d("initiate safety timer!")
            val sharedPref = getSharedPreferences(
                getString(R.string.preference_file_key),
                Context.MODE_PRIVATE
            )
            // Missing preferences fall back to 0 or an empty string.
            institutionId = sharedPref.getInt(getString(R.string.institution_id), 0)
            email = sharedPref.getString(getString(R.string.email), "") ?: ""
            val phone = sharedPref.getString(getString(R.string.phone), "")
            val userName = sharedPref.getString(getString(R.string.full_name), "")
            val userId = sharedPref.getInt(getString(R.string.user_id), 0)
            val institutionSettingsString = sharedPref.getString(
                getString(R.string.institution_settings), ""
            )
            val institutionSettings = Store().deserializeInstitutionSettings(
                institutionSettingsString
            )


            Timber.d("safety enabled?: " + institutionSettings.safetyTimerSettings?.emergencyServicesEnabled)
            Timber.d("safety service enabled?: " + emergencyServicesEnabled)
            // Emergency services are requested only when both the institution settings and the
            // user's start request enable them.
            val safetyTimerEmergencyServiceEnabled =
                institutionSettings.safetyTimerSettings?.emergencyServicesEnabled == true && emergencyServicesEnabled

            // Example: a start at 12:00:00 UTC with a duration of 20 gives expiresOn 12:20:00 UTC.
            // Both times are ISO strings.
            val start: DateTime = DateTime.now(DateTimeZone.UTC)
            val startISO: String = start.toString()
            val end: String = start.plusMinutes(duration).toString()

            // The id "0" is overwritten by the server's id when the call succeeds.
            instance.safetyTimer = SafetyTimer(
                id = "0",
                institutionId = institutionId,
                userId = userId,
                fullName = userName ?: "",
                phone = phone ?: "",
                contactIds = contactIds,
                startedOn = startISO,
                duration = duration,
                expiresOn = end,
                secondsUntilExpiration = null,
                latitude = latitude,
                longitude = longitude,
                description = description,
                emergencyServicesEnabled = safetyTimerEmergencyServiceEnabled
            )

            val apiResultHandler = ApiResultHandler()
            // A null response, success=false or a missing timer are all treated as a failure.
            val response = apiResultHandler.safeApiCall(
                { apiService.startSafetyTimerAsync(instance.safetyTimer!!).await() },
                "Error Initiating Safety Timer"
            )

            val notifyActivityIntent = Intent("safety-timer-start")
            if (response != null && response.success && response.timer != null) {
                notifyActivityIntent.putExtra("timerStarted", true)
                // Example: contactIds "3,8" plus emergency services gives a count of 3. If the
                // server declines emergency services, the count broadcast is 2.
                if (safetyTimerEmergencyServiceEnabled && !response.timer!!.emergencyServicesEnabled) {
                    // Emergency services were requested but the server did not enable them
                    notifyActivityIntent.putExtra("failedToNotifySecurity", true)
                    contactCount -= 1
                }
                notifyActivityIntent.putExtra("contactCount", contactCount)
                sendBroadcast(notifyActivityIntent)

                Timber.d("Timer Session Id: " + response.timer!!.id)
                App.applicationContext().activeSafetyTimerId = response.timer!!.id
                instance.timerId = response.timer!!.id
                instance.safetyTimer?.id = response.timer!!.id

            } else {
                Timber.d("Should not start tracker")
                notifyActivityIntent.putExtra("timerStarted", false)
                sendBroadcast(notifyActivityIntent)
                // Returning here skips the hub subscription, the active flags, the countdown and
                // location streaming.
                return
            }
        }

        // When the hub is already connected, the service subscribes at once. Otherwise it polls
        // hasConnectedToHub every second in scope until the connection exists. When the hub is
        // connected but timerId is null, neither branch subscribes.
        if (hasConnectedToHub && instance.timerId != null) {
            subscribeToSafetyTimer()
        } else {
            if (!hasConnectedToHub) {
                scope.launch {
                    while (true) {
                        if (hasConnectedToHub) {
                            Timber.d("is signal r connected? ${signalRService.hubConnection.connectionState == HubConnectionState.CONNECTED}")
                            subscribeToSafetyTimer()
                            Timber.d("subscribed to safety timer. end coroutine")
                            break
                        }
                        Timber.e("unable to subscribe to safety timer, retry in 1 second.")
                        delay(1000L)
                    }
                }
            }
        }

        // These flags are also set on the resume path.
        App.applicationContext().activeSafetyTimer = true
        instance.isTimerActive = true

        // The countdown and location streaming need at least one recipient.
        if (contactCount > 0) {
            setStreamingTimer()
        }
        if (contactCount > 0) {
            createLocationRequest()
        }
    }

    fun subscribeToSafetyTimer() {
        // The !! throws if no timer id has been set.
        signalRService.hubConnection.send("SubscribeToSafetyTimer", instance.timerId!!)
    }

    /**
     * Seconds come from secondsUntilExpiration when it is set. Otherwise they are computed from
     * startedOn plus duration minutes minus now, and with no timer at all they are the field's
     * minutes times 60.
     */
    private fun setStreamingTimer() {
        val thisInstance = this
        val runnable = Runnable {
            val expiration: DateTime
            val timer = instance.safetyTimer

            val duration: Int = if (timer != null && timer.secondsUntilExpiration != null) {
                timer.secondsUntilExpiration!!
            } else if (timer != null) {
                val now = DateTime.now(DateTimeZone.UTC)
                expiration = DateTime.parse(timer.startedOn).plusMinutes(timer.duration)
                // Example: startedOn 12:00:00 with duration 20 and now 12:05:30 gives 870 seconds.
                Seconds.secondsBetween(now, expiration).seconds
            } else {
                thisInstance.duration * 60
            }

            // Cancelling the previous countdown keeps only one running.
            thisInstance.countDownTimer?.cancel()
            // Ticks every 1000 ms. A duration of zero or less ends the countdown at once.
            thisInstance.countDownTimer = object : CountDownTimer(duration * 1000L, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    val secondsLeft = (millisUntilFinished / 1000).toInt()

                    // Seconds are broadcast only while isAppOnForeground reports the named package
                    // as in the foreground.
                    if (isAppOnForeground(thisInstance, "edu.ut.spartansos")) {
                        thisInstance.broadcastSeconds(secondsLeft)
                    }

                    // secondsLeft is the millisecond count divided down, so the low-time warning
                    // fires on the tick that reads exactly 120.
                    if (secondsLeft == 120) {
                        thisInstance.warningNotification(2)
                    }
                }

                // Only the expiry notification is posted here. The emergency hand-off and stopSelf
                // come from the hub's SafetyTimerExpired event.
                override fun onFinish() {
                    thisInstance.scope.launch {
                        thisInstance.warningNotification(0)
                        Timber.d("safetyR timer ended")
                    }
                }
            }.start()
        }

        // CountDownTimer delivers its callbacks through a Handler. Posting to the main looper
        // makes sure the timer is built on a thread with a Looper, even when this is called from a
        // coroutine.
        val handler = Handler(Looper.getMainLooper())
        handler.post(runnable)
    }

    /**
     * Updates are delivered on the main looper to locationCallback, which must already have been
     * created by createLocationCallBack.
     */
    fun createLocationRequest() {
        locationRequest = LocationRequest()
        locationRequest.interval = TRACKER_DESIRED_INTERVAL
        locationRequest.fastestInterval = TRACKER_FASTEST_INTERVAL
        locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY

        fusedLocationClient.requestLocationUpdates(
            locationRequest, locationCallback, Looper.getMainLooper()
        )
    }

    /**
     * For each fix, the callback stores the coordinates, starts a geocode and posts a tracker. The
     * tracker's sessionId is "Undetermined" until a timer id exists, and both accuracy fields take
     * the same horizontal accuracy value.
     */
    private fun createLocationCallBack() {
        locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                for (location in locationResult.locations) {
                    Timber.d("Safety Timer Location Callback: " + location.latitude + " " + location.longitude + " " + location.accuracy)
                    lastKnownLat = location.latitude
                    lastKnownLng = location.longitude
                    // Geocoding is launched in scope on the IO dispatcher so the blocking
                    // getFromLocation call does not run on the main thread.
                    scope.launch(Dispatchers.IO) { getAddressFromGeocoder(lastKnownLat, lastKnownLng) }
                    val tracker = Tracker(
                        sessionId = instance.timerId ?: "Undetermined",
                        lat = lastKnownLat,
                        lng = lastKnownLng,
                        address = address,
                        type = "MobileSafetyTimer",
                        email = email,
                        bssid = null,
                        horizontalAccuracy = location.accuracy,
                        verticalAccuracy = location.accuracy
                    )
                    apiService.updateTrackerAsync(tracker)
                }
            }
        }
    }

    /**
     * The notification opens SafetyTimerActivity when tapped. Android S and above require an
     * explicit mutability flag on a PendingIntent, so FLAG_MUTABLE is added there.
     */
    private fun setForegroundNotification() {
        var flags = 0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flags = flags or PendingIntent.FLAG_MUTABLE
        }
        val launchActivityIntent = Intent(this, SafetyTimerActivity::class.java)
        val launchActivityPIntent = PendingIntent.getActivity(this, 0, launchActivityIntent, flags)


        // Create the notification
        val notification: Notification = NotificationCompat.Builder(this, "primary_notification_channel")
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(getString(R.string.safety_timer_activated_title))
            .setContentText(getString(R.string.safety_timer_activated_body))
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setTicker("Ticker")
            .setContentIntent(launchActivityPIntent) // Set the intent that fires when the user clicks the notification.
            .setLocalOnly(true)
            .build()

        // Start foreground service.
        startForeground(ONGOING_NOTIFICATION_ID, notification)
    }

    /**
     * A timeRemaining of 0 selects the expired text, and any other value selects the low-time
     * text. Both use id 7001, so the expiry notice replaces the warning.
     */
    fun warningNotification(timeRemaining: Int) {
        val title: String
        val body: String
        if (timeRemaining == 0) {
            title  = getString(R.string.safety_timer_expired_title)
            body = getString(R.string.safety_timer_expired_body)
        }
        else {
            title  = getString(R.string.safety_timer_low_warning_title)
            body = getString(R.string.safety_timer_low_warning_body)
        }

        val context: Context = this
        val newMainActivityIntent = Intent(context, MainActivity::class.java)

        // FLAG_IMMUTABLE is used for this MainActivity intent.
        val pendingIntent = PendingIntent.getActivity(
            context, 0, newMainActivityIntent, PendingIntent.FLAG_IMMUTABLE
        )

        val builder: NotificationCompat.Builder =
            NotificationCompat.Builder(context, "primary_notification_channel")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(body)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setLocalOnly(true) // Only from the local device

        // Gets an instance of the NotificationManager service
        val mNotifyMgr = NotificationManagerCompat.from(context)
        mNotifyMgr.notify(7001, builder.build())
    }

    /**
     * Sent on every tick while the package is in the foreground; the UI reads the remaining
     * seconds from the extra.
     */
    fun broadcastSeconds(secondsLeft: Int) {
        val broadcastIntent = Intent("seconds-remaining")
        broadcastIntent.putExtra("seconds", secondsLeft)
        sendBroadcast(broadcastIntent)
    }

    /**
     * Blocks on the geocoder, so callers run it on the IO dispatcher. It formats the result as
     * "number street, city, state zip", with missing parts left empty. If the result is not
     * exactly one address, or an IOException is thrown, the stored address is left unchanged.
     */
    fun getAddressFromGeocoder(lat: Double, lng: Double) {
        try {
            val geocoder = Geocoder(this, Locale.getDefault())
            val addresses: List<Address>? = geocoder.getFromLocation(lat, lng, 1)
            if (addresses != null && addresses.size == 1) {
                val address = addresses[0]
                if (address != null) {
                    val streetNumber = if (address.subThoroughfare != null) address.subThoroughfare else ""
                    val streetName = if (address.thoroughfare != null) address.thoroughfare else ""
                    val city = if (address.locality != null) address.locality else ""
                    val state = if (address.adminArea != null) address.adminArea else ""
                    val zipCode = if (address.postalCode != null) address.postalCode else ""

                    this.address =
                        "$streetNumber $streetName, $city, $state $zipCode"
                } else {
                    this.address = null
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Updates the running timer and restarts the countdown. The new remaining seconds default to
     * the stored value, or 0. The extra length is added to duration. Because
     * secondsUntilExpiration is now set, the countdown restarts from those seconds, not from
     * duration. Example: 300 seconds and an extra of 10 move duration from 20 to 30, and the
     * countdown restarts at 300.
     */
    private val updateTimerDurationReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if(instance.safetyTimer != null) {
                val previousSecondsLeft: Int = instance.safetyTimer!!.secondsUntilExpiration ?: 0
                val secondsLeft = intent.getIntExtra("safetyTimerSecondsRemaining", previousSecondsLeft)

                val extraLengthToAdd = intent.getIntExtra("extraSafetyTimerDuration", 0)
                instance.safetyTimer!!.secondsUntilExpiration = secondsLeft
                instance.safetyTimer!!.duration = instance.safetyTimer!!.duration + extraLengthToAdd

                // setStreamingTimer cancels the countdown again, so this cancel is only an extra
                // guard.
                if(countDownTimer != null) {
                    countDownTimer!!.cancel()
                }
                setStreamingTimer()
            }
        }
    }


    /**
     * Cleanup on stop: cancels the countdown, closes the hub connection, clears the active-timer
     * state on the App and companion instance, stops location updates and unregisters the duration
     * receiver.
     */
    override fun onDestroy() {
        super.onDestroy()
        Timber.d("safetyR service onDestroy")

        if (countDownTimer != null) {
            countDownTimer!!.cancel()
        }

        signalRService.closeConnection()

        App.applicationContext().activeSafetyTimer = false
        App.applicationContext().activeSafetyTimerId = null
        instance.isTimerActive = false
        instance.timerId = null

        // The panic flag is read, then reset, so the next timer starts with it false.
        cancelByPanic = App.applicationContext().cancelByPanic
        App.applicationContext().cancelByPanic = false

        fusedLocationClient!!.removeLocationUpdates(locationCallback)
        try {
            // An exception thrown while unregistering is logged, not rethrown.
            unregisterReceiver(updateTimerDurationReceiver)
        } catch (error: Exception) {
            Timber.e("Failed to unregister receiver in SafetyTimerActivity")
        }
    }
}
