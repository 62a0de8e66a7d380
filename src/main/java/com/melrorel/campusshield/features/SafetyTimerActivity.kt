/*
 * Shows a running safety timer, starts its background service and keeps the screen in step with it
 * through local broadcasts. Launch extras carry either a serialized active timer or separate
 * duration, description and contact fields; these are copied into fields and then forwarded to
 * SafetyTimerService unless a timer is already active. Broadcasts from the service and the panic
 * slider drive the countdown text, the start-status warnings, the list of people who viewed the
 * timer, and the exits to emergency screens. That viewer list is also fetched from the API every
 * 10 seconds and redrawn every 2 seconds by two main-thread handlers. Ending the timer needs a PIN
 * that matches the stored one; stopTimer then resolves the timer on the server unless a panic
 * cancelled it, stops the service and finishes.
 */
package com.melrorel.campusshield.features

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View

import androidx.core.content.ContextCompat

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.material.snackbar.Snackbar
import com.melrorel.campusshield.App
import com.melrorel.campusshield.MainActivity
import com.melrorel.campusshield.R
import com.melrorel.campusshield.accessories.PanicSliderFragment
import com.melrorel.campusshield.accessories.PinFragment
import com.melrorel.campusshield.databinding.ActivitySafetyTimerBinding
import com.melrorel.campusshield.helpers.Base
import com.melrorel.campusshield.services.SafetyTimerService
import com.melrorel.shared.Preferences.Store
import com.melrorel.shared.api.ApiResultHandler
import com.melrorel.shared.api.MelroRelApiService
import com.melrorel.shared.helpers.darkenColorBy
import com.melrorel.shared.helpers.getOffsetGrey
import com.melrorel.shared.helpers.getRelativeTime
import com.melrorel.shared.helpers.isAppOnForeground
import com.melrorel.shared.helpers.lightenColorBy
import com.melrorel.shared.models.ExtendSafetyTimerParams
import com.melrorel.shared.models.ResolveSafetyTimerParams
import com.melrorel.shared.models.SafetyTimer
import com.melrorel.shared.models.TrackerViewEvent

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.joda.time.DateTime

import timber.log.Timber

/**
 * Implements the PinFragment listener so that the hosted PIN pad reports entered PINs to
 * submitPin.
 */
class SafetyTimerActivity : Base(), PinFragment.OnFragmentInteractionListener {
    /**
     * Set when the service reports zero contacts; togglePinView then ends the timer at once
     * instead of opening the PIN view.
     */
    private var abortTimer: Boolean = false
    /**
     * Guards against double registration, because registerReceivers runs in both onCreate and
     * onResume.
     */
    private var receiversRegistered: Boolean = false
    /**
     * Created in initUI; submitPin calls clearPin on it after a wrong PIN.
     */
    private lateinit var pinFragment: PinFragment
    var mapView: MapView? = null
    /**
     * Both handlers are created in initMapAndListeners and dereferenced in onDestroy, so onCreate
     * must reach that call first.
     */
    lateinit var getTrackerViewEventsHandler: Handler
    lateinit var updateViewEventsUIHandler: Handler
    /**
     * Null until the first fetch or the first accepted broadcast; each fetch replaces the whole
     * list with the server's result.
     */
    private var trackerViewEvents: List<TrackerViewEvent>? = null
    private var googleMap: GoogleMap? = null
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    /**
     * Built in startSafetyTimerService even when the service is not started, so stopTimer can
     * always pass it to stopService.
     */
    private lateinit var timerIntent: Intent
    /**
     * Non-null only when launched with a serialized active timer; startSafetyTimerService uses it
     * to choose between sending JSON and sending separate fields.
     */
    var activeSafetyTimer: SafetyTimer? = null

    // Whether emergency services are enabled for this timer
    var emergencyServicesEnabled: Boolean = false

