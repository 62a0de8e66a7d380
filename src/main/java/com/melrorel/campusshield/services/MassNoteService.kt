/*
 * Shows an incoming notice as a system notification and stores it in the local Room database, in
 * some cases only when the device lies inside one of the notice's polygons. onStartCommand reads
 * the notice from the start intent. Without a geofence it stores and notifies at once; otherwise
 * it starts high-accuracy location updates and repeats checkLocationAndSubmit every 5 seconds.
 * Both the fused last location and the update callback write the shared lastKnownLat and
 * lastKnownLng, which checkLocationAgainstGeofences tests. Each started notice ends with
 * stopSelf(startId), and onDestroy removes the location updates.
 */
package com.melrorel.campusshield.services

import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.location.Location
import android.media.RingtoneManager
import android.os.IBinder
import android.os.Looper
import android.util.Log

import androidx.core.app.NotificationCompat

import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.SettingsClient
import com.melrorel.campusshield.MainActivity
import com.melrorel.campusshield.R
import com.melrorel.campusshield.repositories.AppRoomDatabase
import com.melrorel.campusshield.repositories.Notification
import com.melrorel.campusshield.repositories.NotificationRepository
import com.melrorel.shared.helpers.hasLocationPermission
import com.melrorel.shared.helpers.stripHrefTags

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.threeten.bp.Instant
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle

class MassNoteService : Service() {

    val TAG = "Tracker"
    /**
     * Created on the first start and reused by later notices; onDestroy uses it to remove the
     * updates registered for locationCallback.
     */
    private var fusedLocationClient: FusedLocationProviderClient? = null
    lateinit var settingsClient: SettingsClient
    lateinit var locationRequest: LocationRequest
    lateinit var locationCallback: LocationCallback
    /** The checks counted as made when a notice's first check runs. */
    var numAttempts = 0
    private var hasRecievedFreshLocation = false

    private var title = ""
    var message = ""
    private var polygonString = ""
    private var checkGeofence = true
    private var type = "massNote"
    var notificationId = 0
    private var categoryId = 0
    private var safetyPolling = false

    val attemptThreshold = 3

    /**
     * Last known fix, written by the last-location listener and the update callback, both on the
     * main thread. It starts at 0.0, 0.0, and a null last location keeps the previous value, so a
     * check can test a fix left from an earlier notice.
     */
    private var lastKnownLat = 0.0
    private var lastKnownLng = 0.0

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Missing string extras keep the previous notice's values, while the id and category fall
        // back to 0.
        title = intent?.extras?.getString("title") ?: title
        message = intent?.extras?.getString("message") ?: message
        polygonString = intent?.extras?.getString("polygonString") ?: polygonString
        checkGeofence = intent?.extras?.getBoolean("checkGeofence") ?: true
        type = intent?.extras?.getString("type") ?: type
        notificationId = intent?.extras?.getInt("notificationId") ?: 0
        categoryId = intent?.extras?.getInt("categoryId") ?: 0
        safetyPolling = intent?.extras?.getBoolean("safetyPolling") ?: false

        // One client and callback serve every notice, so a later notice leaves an earlier one's
        // updates running. The callback must exist before createLocationRequest, whose success
        // listener passes locationCallback (lateinit) to requestLocationUpdates.
        if (fusedLocationClient == null) fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
        if (!::locationCallback.isInitialized) createLocationCallBack()
        // The notification's heading depends only on the type; any type other than the two listed
        // gets the generic heading.
        val pushTitle = when(type){
            "massNote" -> getString(R.string.notifications_new_mass_note)
            "tipSolicitation" -> getString(R.string.notifications_see_something)
            else -> getString(R.string.notifications_new_notification)
        }
        // This notice's own values and start id: a later notice replaces the fields while this one
        // may still be checked.
        val notification = Notification(0, 0, title, message, type, null, System.currentTimeMillis(), categoryId, notificationId, safetyPolling, false)

