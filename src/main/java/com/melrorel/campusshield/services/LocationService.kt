/*
 * Tracks the device's position with the fused location provider and keeps the latest coordinates
 * and a reverse-geocoded street address for bound clients. Each start replaces the provider
 * client, builds a fresh callback and request, and reads the cached last location once. Continuous
 * updates begin only after the location settings check succeeds. Every fix overwrites lastKnownLat
 * and lastKnownLng and launches a GlobalScope coroutine on the IO dispatcher that geocodes it and
 * replaces address. Clients obtain the instance through LocalBinder and read these values with the
 * getters.
 */
package com.melrorel.campusshield.services

import android.app.Service
import android.content.Intent
import android.location.Geocoder
import android.os.Binder
import android.os.IBinder
import android.os.Looper
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.SettingsClient
import com.melrorel.shared.api.MelroRelApiService
import com.melrorel.shared.models.Address
import timber.log.Timber
import java.io.IOException
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class LocationService : Service() {

    inner class LocalBinder : Binder() { // Class used for the client Binder.  Because we know this service always
        // runs in the same process as its clients, we don't need to deal with IPC.
        val service: LocationService
            get() =// Return this instance of LocationService so clients can call public methods
                this@LocationService
    }

    /**
     * Milliseconds: updates are requested about every 5000 ms and are received no more often than
     * every 3000 ms.
     */
    val DESIRED_INTERVAL: Long = 5000 /* 5 secs */
    val FASTEST_INTERVAL: Long = 3000 /* 3 secs */
    private val apiService = MelroRelApiService.melroRelApi
    private val binder: IBinder = LocalBinder()
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    lateinit var locationCallback: LocationCallback
    lateinit var locationRequest: LocationRequest
    lateinit var settingsClient: SettingsClient
    /**
     * 0.0 stands for no fix; checkLocation also writes 0.0 when no cached location exists.
     */
    private var lastKnownLat = 0.0
    private var lastKnownLng = 0.0
    /**
     * Replaced only when the geocoder returns a result; otherwise the last geocoded address stays.
     */
    private var address: Address? = null


    fun getLastKnownLat(): Double {
        return lastKnownLat
    }

    fun setLastKnownLat(lastKnownLat: Double) {
        this.lastKnownLat = lastKnownLat
    }

    fun getLastKnownLng(): Double {
        return lastKnownLng
    }

    fun setLastKnownLng(lastKnownLng: Double) {
        this.lastKnownLng = lastKnownLng
    }

    fun getAddress(): Address? {
        return address
    }

    fun setAddress(address: Address?) {
        this.address = address
    }

    override fun onBind(intent: Intent): IBinder? {

        Timber.tag("Location")
        return binder
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A repeated start replaces the earlier start's callback, whose updates are removed first.
        if (::fusedLocationClient.isInitialized && ::locationCallback.isInitialized) {
            fusedLocationClient.removeLocationUpdates(locationCallback)
        }
        // The client and callback must exist before createLocationRequest, because its success
        // listener passes both to requestLocationUpdates.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
        createLocationCallBack()
        createLocationRequest()
        checkLocation()
        // START_STICKY asks the system to recreate the service after it is killed; onStartCommand
        // then runs again, possibly with a null intent, which is not read here.
        return START_STICKY
    }

    private fun checkLocation() {
        val locationTask = fusedLocationClient.lastLocation

        locationTask.addOnSuccessListener { location ->
            lastKnownLat = location?.latitude ?: 0.0
            lastKnownLng = location?.longitude ?: 0.0

            Timber.d("Check Location: ${location?.latitude} ${location?.longitude} ${location?.accuracy}")

            // A coordinate of exactly 0.0 on either axis skips geocoding; for example, lat 0.0 and
            // lng 30.5 are stored but not geocoded.
            if (lastKnownLat != 0.0 && lastKnownLng != 0.0) {
                GlobalScope.launch(Dispatchers.IO) { getAddressFromGeocoder(lastKnownLat, lastKnownLng) }
            }
        }
    }

    /**
     * Runs after createLocationCallBack and the client assignment; the settings check is
     * asynchronous, so updates start only when its success listener fires.
     */
    fun createLocationRequest() {
        locationRequest = LocationRequest()
        locationRequest.interval = DESIRED_INTERVAL
        locationRequest.fastestInterval = FASTEST_INTERVAL
        locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        val builder = LocationSettingsRequest.Builder().addLocationRequest(locationRequest)
        settingsClient = LocationServices.getSettingsClient(this)
        val task = settingsClient.checkLocationSettings(builder.build())
        task.addOnSuccessListener {
            // Callbacks arrive on the main thread, which is why geocoding is moved to the IO
            // dispatcher.
            fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper())
        }
        task.addOnFailureListener { e ->
            Timber.e(e.message)
            if (e is ResolvableApiException) {
                // Resolvable settings failures are not handled here.
            }
        }
    }

    private fun createLocationCallBack() {
        locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                // Every fix in a batch overwrites the previous one and is geocoded off the main
                // thread, so the last entry's coordinates win.
                for (location in locationResult.locations) {
                    Timber.d("Panic Location Callback: ${location.latitude} ${location.longitude} ${location.accuracy}")
                    lastKnownLat = location.latitude
                    lastKnownLng = location.longitude
                    GlobalScope.launch(Dispatchers.IO) { getAddressFromGeocoder(location.latitude, location.longitude) }
                }
            }
        }
    }


    private fun getAddressFromGeocoder(lat: Double, lng: Double) {
        try {
            // Get address from lat and lng.
            Timber.d("Latitude: $lat, Longitude: $lng")
            // getFromLocation is synchronous I/O, run on an IO thread. An IOException
            // keeps the previous address.
            val geocoder: Geocoder? = Geocoder(this, Locale.getDefault())

            val list: MutableList<android.location.Address>? =
                geocoder?.getFromLocation(lat, lng, 1)

            // With maxResults 1, an empty list leaves the previous address unchanged.
            if (list != null && list.size == 1) {
                var address: android.location.Address? = list!![0]

                this.address = address?.run {

                    // A missing part is left empty, e.g. " Main St" without a house number.
                    val street = "${subThoroughfare ?: ""} ${thoroughfare ?: ""}"
                    val city = locality
                    val state = adminArea
                    val zip = postalCode
                    // Only street, city, state and zip are filled; the first and third Address
                    // arguments stay null, and city, state or zip may be null when the geocoder
                    // lacks them.
                    Address(null, street, null, city, state, zip)
                }
            }

        } catch (e: IOException) {
            e.printStackTrace()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Stops the updates requested in createLocationRequest, so the callback no longer fires
        // after destruction.
        fusedLocationClient.removeLocationUpdates(locationCallback)
    }


}