    private lateinit var binding: ActivitySafetyTimerBinding
    /**
     * These defaults apply when no extras arrive; they are also what the try-again dialog sends
     * back to TimerSetupActivity.
     */
    var contactIds: String = ""
    /**
     * If extras exist without a "duration" key, getInt returns 0 and replaces this 20.
     */
    var duration: Int = 20
    var description: String = "Setting a Timer"

    /**
     * The single API client used to fetch view events, extend the timer and end it.
     */
    private val apiService = MelroRelApiService.melroRelApi

    /**
     * Must run first in onCreate, because every later step and receiver reads binding.
     */
    private fun initUI(){
        // Sets up the ActivitySafetyTimerBinding and is responsible for content bindings
        binding = ActivitySafetyTimerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        /*
         *  Sets up the top action bar with navigation back
         *  */
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Get Institution Settings from Shared Prefs
        val sharedPref = this.getSharedPreferences(
            getString(R.string.preference_file_key), Context.MODE_PRIVATE
        )
        // Institution settings decide the warning text and whether the panic slider is shown.
        val settings = Store().deserializeInstitutionSettings(
            sharedPref.getString(getString(R.string.institution_settings), ""))

        /* Sets the control background color and text color to the primary color of the
         *  Institution
         */
        binding.timerBackground.setBackgroundColor(Color.parseColor(this.primaryColor))
        binding.timerView.setBackgroundColor(Color.parseColor(this.primaryColor))
        binding.timerControlsView.visibility = View.VISIBLE
        binding.timerImage.setTextColor(
            lightenColorBy(Color.parseColor(this.primaryColor), 90f))
        binding.extendTimerButton1.setBackgroundColor(Color.WHITE)
        binding.extendTimerButton1.setTextColor(Color.parseColor(this.primaryColor))
        binding.extendTimerButton2.setBackgroundColor(Color.WHITE)
        binding.extendTimerButton2.setTextColor(Color.parseColor(this.primaryColor))
        binding.extendTimerButton3.setBackgroundColor(Color.WHITE)
        binding.extendTimerButton3.setTextColor(Color.parseColor(this.primaryColor))
        binding.togglePinViewButton.setBackgroundColor(Color.parseColor(this.primaryColor))
        binding.togglePinViewButton.text = getString(R.string.safety_timer_end_timer)
        binding.safetyPinView.setBackgroundColor(Color.parseColor(this.primaryColor))
        // The cancel text colour is a grey offset of the primary colour, then darkened.
        binding.cancelPinButton.setTextColor(
            darkenColorBy(getOffsetGrey(Color.parseColor(this.primaryColor)), 90f))
        binding.warningLabel.text = getString(
            R.string.safety_timer_security_warning,
            settings.institutionContactName,
        )


        // Put the PinFragment into its container
        pinFragment = PinFragment.newInstance(
            4,
            this.primaryColor,
            "#ffffff"
        )

        // One transaction adds the PIN pad and, when enabled, the panic slider, and both are
        // committed together.
        val trx = this.supportFragmentManager.beginTransaction()
        trx.replace(R.id.safetyTimerPin, pinFragment)
        // The slider is hidden only when the emergency slider and local-assist types are both
        // disabled; otherwise it gets the institution colours and flags.
        if (!settings.emergencySliderEnabled && !settings.areLocalAssistIncidentTypesEnabled){
            binding.safetyTimerPanicSlider.visibility = View.GONE
        } else {
            binding.safetyTimerPanicSlider.visibility = View.VISIBLE
            trx.replace(R.id.safetyTimerPanicSlider, PanicSliderFragment.newInstance(
                false, settings.emergencySliderEnabled,
                settings.areLocalAssistIncidentTypesEnabled, this.emergencyColor,
                this.primaryColor, this.localAssistColor,
                settings.localAssistButtonInverted, settings.emergencyButtonsEnabled, true))
        }
        trx.commit()

        // Click listeners
        binding.extendTimerButton1.setOnClickListener{
            extendTimer(5)
        }
        binding.extendTimerButton2.setOnClickListener {
            extendTimer(10)
        }
        binding.extendTimerButton3.setOnClickListener {
            extendTimer(30)
        }
        // Both buttons go through togglePinView: cancel hides an open PIN view, the toggle opens
        // it, and either one exits when abortTimer is set.
        binding.cancelPinButton.setOnClickListener{
            togglePinView()
        }
        binding.togglePinViewButton.setOnClickListener {
            togglePinView()
        }
    }