        // Goes ahead when no geofence is needed or location permission is held; the inner branch
        // then picks the immediate or the geofenced path.
        if(!checkGeofence || this.hasLocationPermission()){
            if (checkGeofence) {
                createLocationRequest()
                checkLocationAndSubmit(startId, notification, polygonString, pushTitle)
            } else {
                // insertToLocalDB only launches its work, so the notification can appear before
                // the row is stored.
                insertToLocalDB(notification)
                sendNotification(notification, pushTitle)
                stopSelf(startId)
            }
        }
        else{
            // Geofence check required but no location permission
            stopSelf(startId)
        }



        // If the process is killed before stopSelf, the system restarts the service with this same
        // intent, and the notice runs again.
        return Service.START_REDELIVER_INTENT
    }

    internal fun checkLocationAndSubmit(startId: Int, notification: Notification, polygons: String, pushTitle: String, attempts: Int = numAttempts){
        // Every attempt asks the fused provider afresh, and fixes that reach locationCallback
        // between attempts also land in the shared fields.
        fusedLocationClient?.lastLocation?.addOnSuccessListener { location: Location? ->
            lastKnownLat = location?.latitude ?: lastKnownLat
            lastKnownLng = location?.longitude ?: lastKnownLng

            Log.d(TAG,"Check Location: " + location?.latitude + " " + location?.longitude+" "+location?.accuracy)

            // The geofence test runs in the listener, before the coroutine starts, against the
            // fields just updated.
            val allowed = checkLocationAgainstGeofences(polygons)

            GlobalScope.launch {
                // With attemptThreshold 3 there are at most four checks, 5 seconds apart (about 15
                // s). After the last one the notice ends without notifying. The service stops once
                // its newest notice has ended.
                if(allowed || attempts >= attemptThreshold){
                    if(allowed){
                        insertToLocalDB(notification)
                        sendNotification(notification, pushTitle)
                    }
                    stopSelf(startId)
                }
                else{
                    // Only the coroutine is suspended; the next attempt registers a new
                    // last-location listener instead of looping here.
                    delay(5*1000)
                    checkLocationAndSubmit(startId, notification, polygons, pushTitle, attempts + 1)
                }
            }
        }
    }

    fun createLocationRequest(){
        // Each geofenced notice builds a fresh request: updates every 5 s, never faster than 3 s,
        // at high accuracy.
        locationRequest = LocationRequest()
        locationRequest.apply {
            interval = 5*1000
            fastestInterval = 3*1000
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        }

        val builder = LocationSettingsRequest.Builder()
            .addLocationRequest(locationRequest)

        settingsClient = LocationServices.getSettingsClient(this)
        val task = settingsClient.checkLocationSettings(builder.build())

        // Updates start only once the device settings meet the request, and they are delivered on
        // the main looper, the same thread as the last-location listener.
        task.addOnSuccessListener {
            fusedLocationClient?.requestLocationUpdates(locationRequest, locationCallback,
                Looper.getMainLooper())

        }

        task.addOnFailureListener{
                exception -> var nominal = (exception is ResolvableApiException)
        }
    }
    private fun createLocationCallBack(){
        locationCallback = object: LocationCallback(){
            override fun onLocationResult(locationResult: LocationResult) {
                // Every location in the batch overwrites the fields, so the last one in the result
                // wins.
                for (location in locationResult.locations){
                    Log.d(TAG, "Panic Location Callback: " + location.latitude + " " + location.longitude+" "+location.accuracy)
                    lastKnownLat = location.latitude
                    lastKnownLng = location.longitude
                    hasRecievedFreshLocation = true
                }
            }
        }
    }

    // Ray-casting point-in-polygon test; polygons are separated by '&', points by '|', coordinates by '@'
    private fun checkLocationAgainstGeofences(polygons: String) : Boolean{
        try {
            // Trailing empty pieces from a trailing separator are dropped. An empty polygons string
            // therefore yields no polygons, and the result is false.
            val strings = polygons.split("&").dropLastWhile { it.isEmpty() }
            // x is longitude and y latitude; the test treats them as flat plane coordinates.
            val x = lastKnownLng
            val y = lastKnownLat
            for (string in strings){
                val points = string.split("|").dropLastWhile { it.isEmpty() }
                val xPoints: ArrayList<Double> = arrayListOf()
                val yPoints: ArrayList<Double> = arrayListOf()

                for (point in points){
                    // Each point is written latitude first, so "lat@lng" puts lat in yPoints and
                    // lng in xPoints.
                    val coords = point.split("@").dropLastWhile { it.isEmpty() }
                    val first = coords[0].toDouble()
                    xPoints.add(coords[1].toDouble())
                    yPoints.add(first)
                }

                val nvert = points.size
                var j = nvert - 1
                var c = false
                // Each edge runs from vertex j to vertex i. When it crosses the line at y and the
                // point lies left of the crossing, c flips, so an odd count means inside. The
                // crossing test makes yPoints[i] and yPoints[j] differ, so the divisor is never
                // zero. Example: "0@0|0@10|10@10|10@0" at lat 5, lng 5: only the edges at lng 0
                // and lng 10 cross lat 5; 5 < 10 flips c and 5 < 0 does not, so c ends true.
                for (i in 0 until nvert) {
                    if ((yPoints[i] > y) != (yPoints[j] > y)
                        && x < (xPoints[j] - xPoints[i]) * (y - yPoints[i]) / (yPoints[j] - yPoints[i]) + xPoints[i]
                    )

                        c = !c
                    j = i
                }
                Log.d("Polygons", "Location in polygon? : ${c}")
                // The first polygon containing the point ends the search; a polygon that does not
                // contain it just moves on to the next.
                if(c){
                    return c
                }
            }
        }
        catch (ex: Exception){
            // A malformed point, such as one missing the '@' part or holding non-numeric text,
            // ends the whole test with false, even if a later polygon would contain the point.
            ex.printStackTrace()
        }
        return false
    }

    internal fun insertToLocalDB(notification: Notification){
        // The database lookup and the insert run in a coroutine. The broadcast follows the insert,
        // so receivers of "mass-note-change" can read the new row.
        GlobalScope.launch {
            val notificationRepository = NotificationRepository(AppRoomDatabase.getDatabase(this@MassNoteService, this).notificationDao())

            notificationRepository.insert(notification)

            broadcastNotification()
        }
    }

    internal fun sendNotification(notification: Notification, pushTitle: String) {
        // The date is the send time, formatted in the device's zone with the localized LONG style.
        val instant = Instant.ofEpochMilli(System.currentTimeMillis())
        val date = LocalDateTime.ofInstant(instant, ZoneId.systemDefault()).format(
            DateTimeFormatter.ofLocalizedDateTime(FormatStyle.LONG).withZone(ZoneId.systemDefault())
        ).toString()
        val intent = Intent(this, MainActivity::class.java).apply {
            putExtra("notificationId", notification.notificationId)
            putExtra("notificationTitle", notification.title)
            putExtra("notificationMessage", notification.message)
            putExtra("notificationType", notification.communicationType)
            putExtra("date", date)
            putExtra("categoryId", notification.extraId ?: 0)
            putExtra("safetyPolling", notification.safetyPolling)
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        var pendingFlags = 0
        // Below API 23 the pending intent can be used once; from 23 on it can be reused. Both are
        // immutable and replace the extras of a matching pending intent.
        if(android.os.Build.VERSION.SDK_INT < 23){
            pendingFlags = PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        }
        else{
            pendingFlags = PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        }
        // Using notificationId as the request code keeps the pending intents of different notices
        // apart, while a notice with the same id updates the earlier one.
        val pendingIntent = PendingIntent.getActivity(this, notification.notificationId /* Request code */, intent,
            pendingFlags)

        var soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        var notificationBuilder = NotificationCompat.Builder(this, "primary_notification_channel")
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(pushTitle)
            .setContentText(notification.message.stripHrefTags())
            .setAutoCancel(true)
            .setSound(soundUri)
            .setLocalOnly(true)
            .setContentIntent(pendingIntent)

        var notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The same notificationId also serves as the notification id, so a repeated notice
        // replaces the shown one instead of adding another.
        notificationManager.notify(notification.notificationId, notificationBuilder.build())
    }

    private fun broadcastNotification(){
        var intentToBroadcast = Intent("mass-note-change")
        sendBroadcast(intentToBroadcast)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the updates that createLocationRequest registered for the shared callback.
        fusedLocationClient?.removeLocationUpdates(locationCallback)
    }
}
