/*
 * Android service that sends a tip to the API, with the device's location attached when asked for
 * and permitted. onStartCommand copies the tip fields from the intent extras. It then either
 * submits at once or starts location updates and reads the last known location before submitting.
 * The update callback and the last-location listener both write lastKnownLat and lastKnownLng, so
 * the Tip carries whichever coordinates were written last before submitTip copies them. submitTip
 * sends the Tip, broadcasts the resulting session id and stops the service, which makes onDestroy
 * remove the updates.
 */
package com.melrorel.campusshield.services

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.os.Looper
import android.util.Log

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
import com.melrorel.campusshield.R
import com.melrorel.shared.api.ApiResultHandler
import com.melrorel.shared.api.MelroRelApiService
import com.melrorel.shared.helpers.hasLocationPermission
import com.melrorel.shared.helpers.Wifi
import com.melrorel.shared.models.GetChatRoomParams
import com.melrorel.shared.models.Tip

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class TipService : Service(){
    val TAG = "Tracker"
    private lateinit var fusedLocationClient: FusedLocationProviderClient

    lateinit var locationRequest: LocationRequest
    lateinit var locationCallback: LocationCallback
    lateinit var settingsClient: SettingsClient

    private var hasRecievedFreshLocation = false
    /**
     * Coordinates stay 0.0 when no location ever arrives, and 0.0 is then what the Tip carries.
     */
    private var lastKnownLat = 0.0
    private var lastKnownLng = 0.0
    private var message = ""
    private var anonymous = false
    private var sendLocation = false
    private var categoryName = "Other"
    private var attachmentIds = ""
    private var categoryId = 0

    /**
     * Counts last-location retries. With attemptThreshold 1, a first null location raises it from
     * 0 to 1 and retries once after five seconds. A second null fails 1 < 1 and submits anyway.
     */
    internal var numAttempts = 0
    internal val attemptThreshold = 1

    internal val apiService = MelroRelApiService.melroRelApi

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int{
        // The elvis fallbacks apply only when the intent or its extras are null. A missing boolean
        // or int key still yields false or 0, and only a missing string key keeps the field's
        // current value.
        message = intent?.extras?.getString("message") ?: message
        anonymous = intent?.extras?.getBoolean("anonymous") ?: anonymous
        sendLocation = intent?.extras?.getBoolean("sendLocation") ?: sendLocation
        categoryName = intent?.extras?.getString("categoryName") ?: categoryName
        categoryId = intent?.extras?.getInt("categoryId") ?: categoryId
        attachmentIds = intent?.extras?.getString("attachmentIds") ?: attachmentIds

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
        // The callback is built on both paths so that onDestroy can pass an initialized callback
        // to removeLocationUpdates.
        createLocationCallBack()
        if (sendLocation && hasLocationPermission(this)) {
            createLocationRequest()
            checkLocationAndSubmit()
            // The intent is redelivered while waiting on location so the tip can still go out if
            // the service is restarted. The location-free path submits immediately and does not
            // ask for a restart.
            return START_REDELIVER_INTENT
        } else {
            // submitTip is a suspend function, so it is launched in a coroutine rather than called
            // from onStartCommand directly.
            GlobalScope.launch { submitTip() }
            return START_NOT_STICKY
        }
    }

    internal fun checkLocationAndSubmit() {
        // lastLocation can be null when the device has no cached fix. The stored coordinates are
        // then kept, possibly ones already set by the update callback.
        fusedLocationClient.lastLocation.addOnSuccessListener { location ->
            lastKnownLat = location?.latitude ?: lastKnownLat
            lastKnownLng = location?.longitude ?: lastKnownLng
            Log.d(
                TAG, "Check Location: " +
                        "${location?.latitude} " +
                        "${location?.longitude} " +
                        "${location?.accuracy}"
            )
            // Running in a coroutine lets the five-second delay wait without blocking the
            // main-thread success listener.
            GlobalScope.launch {
                // Retry once after a delay when no last location is known yet
                if (location == null && numAttempts < attemptThreshold) {
                    numAttempts++
                    delay(5_000)
                    checkLocationAndSubmit()
                } else {
                    submitTip()
                }
            }
        }
    }

    internal suspend fun submitTip() {
        val sharedPrefs = getSharedPreferences(getString(R.string.preference_file_key),Context.MODE_PRIVATE)
        val institutionIdFromPrefs = sharedPrefs.getInt(getString(R.string.institution_id), 0)
        // getString returns the "" default for a missing key, so "Unknown" appears only if the
        // call itself returns null.
        val emailFromPrefs = sharedPrefs.getString(getString(R.string.email), "") ?: "Unknown"
        val phoneFromPrefs = sharedPrefs.getString(getString(R.string.phone), "") ?: "Unknown"
        val fullNameFromPrefs = sharedPrefs.getString(getString(R.string.full_name), "") ?: "Unknown"
        sharedPrefs.getString(getString(R.string.secure_pin), "")
        val authTokenFromPrefs = sharedPrefs.getString(getString(R.string.mobile_auth_token), "") ?: "Unknown"
        val userIdFromPrefs = sharedPrefs.getInt(getString(R.string.user_id), 0)
        sharedPrefs.getString(getString(R.string.uuid), "")
        // An empty BSSID is sent when Wifi reports none.
        val bssid = Wifi(this).getBssid() ?: ""

        val tip = Tip(fullNameFromPrefs, emailFromPrefs, phoneFromPrefs, userIdFromPrefs, institutionIdFromPrefs, lastKnownLat, lastKnownLng, bssid, message, attachmentIds, categoryId, categoryName, anonymous, sendLocation, authTokenFromPrefs)

        // The request runs in its own coroutine, so submitTip returns before the tip is actually
        // sent.
        GlobalScope.launch {
            val handler = ApiResultHandler()
            val getChatRoomParams: GetChatRoomParams? = handler.safeApiCall({ apiService.submitTipAsync(tip).await() }, "Error submitting tip")
            // The broadcast goes out even when no GetChatRoomParams came back, carrying a null
            // sessionId in that case.
            broadcastTipResponse(getChatRoomParams?.sessionId)
            stopSelf()
        }
    }

    /**
     * Asks for high-accuracy updates every 5 s, and no faster than every 3 s. They start only when
     * the settings check succeeds and keep running until onDestroy.
     */
    fun createLocationRequest() {
        locationRequest = LocationRequest().apply {
            interval = 5000
            fastestInterval = 3000
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        }

        val builder = LocationSettingsRequest.Builder()
            .addLocationRequest(locationRequest)

        settingsClient = LocationServices.getSettingsClient(this)

        val task: Task<LocationSettingsResponse> = settingsClient.checkLocationSettings(builder.build())

        task.addOnSuccessListener {
            fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper())
        }

        // A failed settings check starts no updates, so only the last-location read supplies
        // coordinates.
        task.addOnFailureListener { exception ->
            if (exception is ResolvableApiException){
                // Location settings are not satisfied; a service cannot show the resolution dialog.
            }
        }
    }

    private fun createLocationCallBack(){
        locationCallback = object: LocationCallback(){
            override fun onLocationResult(locationResult: LocationResult) {
                // Each location in a batch overwrites the previous one, so the newest in the batch
                // is kept.
                for (location in locationResult.locations){
                    Log.d(TAG, "Panic Location Callback: ${location.latitude} ${location.longitude} ${location.accuracy}")
                    lastKnownLat = location.latitude
                    lastKnownLng = location.longitude
                    hasRecievedFreshLocation = true
                }
            }

        }
    }

    /**
     * Receivers registered for the "tip-response" action get the session id as the "sessionId"
     * extra.
     */
    private fun broadcastTipResponse(sessionId: String?){
        val intent = Intent("tip-response")
        intent.putExtra("sessionId", sessionId)
        sendBroadcast(intent)
    }

    /**
     * The service is only started, never bound, so binding returns null.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onDestroy() {
        super.onDestroy()
        fusedLocationClient.removeLocationUpdates(locationCallback)
    }
}