    /**
     * Called when 5 or fewer seconds remain. The toggle button stays enabled with only a new
     * label, so it still opens the PIN view.
     */
    fun disableAllButtons() {
        binding.extendTimerButton1.isEnabled = false
        binding.extendTimerButton2.isEnabled = false
        binding.extendTimerButton3.isEnabled = false
        binding.cancelPinButton.isEnabled = false
        binding.togglePinViewButton.text = getString(R.string.safety_timer_exit_timer)
    }


    /**
     * Turns each "seconds-remaining" broadcast into HH:MM:SS text.
     */
    private val mMessageReceiverSeconds = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val seconds: Int = intent.getIntExtra ("seconds" , 0)
            Timber.d("Seconds Remaining: $seconds")

            // Example: 3725 seconds gives 3725/3600 = 1 hour, 125/60 = 2 minutes and 3725%60 = 5
            // seconds, shown as "01:02:05".
            val hours: Int = seconds / 3600
            val minutes: Int = seconds % 3600 / 60
            val secs: Int = seconds % 60

            val displayTime = listOf(hours, minutes, secs)
                .map { it.toString().padStart(2, '0') }
                .joinToString(":")
            binding.time.text = displayTime

            // Runs on every broadcast at or below 5 seconds. A missing extra reads as 0, which
            // disables the buttons and shows the expired text.
            if (seconds <= 5){
                disableAllButtons()
            }
            if (seconds <= 1){
                binding.time.text = (this@SafetyTimerActivity).getString(R.string.expired)
            }
        }
    }

    /**
     * Handles "panic-from-slider" by ending this screen and opening EmergencyResultActivity.
     */
    private val mMessageReceiverPanic = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Mark the timer as cancelled by panic before stopping it and launching Emergency Result
            App.applicationContext().cancelByPanic = true
            stopTimer()
            val emergencyIntent = Intent(context, EmergencyResultActivity::class.java)
            emergencyIntent.putExtra("panicType", intent.getIntExtra("panicType", 3))
            // The same extra decides local assist: only panicType 5 gives true, and a missing
            // extra defaults to 3, which gives false.
            emergencyIntent.putExtra("isLocalAssist", intent.getIntExtra("panicType", 3) == 5)
            startActivity(emergencyIntent)
        }
    }

    /**
     * Handles "safety-timer-start". A missing timerStarted extra counts as a failed start.
     */
    private val mMessageReceiverFailedToStart = object : BroadcastReceiver(){
        override fun onReceive(context: Context, intent: Intent) {
            val isStart = intent.getBooleanExtra("timerStarted", false)
            val contactCount = intent.getIntExtra("contactCount", 0)
            val failedToNotifySecurity = intent.getBooleanExtra("failedToNotifySecurity", false)
            if (!isStart){
                // Show a dialog saying it failed to start
                // Should go back to previous screen and try again
                val dialogBuilder = AlertDialog.Builder(context)
                    .setMessage(getString(R.string.safety_timer_failed_to_start_error))
                    .setPositiveButton(getString(R.string.go_home)) { _, _ ->
                        val homeIntent = Intent(context, MainActivity::class.java)
                        // CLEAR_TOP with NEW_TASK brings MainActivity back to the top of its task.
                        homeIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or
                                Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(homeIntent)
                    }
                    .setNeutralButton(getString(R.string.try_again)) { _, _ ->
                        startActivity(Intent(context, TimerSetupActivity::class.java)
                            .putExtra("contactIds", contactIds)
                            .putExtra("emergencyServicesEnabled", emergencyServicesEnabled))
                        // Try again reopens setup with the same contacts and emergency flag, then
                        // closes this screen.
                        finish()
                    }
                val alertDialog: AlertDialog = dialogBuilder.create()
                alertDialog.apply {
                    // The dialog cannot be dismissed by back or by tapping outside, so the user
                    // must choose one of its two buttons.
                    setCancelable(false)
                    setCanceledOnTouchOutside(false)
                    show()
                }
                // Clear the timer service
                val timerIntent = Intent(context, SafetyTimerService::class.java)
                stopService(timerIntent)
            } else {
                // If security could not be notified, display a warning
                if (failedToNotifySecurity)
                    binding.warningView.visibility = View.VISIBLE

                // Edit the textview with updated # of contacts
                if (contactCount < 1){
                    binding.timerDescription.text = getString(R.string.safety_timer_not_shared_warning)
                    binding.timerImage.text = getString(R.string.fa_exclamation_triangle)
                    binding.extendTimerButton1.visibility = View.GONE
                    binding.extendTimerButton2.visibility = View.GONE
                    binding.extendTimerButton3.visibility = View.GONE
                    binding.timerDescription.text = getString(R.string.safety_timer_not_shared_warning)
                    binding.timerImage.text = getString(R.string.fa_exclamation_triangle)
                    binding.togglePinViewButton.text = getString(R.string.safety_timer_exit_timer)
                    abortTimer = true
                } else {
                    // The string is formatted with the number of contacts who receive the
                    // location.
                    binding.timerDescription.text = getString(R.string.safety_timer_location_shared, contactCount)
                    binding.timerImage.text = getString(R.string.fa_map_marker_alt)
                }
            }
        }
    }

    /**
     * Adds or refreshes one viewer entry from a "safety-timer-tracker-view-event" broadcast.
     */
    private val mMessageReceiverTrackerViewEvent = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Update the existing Listed View event or append a new one to the list
            val safetyTimerTrackerViewId: Int = intent.getIntExtra ("id" , 0)
            val institutionId: Int = intent.getIntExtra ("institutionId" , 0)
            val rawDispatcherId: Int = intent.getIntExtra ("dispatcherId" , 0)
            // An id of 0 means the extra is absent. Mapping it to null keeps it from matching any
            // event in the loop below.
            val dispatcherId: Int? = if (rawDispatcherId == 0) {
                null
            } else {
                rawDispatcherId
            }
            val rawEmergencyContactId: Int = intent.getIntExtra ("emergencyContactId" , 0)
            val emergencyContactId: Int? = if (rawEmergencyContactId == 0) {
                null
            } else {
                rawEmergencyContactId
            }
            val tempViewedOn = intent.getStringExtra("viewedOn")
            // A missing viewedOn is treated as viewed now.
            val viewedOn = tempViewedOn ?: DateTime.now().toString()
            val tempDisplayName = intent.getStringExtra("displayName")
            val displayName = tempDisplayName ?: "Unknown"

            var alreadyDisplayed = false
            // Before the first fetch there is no list yet. An entry matches by dispatcher id or
            // by emergency contact id, and only its viewedOn changes.
            trackerViewEvents?.forEachIndexed {
                index: Int, event: TrackerViewEvent ->
                if ((dispatcherId != null && event.dispatcherId == dispatcherId) ||
                    (emergencyContactId != null && event.emergencyContactId == emergencyContactId)){
                    // Only viewedOn is changed, in place. Because the lambda return only moves to
                    // the next element, every matching entry is updated.
                    trackerViewEvents!![index].viewedOn = viewedOn
                    alreadyDisplayed = true;
                    return@forEachIndexed // continue to next element
                }
            }

            // A new entry is appended only when App has an active timer id; otherwise the
            // broadcast adds nothing, but the list is still redrawn.
            if (!alreadyDisplayed){
                App.applicationContext().activeSafetyTimerId?.let {
                    // orEmpty lets this append work before the first fetch, and plus builds a new
                    // list rather than changing the old one.
                    trackerViewEvents = trackerViewEvents.orEmpty().plus(TrackerViewEvent(safetyTimerTrackerViewId,
                        institutionId, "SafetyTimer",
                        it,
                        emergencyContactId, dispatcherId,displayName,
                        viewedOn, false));
                }
            }
            // Redraws right away instead of waiting up to 2 seconds for the periodic task.
            updateListOfTrackerViewEvents()
        }
    }

    /**
     * Handles "launch-emergency-from-safety-timer-service". EmergencyResultActivity opens only
     * when isAppOnForeground reports true for the given package name; in both cases this activity
     * finishes.
     */
    private val mLaunchEmergencyMessageReceiver = object : BroadcastReceiver(){
        override fun onReceive(context: Context, intent: Intent) {
            // Start Emergency Result Activity
            Timber.d("safetyR in activity, launching emergency")
            val existingPanicId = intent.getStringExtra("existingPanicId")

            /* If the app is in the foreground, the EmergencyResultActivity should be started
             * If the app is in the background, this activity is just finished
             */
            if (isAppOnForeground(this@SafetyTimerActivity, "edu.ut.spartansos")){
                val intent = Intent(context, EmergencyResultActivity::class.java)
                intent.putExtra("existingPanicId", existingPanicId)
                startActivity(intent)
                finish()
            } else {
                Timber.e("FINISH SAFETY TIMER ACTIVITY FROM BACKGROUND")
                finish()
            }
        }
    }

    /**
     * The flag is set before registering, so a repeated call returns early. RECEIVER_NOT_EXPORTED
     * keeps broadcasts from other apps out of these receivers.
     */
    private fun registerReceivers(){
        if (receiversRegistered) return
        receiversRegistered = true
        // Register the receivers (Seconds sent via Service / Intent from Panic Fragment)
        ContextCompat.registerReceiver(
            this,
            mMessageReceiverSeconds,
            IntentFilter("seconds-remaining"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        ContextCompat.registerReceiver(
            this,
            mMessageReceiverPanic,
            IntentFilter("panic-from-slider"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        ContextCompat.registerReceiver(
            this,
            mMessageReceiverFailedToStart,
            IntentFilter("safety-timer-start"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        ContextCompat.registerReceiver(
            this,
            mMessageReceiverTrackerViewEvent,
            IntentFilter("safety-timer-tracker-view-event"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        ContextCompat.registerReceiver(
            this,
            mLaunchEmergencyMessageReceiver,
            IntentFilter("launch-emergency-from-safety-timer-service"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
    }

    /**
     * unregisterReceiver throws for a receiver that is not registered. onDestroy after onPause
     * therefore throws on the first call, and the callers' catch absorbs it.
     */
    private fun unregisterReceivers(){
        receiversRegistered = false
        unregisterReceiver(mMessageReceiverSeconds)
        unregisterReceiver(mMessageReceiverPanic)
        unregisterReceiver(mMessageReceiverFailedToStart)
        unregisterReceiver(mMessageReceiverTrackerViewEvent)
        unregisterReceiver(mLaunchEmergencyMessageReceiver)
    }

    /**
     * MapView lifecycle calls are forwarded by hand. The redraw loop starts here, but the fetch
     * loop starts only once the map is ready.
     */
    private fun initMapAndListeners(savedInstanceState: Bundle?){
        mapView = binding.map
        mapView?.onCreate(savedInstanceState)
        mapView?.onResume()

        try {
            MapsInitializer.initialize(applicationContext)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)

        getTrackerViewEventsHandler = Handler(Looper.getMainLooper())
        updateViewEventsUIHandler = Handler(Looper.getMainLooper())
        updateViewEventsUIHandler.post(updateTrackerViewEventsTask)
        mapView?.getMapAsync { mMap ->
            googleMap = mMap
            // Enabling the my-location layer needs a granted location permission; the Maps SDK
            // throws SecurityException without it.
            googleMap?.isMyLocationEnabled = true
            googleMap?.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.empty_map_style))

            // lastLocation can hold null when there is no known fix; the camera then stays at its
            // default position.
            val lastLocation = fusedLocationClient.lastLocation
            lastLocation.addOnSuccessListener { location ->
                val latitude = location?.latitude
                val longitude = location?.longitude
                if (latitude != null && longitude != null) {
                    val userLocation = LatLng(latitude, longitude)
                    val cameraPosition = CameraPosition.Builder()
                        .target(userLocation)
                        .zoom(17f)
                        .build()
                    googleMap?.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
                }
            }
            // The first run fetches immediately and then every 10 seconds. onCreate also fetches
            // directly, so an early fetch can happen twice.
            getTrackerViewEventsHandler.post(getTrackerViewEventsTask)
        }
    }

    /**
     * The order matters: initUI creates binding, the extras fill the fields that
     * startSafetyTimerService forwards, and initMapAndListeners creates the handlers that
     * onDestroy uses.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.tag("SafetyTimer OnCreate")

        initUI()

        val bundle : Bundle? = intent.extras
        if (bundle != null){
            // Is it an existing timer stored in App?
            val hasActiveSafetyTimer = bundle.getBoolean("activeSafetyTimer", false)
            // There are two launch modes: resuming a stored timer from JSON, or starting a new one
            // from separate extras.
            if (hasActiveSafetyTimer) {
                // If so get the active one via JSON
                val activeSafetyTimerJson = bundle.getString("activeSafetyTimerJson")
                if (activeSafetyTimerJson != null) {
                    val store = Store()
                    activeSafetyTimer = store.deserializeSafetyTimer(activeSafetyTimerJson)
                    // The stored timer's values are copied into the fields so that the try-again
                    // dialog sees the same contacts and emergency flag.
                    duration = activeSafetyTimer!!.duration
                    description = activeSafetyTimer!!.description
                    contactIds = activeSafetyTimer!!.contactIds
                    emergencyServicesEnabled = activeSafetyTimer!!.emergencyServicesEnabled
                }
            } else {
                // A missing description or contactIds keeps the current default instead of
                // becoming null.
                duration = bundle.getInt("duration")
                description = bundle.getString("description") ?: description
                contactIds = bundle.getString("contactIds") ?: contactIds
                emergencyServicesEnabled = bundle.getBoolean("emergencyServicesEnabled", false)
            }
        }

        initMapAndListeners(savedInstanceState)
        // Start the service
        startSafetyTimerService()
        registerReceivers()
        getTrackerViewEvents()
    }

    /**
     * Shows a placeholder until the service's next seconds broadcast. registerReceivers does
     * nothing here right after onCreate because of the flag.
     */
    override fun onResume() {
        super.onResume()
        binding.time.text = "--:--:--"

        registerReceivers()
        mapView?.onResume()
    }

    /**
     * While paused no broadcasts are handled, but both handler loops keep running.
     */
    override fun onPause() {
        super.onPause()
        try {
            unregisterReceivers()
        } catch (e: Exception){
            // Just catch any exception and continue
        }

        mapView?.onPause()
    }

    /**
     * The handler callbacks are removed so the self-reposting tasks stop calling into a destroyed
     * activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            unregisterReceivers()
        } catch (e: Exception){
            // Just catch any exception and continue
        }
        getTrackerViewEventsHandler.removeCallbacks(getTrackerViewEventsTask)
        updateViewEventsUIHandler.removeCallbacks(updateTrackerViewEventsTask)
        mapView?.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mapView?.onLowMemory()
    }

    /**
     * Back is swallowed; the screen closes only through stopTimer or the receivers that call
     * finish.
     */
    override fun onBackPressed() {
        // Prevent the user from navigating back
    }

    /**
     * The intent is built before the guard so that timerIntent is initialised even when the
     * service is already running.
     */
    private fun startSafetyTimerService() {
        // Start the Safety Timer Service
        timerIntent = Intent(this, SafetyTimerService::class.java)
        if (activeSafetyTimer != null){
            timerIntent.putExtra("activeSafetyTimer", true)
            val store = Store()
            val activeSafetyTimerJson = store.serializeSafetyTimer(activeSafetyTimer!!)
            timerIntent.putExtra("activeSafetyTimerJson", activeSafetyTimerJson)
        } else {
            // If it's a new timer then put passed values
            timerIntent.putExtra("duration", this.duration)
            timerIntent.putExtra("description", this.description)
            timerIntent.putExtra("contactIds", this.contactIds)
            timerIntent.putExtra("emergencyServicesEnabled", this.emergencyServicesEnabled)
        }

        // If a timer is already active don't start it again
        if (App.applicationContext().activeSafetyTimer || SafetyTimerService.instance.isTimerActive){
            return
        }

        // On API 26 and later, startForegroundService requires the service to call startForeground
        // soon after it starts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.startForegroundService(timerIntent)
        } else {
            startService(timerIntent)
        }
    }

    /**
     * Redraws every 2000 ms so that times from getRelativeTime are recomputed as they age.
     */
    private val updateTrackerViewEventsTask = object : Runnable {
        override fun run() {
            updateListOfTrackerViewEvents()
            updateViewEventsUIHandler.postDelayed(this, 2000)
        }
    }

    /**
     * Reposts itself every 10000 ms even when there is no active timer id, in which case each
     * fetch returns early.
     */
    private val getTrackerViewEventsTask = object : Runnable {
        override fun run() {
            getTrackerViewEvents()
            getTrackerViewEventsHandler.postDelayed(this, 10000)
        }
    }

    /**
     * Runs on the main dispatcher; await suspends without blocking it. Nothing is fetched without
     * an active timer id.
     */
    private fun getTrackerViewEvents() {
        scope.launch(Dispatchers.Main) {

            val safetyTimerId = App.applicationContext().activeSafetyTimerId ?: return@launch

            val response = ApiResultHandler().safeApiCall(
                call = {apiService.getTrackerViewEventsAsync(safetyTimerId).await()},
                errorMessage = "Error getting tracker view events for safety timer")

            trackerViewEvents = response
            updateListOfTrackerViewEvents()
        }
    }

    /**
     * Builds one line per viewer as "name (relative time)", joined by newlines with none trailing;
     * two events give "A (t1)\nB (t2)".
     */
    private fun updateListOfTrackerViewEvents() {
        Timber.d("trackerViewEvent updating ui")
        binding.viewingMapText.text = ""
        if (trackerViewEvents?.isNotEmpty() == true){
            val stringBuilder = StringBuilder()
            trackerViewEvents?.forEachIndexed { index: Int, trackerViewEvent: TrackerViewEvent ->
                val relativeTime = getRelativeTime(this, trackerViewEvent.viewedOn)
                stringBuilder.append(trackerViewEvent.displayName).append(" ($relativeTime)")
                // The newline is skipped after the last index. The -1 fallback for a null list
                // makes the comparison false.
                if (index < (trackerViewEvents?.size ?: -1) - 1){
                    stringBuilder.append("\n")
                }
            }
            binding.viewingMapText.text = stringBuilder
            return
        }
        // A null or empty list shows the no-views text.
        binding.viewingMapText.text = getString(R.string.no_views_yet)
    }

    /**
     * On success, the new remaining seconds and extra duration are broadcast as
     * "update-active-timer-duration"; the countdown then changes through the service's seconds
     * broadcasts.
     */
    private fun extendTimer(minutes: Int){
        // Update number of minutes in the SafetyTimerService and the service handles the updating of the UI
        Timber.d("extending for $minutes")
        scope.launch(Dispatchers.Main){
            if (App.applicationContext().activeSafetyTimerId == null) return@launch

            val safetyTimerId: String = App.applicationContext().activeSafetyTimerId!!
            val requestBody = ExtendSafetyTimerParams(safetyTimerId, minutes)
            val response = ApiResultHandler().safeApiCall(
                call = {apiService.extendSafetyTimerAsync(requestBody).await()},
                errorMessage = "Error getting tracker view events for safety timer")

            if (response?.success == true){
                val intent = Intent("update-active-timer-duration")
                intent.putExtra("safetyTimerSecondsRemaining", response.secondsRemaining)
                intent.putExtra("extraSafetyTimerDuration", response.extraDuration)

                sendBroadcast(intent)
            } else {
                // A failure shows the server's message if there is one, else a generic try-later
                // text.
                val message = response?.message ?: this@SafetyTimerActivity.getString(R.string.error_try_later)
                val snackbar = Snackbar.make(binding.timerBackground, message, Snackbar.LENGTH_LONG)
                    .setAction("Action", null)
                snackbar.show()
            }
        }
    }

    /**
     * An open PIN view is closed and a closed one is opened; ending the timer from it goes through
     * submitPin.
     */
    private fun togglePinView(){
        // If the timer is being aborted then end the service and exit
        if (abortTimer) {
            stopTimer()
            return
        }
        // Toggle the view of the pin (to end the timer)
        if (binding.safetyPinView.visibility == View.VISIBLE) {
            binding.safetyPinView.visibility = View.GONE
        } else {
            binding.safetyPinView.visibility = View.VISIBLE
        }
    }

    /**
     * Compares the entered PIN with the one stored in preferences under secure_pin. A match ends
     * the timer; a mismatch clears the pad and shows an error.
     */
    override fun submitPin(pin: String) {
        val sharedPref = this.getSharedPreferences(
            getString(R.string.preference_file_key), Context.MODE_PRIVATE
        )
        val storedPin = sharedPref.getString(getString(R.string.secure_pin), "")

        if (storedPin == pin) {
            stopTimer()
        } else {
            pinFragment.clearPin()
            val error = getString(R.string.error_unmatched_pin)
            showSnackBar(error)
        }
    }

    private fun stopTimer(){
        // Ends the timer via API unless it was cancelled by a panic,
        // then stops the service and exits
        Timber.d("safetyR stopping timer")

        // Without an active timer id the end request is skipped. The id is read here, before
        // the coroutine starts, so the request uses the id current at stop time.
        val safetyTimerId = App.applicationContext().activeSafetyTimerId

        // The end request finishes before stopService and finish run, so leaving the screen waits
        // on the network call. A failed request still stops the service and exits.
        scope.launch {
            if (!App.applicationContext().cancelByPanic && safetyTimerId != null) {
                endSafetyTimer(safetyTimerId)
            }
            stopService(timerIntent)
            finish()
        }
    }
    /**
     * The response is only logged; callers go on whatever the result.
     */
    private suspend fun endSafetyTimer(safetyTimerId: String){
        val requestBody = ResolveSafetyTimerParams(safetyTimerId)
        val response = ApiResultHandler().safeApiCall(
            call = {apiService.endSafetyTimerAsync(requestBody).await()},
            errorMessage = "Error Ending Safety Timer")
        Timber.d("End safety timer result: ${response?.success}")
    }

    /**
     * The "Action" button has no listener, so tapping it only dismisses the bar.
     */
    private fun showSnackBar(message: String){
        val snackbar = Snackbar.make(binding.timerBackground, message, Snackbar.LENGTH_LONG)
            .setAction("Action", null)
        snackbar.show()
    }
}
