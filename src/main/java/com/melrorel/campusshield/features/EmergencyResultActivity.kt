/*
 * Shows the outcome of raising an emergency alert and lets the user act on it. onCreate reads the
 * alert parameters from the launching intent, registers four receivers and calls initiatePanic.
 * initiatePanic loads institution settings, picks a dispatch number, shows a spinner and starts
 * PanicService unless App already reports an active panic. Results come back as broadcasts:
 * "panic-response" picks a success or failure screen, "panic-archived" returns home,
 * "end-panic-video-stream" halts streaming, and "panic-from-slider" restarts the alert or hands
 * off to EmergencyButtonsActivity. Every show...UI method calls prepareUI first, then reveals and
 * wires its own buttons.
 */
package com.melrorel.campusshield.features

import android.Manifest
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import com.melrorel.campusshield.App
import com.melrorel.campusshield.MainActivity
import com.melrorel.campusshield.R
import com.melrorel.campusshield.accessories.Camera2Fragment
import com.melrorel.campusshield.accessories.SpinnerFragment
import com.melrorel.campusshield.databinding.ActivityEmergencyResultBinding
import com.melrorel.campusshield.helpers.Base
import com.melrorel.shared.Preferences.Store
import com.melrorel.shared.helpers.getOffsetGrey
import com.melrorel.shared.helpers.hasLocationPermission
import com.melrorel.shared.helpers.isPermissionGranted
import com.melrorel.shared.helpers.lightenColorBy
import com.melrorel.shared.services.PanicService
import timber.log.Timber

class EmergencyResultActivity : Base(), Camera2Fragment.OnFragmentInteractionListener {
    /**
     * Forwarded to PanicService as an extra; it stays null when the launching intent carries none,
     * and resetLocalVariables keeps it.
     */
    private var existingPanicId: String? = null
    /**
     * Forwarded to PanicService; resetLocalVariables sets it back to 3 before a slider-triggered
     * restart.
     */
    private var panicType = 3
    private var emergencyType: String? = null
    /**
     * Set by startVideoStream and cleared by resetLocalVariables; closeVideoStream does nothing
     * while it is null.
     */
    private var streamingFragment: Camera2Fragment? = null
    /**
     * initiatePanic fills this from settings only while it is null or empty, and every
     * "panic-response" broadcast overwrites it. The call buttons show it and dial it as a tel:
     * URI.
     */
    private var dispatchNumber: String? = null
    private var directTo911 = false
    private lateinit var binding: ActivityEmergencyResultBinding
    private var isLocalAssist = false
    /**
     * Guards registerReceivers so that onCreate followed by onResume does not register the same
     * receiver twice.
     */
    private var receiversRegistered = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityEmergencyResultBinding.inflate(layoutInflater)
        setContentView(binding.root)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        Timber.tag("EmergencyResultActivity")
        Timber.d("Emergency Activity Created")

        // get the nullable existingPanicId to start a trip with
        existingPanicId = intent?.extras?.getString("existingPanicId")
        // Type 3 (slider) when the intent carries no panicType.
        panicType = intent?.extras?.getInt("panicType", panicType) ?: panicType
        emergencyType = intent?.extras?.getString("emergencyType")

        // getBoolean returns false when the key is absent; the elvis operator covers a missing
        // extras bundle or intent.
        isLocalAssist = intent?.extras?.getBoolean("isLocalAssist") ?: false

        Timber.d("safetyR in EmergencyResultActivity with existing id: %s", existingPanicId)

        // onResume registers the same receivers only when they are not registered yet, and onPause
        // removes them, so they only listen while the screen is in the foreground.
        registerReceivers()
        // override is false, so if App already reports an active panic no second service is
        // started and the success screen is shown instead.
        initiatePanic(this, false)
    }

    /**
     * The flag is set before registering, so any later call returns at once until
     * unregisterReceivers clears it. RECEIVER_NOT_EXPORTED means broadcasts from other apps do not
     * reach these receivers.
     */
    private fun registerReceivers() {
        if (receiversRegistered) return
        receiversRegistered = true
        ContextCompat.registerReceiver(
            this,
            mMessageReceiver,
            IntentFilter("panic-response"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        ContextCompat.registerReceiver(
            this,
            archiveReceiver,
            IntentFilter("panic-archived"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        ContextCompat.registerReceiver(
            this,
            endStreamReceiver,
            IntentFilter("end-panic-video-stream"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        ContextCompat.registerReceiver(
            this,
            mMessageReceiverPanic,
            IntentFilter("panic-from-slider"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
    }


    /**
     * Clears the flag first so the next onResume registers again. Android's unregisterReceiver
     * throws for a receiver that is not registered. onDestroy usually calls this after onPause
     * already has, and its try/catch absorbs that exception.
     */
    private fun unregisterReceivers() {
        receiversRegistered = false
        unregisterReceiver(mMessageReceiver)
        unregisterReceiver(archiveReceiver)
        unregisterReceiver(endStreamReceiver)
        unregisterReceiver(mMessageReceiverPanic)
    }

    /**
     * Loads settings, chooses a dispatch number, then either starts PanicService or shows the
     * success screen. With override true, from the slider receiver, the service starts even though
     * App reports an active panic. Example: isLocalAssist false and localEmergencyNumber null
     * gives "911"; with isLocalAssist true, localAssistFallbackNumber is used instead, with the
     * same "911" fallback.
     */
    private fun initiatePanic(context: Context, override: Boolean) {
        val sharedPref = getSharedPreferences(
            getString(R.string.preference_file_key),
            Context.MODE_PRIVATE
        )
        val storedData = sharedPref.getString(getString(R.string.institution_settings), "")
        val storage = Store()
        val settings = storage.deserializeInstitutionSettings(storedData)
        directTo911 = settings.directTo911
        // A number already delivered by a "panic-response" broadcast survives a restart, because
        // resetLocalVariables does not clear it.
        if (dispatchNumber == null || dispatchNumber == "") {
            dispatchNumber =
                if (!isLocalAssist)
                    settings.localEmergencyNumber ?: "911"
                else
                    settings.localAssistFallbackNumber ?: "911"
        }

        // The spinner goes up before the permission check, so both the early return and the
        // service path replace it.
        showLoadingUI()

        // Without location permission the service is never started, and this early return also
        // skips updatePanicWidget.
        if (!hasLocationPermission(this)) {
            showPanicFailedDueToNoPermissionUI()
            return
        }

        Timber.d("Emergency Hex " + emergencyColor)
        if (!App.applicationContext().activePanic || override) {
            // no active panic, start the panic service
            Timber.d("safetyR Panic is not active, starting service")
            // PanicService receives the type, emergency type, existing id and a fixed "phone"
            // device tag.
            val startIntent = Intent(context, PanicService::class.java)
            startIntent.putExtra("panicType", panicType)
            startIntent.putExtra("emergencyType", emergencyType)
            startIntent.putExtra("existingPanicId", existingPanicId)
            startIntent.putExtra("device", "phone")
            // From API 26 on, a service started while the app may be in the background must go
            // through startForegroundService. If that throws, a snackbar appears and the spinner
            // stays up.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    startForegroundService(startIntent)
                } catch (e: Exception) {
                    val snackbar = Snackbar
                        .make(binding.backgroundEmergency, "An error occurred. Please try again.", Snackbar.LENGTH_LONG)
                        .setAction("Action", null)
                    snackbar.show()
                }
            } else {
                startService(startIntent)
            }
        } else {
            Timber.d("Panic already active, showing panic successful ui")
            showPanicSuccessUI()
        }
        // Runs after either branch, so the widget is refreshed whether a service was started or an
        // active panic was found.
        updatePanicWidget()
    }

    /**
     * Receivers were removed in onPause, so broadcasts sent while paused never arrived. Redrawing
     * from App's active flag brings the screen up to date.
     */
    override fun onResume() {
        Timber.d("emergency activity onResume")
        super.onResume()
        registerReceivers()

        if (App.applicationContext().activePanic) {
            if (!hasLocationPermission(this)) {
                showPanicFailedDueToNoPermissionUI()
            } else
                showPanicSuccessUI()
        }
    }

    override fun onPause() {
        Timber.d("emergency activity onPause")
        super.onPause()
        // Unregister since the activity is paused.
        unregisterReceivers()
    }

    /**
     * Common reset that each screen calls first. It hides the spinner, the three buttons, the top
     * text and the center icon, puts the gathering-location text in the center and applies the
     * color scheme. Color.parseColor throws IllegalArgumentException on a string it cannot parse.
     * The text color is the main color's grey offset lightened by 10, and each button gets its own
     * white GradientDrawable with a 25-pixel corner radius.
     */
    private fun prepareUI() {
        binding.emergencyResultSpinner.visibility = View.GONE
        binding.button1.visibility = View.GONE
        binding.button2.visibility = View.GONE
        binding.button3.visibility = View.GONE
        binding.topTextView.visibility = View.GONE

        binding.centerIcon.visibility = View.GONE

        binding.centerTextView.text = getString(R.string.emergency_gathering_location)

        val mainColor = Color.parseColor(if (isLocalAssist) localAssistColor else emergencyColor)
        val textColor = lightenColorBy(mainColor.getOffsetGrey(), 10F)

        binding.centerIcon.setTextColor(textColor)
        binding.centerTextView.setTextColor(textColor)

        binding.backgroundEmergency.setBackgroundColor(mainColor)
        binding.button1Text.setTextColor(mainColor)
        binding.button1Icon.setTextColor(mainColor)

        binding.button2Text.setTextColor(mainColor)
        binding.button2Icon.setTextColor(mainColor)

        binding.button3Text.setTextColor(mainColor)
        binding.button3Icon.setTextColor(mainColor)

        val button1Background = GradientDrawable()
        val button2Background = GradientDrawable()
        val button3Background = GradientDrawable()

        // Set corner radius
        button1Background.cornerRadius = 25f
        button1Background.setColor(Color.WHITE)
        button2Background.cornerRadius = 25f
        button2Background.setColor(Color.WHITE)
        button3Background.cornerRadius = 25f
        button3Background.setColor(Color.WHITE)

        // Apply the GradientDrawable
        binding.button1.background = button1Background
        binding.button2.background = button2Background
        binding.button3.background = button3Background
    }

    /**
     * Success screen, also shown by onResume and by initiatePanic when a panic is already active.
     * Button3 streams video, button2 calls the dispatch number and button1 ends the alert.
     */
    fun showPanicSuccessUI() {
        prepareUI()

        val sharedPref = getSharedPreferences(
            getString(R.string.preference_file_key),
            Context.MODE_PRIVATE
        )
        val storedData = sharedPref.getString(getString(R.string.institution_settings), "")
        val storage = Store()
        val settings = storage.deserializeInstitutionSettings(storedData)

        binding.topTextView.text = getString(R.string.alert_success)
        binding.topTextView.visibility = View.VISIBLE

        binding.centerTextView.text = getString(R.string.location_being_shared)
        binding.centerTextView.visibility = View.VISIBLE

        binding.centerIcon.text = getString(R.string.fa_location_circle)
        binding.centerIcon.visibility = View.VISIBLE

        // The live stream button appears only when the institution enables live video and the
        // alert is not a local assist.
        if (settings.liveVideoEnabled && !isLocalAssist) {
            // show stream to emergency professionals button
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

            binding.button3.visibility = View.VISIBLE
            binding.button3Text.text = getString(R.string.start_live_stream)
            binding.button3Icon.text = getString(R.string.fa_video)
            binding.button3.setOnClickListener {
                // Without camera permission the request uses code 11120.
                // onRequestPermissionsResult matches that code and starts the stream once
                // permission is granted.
                if (isPermissionGranted(this, Manifest.permission.CAMERA)) {
                    startVideoStream()
                } else {
                    ActivityCompat.requestPermissions(
                        this,
                        arrayOf(Manifest.permission.CAMERA),
                        11120
                    )
                }
            }
        } else {
            binding.button3.visibility = View.GONE
        }

        binding.button2.visibility = View.VISIBLE
        binding.button2Text.text = getString(R.string.call, dispatchNumber)
        binding.button2Icon.text = getString(R.string.fa_phone)
        // A scaleX of -1 mirrors the phone glyph horizontally; the failure screens do the same on
        // button3.
        binding.button2Icon.scaleX = -1F
        binding.button2.setOnClickListener {
            // ACTION_CALL dials straight away and needs CALL_PHONE. Without that permission,
            // ACTION_DIAL opens the dialer with the number filled in, which needs no permission.
            if (isPermissionGranted(this, Manifest.permission.CALL_PHONE)) {
                val callIntent = Intent(Intent.ACTION_CALL)
                callIntent.data = Uri.parse("tel:$dispatchNumber")
                startActivity(callIntent)
            } else {
                val dialIntent = Intent(Intent.ACTION_DIAL)
                dialIntent.data = Uri.parse("tel:$dispatchNumber")
                startActivity(dialIntent)
            }
        }

        binding.button1.visibility = View.VISIBLE
        binding.button1Text.text = getString(R.string.end_alert)
        binding.button1Icon.text = getString(R.string.fa_stop)
        // Ending the alert broadcasts activePanic false before opening MainActivity. finish() then
        // leads to onDestroy, which stops PanicService.
        binding.button1.setOnClickListener {
            val intent = Intent("update-active-panic")
            intent.putExtra("activePanic", false)
            this.sendBroadcast(intent)

            val homeIntent = Intent(this, MainActivity::class.java)
            startActivity(homeIntent)
            finish()
        }
    }

    /**
     * Shown when location permission is missing. The center icon stays hidden, because prepareUI
     * hid it and this screen does not reveal it.
     */
    private fun showPanicFailedDueToNoPermissionUI() {
        prepareUI()

        binding.topTextView.text = getString(R.string.alert_failed)
        binding.topTextView.visibility = View.VISIBLE

        binding.centerTextView.text = getString(R.string.error_enable_location)
        binding.centerTextView.visibility = View.VISIBLE

        binding.button3.visibility = View.VISIBLE
        binding.button3Text.text = getString(R.string.call, dispatchNumber)
        binding.button3Icon.text = getString(R.string.fa_phone)
        binding.button3Icon.scaleX = -1F
        binding.button3.setOnClickListener {
            if (isPermissionGranted(this, Manifest.permission.CALL_PHONE)) {
                val callIntent = Intent(Intent.ACTION_CALL)
                callIntent.data = Uri.parse("tel:$dispatchNumber")
                startActivity(callIntent)
            } else {
                val dialIntent = Intent(Intent.ACTION_DIAL)
                dialIntent.data = Uri.parse("tel:$dispatchNumber")
                startActivity(dialIntent)
            }
        }

        binding.button2.visibility = View.VISIBLE
        binding.button2Text.text = getString(R.string.enable_location)
        binding.button2Icon.text = getString(R.string.fa_location_arrow)
        // MainActivity receives requestPermissions true. The active flag is cleared only after
        // MainActivity is started, and then this screen closes.
        binding.button2.setOnClickListener {
            val homeIntent = Intent(this, MainActivity::class.java)
            homeIntent.putExtra("requestPermissions", true)
            startActivity(homeIntent)

            val intent = Intent("update-active-panic")
            intent.putExtra("activePanic", false)
            this.sendBroadcast(intent)

            finish()
        }

        binding.button1.visibility = View.VISIBLE
        binding.button1Text.text = getString(R.string.return_home)
        binding.button1Icon.text = getString(R.string.fa_long_arrow_left)
        binding.button1.setOnClickListener {
            val intent = Intent("update-active-panic")
            intent.putExtra("activePanic", false)
            this.sendBroadcast(intent)

            val homeIntent = Intent(this, MainActivity::class.java)
            startActivity(homeIntent)
            finish()
        }
    }

    /**
     * Shown for the "outsideGeofence" failure reason. It offers only a call button and a
     * return-home button; button2 stays hidden from prepareUI.
     */
    private fun showPanicFailedDueToNoGeofenceUI() {
        prepareUI()

        binding.topTextView.text = getString(R.string.alert_failed)

        binding.centerTextView.text = getString(R.string.emergency_not_within_known_area)
        binding.topTextView.visibility = View.VISIBLE
        binding.centerTextView.visibility = View.VISIBLE

        binding.centerIcon.text = getString(R.string.fa_exclamation_triangle)
        binding.centerIcon.visibility = View.VISIBLE

        val sharedPref = getSharedPreferences(
            getString(R.string.preference_file_key),
            Context.MODE_PRIVATE
        )
        val storedData = sharedPref.getString(getString(R.string.institution_settings), "")
        val storage = Store()
        val settings = storage.deserializeInstitutionSettings(storedData)

        binding.button3.visibility = View.VISIBLE
        binding.button3Text.text = getString(R.string.call, dispatchNumber)
        binding.button3Icon.text = getString(R.string.fa_phone)
        binding.button3Icon.scaleX = -1F
        binding.button3.setOnClickListener {
            if (isPermissionGranted(this, Manifest.permission.CALL_PHONE)) {
                val callIntent = Intent(Intent.ACTION_CALL)
                callIntent.data = Uri.parse("tel:$dispatchNumber")
                startActivity(callIntent)
            } else {
                val dialIntent = Intent(Intent.ACTION_DIAL)
                dialIntent.data = Uri.parse("tel:$dispatchNumber")
                startActivity(dialIntent)
            }
        }

        binding.button1.visibility = View.VISIBLE
        binding.button1Text.text = getString(R.string.return_home)
        binding.button1Icon.text = getString(R.string.fa_long_arrow_left)
        binding.button1.setOnClickListener {
            val intent = Intent("update-active-panic")
            intent.putExtra("activePanic", false)
            this.sendBroadcast(intent)

            val homeIntent = Intent(this, MainActivity::class.java)
            startActivity(homeIntent)
            finish()
        }
    }

    /**
     * Used for "signalRTimeout", "timeout" and any unrecognised failure reason. The center text is
     * formatted with the current dispatch number.
     */
    private fun showPanicFailedDueToServerErrorUI() {
        prepareUI()

        binding.topTextView.text = getString(R.string.alert_failed)

        binding.centerTextView.text =
            getString(R.string.emergency_no_contact_made, dispatchNumber)
        binding.topTextView.visibility = View.VISIBLE
        binding.centerTextView.visibility = View.VISIBLE

        binding.button3.visibility = View.VISIBLE
        binding.button3Text.text = getString(R.string.call, dispatchNumber)
        binding.button3Icon.text = getString(R.string.fa_phone)
        binding.button3Icon.scaleX = -1.0f
        binding.button3.setOnClickListener {
            if (isPermissionGranted(this, Manifest.permission.CALL_PHONE)) {
                val callIntent = Intent(Intent.ACTION_CALL)
                callIntent.data = Uri.parse("tel:$dispatchNumber")
                startActivity(callIntent)
            } else {
                val dialIntent = Intent(Intent.ACTION_DIAL)
                dialIntent.data = Uri.parse("tel:$dispatchNumber")
                startActivity(dialIntent)
            }
        }

        binding.button2.visibility = View.VISIBLE
        binding.button2Text.text = getString(R.string.try_again)
        binding.button2Icon.text = getString(R.string.fa_arrow_rotate_left)
        // Try again does the same as return home here: it clears the active flag, reopens
        // MainActivity and closes this screen.
        binding.button2.setOnClickListener {
            val intent = Intent("update-active-panic")
            intent.putExtra("activePanic", false)
            this.sendBroadcast(intent)

            val homeIntent = Intent(this, MainActivity::class.java)
            startActivity(homeIntent)
            finish()
        }

        binding.button1.visibility = View.VISIBLE
        binding.button1Text.text = getString(R.string.return_home)
        binding.button1Icon.text = getString(R.string.fa_long_arrow_left)
        binding.button1.setOnClickListener {
            val intent = Intent("update-active-panic")
            intent.putExtra("activePanic", false)
            this.sendBroadcast(intent)

            val homeIntent = Intent(this, MainActivity::class.java)
            startActivity(homeIntent)
            finish()
        }
    }

    /**
     * prepareUI hides the spinner container, so it is made visible again here. replace, rather
     * than add, keeps repeated calls from stacking spinner fragments.
     */
    private fun showLoadingUI() {
        prepareUI()

        binding.emergencyResultSpinner.visibility = View.VISIBLE
        val fragment = SpinnerFragment()
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.emergencyResultSpinner, fragment)
        transaction.commit()
    }

    // reset variables used for panic view
    private fun resetLocalVariables() {
        panicType = 3
        emergencyType = null
        streamingFragment = null
        isLocalAssist = false
    }

    /**
     * Releases the portrait lock, puts a new Camera2Fragment into the videoStream container and
     * tells PanicService's instance to start streaming. closeVideoStream reverses the lock and the
     * toggle.
     */
    private fun startVideoStream() {
        // allow the camera to rotate as the user rotates their phone
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        streamingFragment = Camera2Fragment()
        val transaction = supportFragmentManager.beginTransaction()
        // The fragment was assigned on the line above, so the non-null assertion cannot fail here.
        transaction.replace(R.id.videoStream, streamingFragment!!)
        transaction.commit()
        binding.videoStream.visibility = View.VISIBLE

        PanicService.instance.togglePanicStream(true)
    }

    private fun showSnackBar(snack: String) {
        val snackbar = Snackbar
            .make(binding.backgroundEmergency, snack, Snackbar.LENGTH_LONG)
            .setAction("Action", null)
        snackbar.show()
    }

    /**
     * Checks the permission again instead of reading grantResults, so the outcome follows the
     * permission's current state.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // camera permission requested for the live stream
            11120 -> {
                if (!isPermissionGranted(this, Manifest.permission.CAMERA)) {
                    val snack = getString(R.string.camera_permission_required)
                    showSnackBar(snack)
                } else {
                    startVideoStream()
                }
            }

            else -> {}
        }
    }

    /**
     * Handles the result of the start attempt. dispatchNumber becomes the broadcast's value, or
     * "911" when it is absent. shouldStartTracker true shows success whatever failReason says.
     * Example: shouldStartTracker false with "outsideGeofence" shows the geofence screen, while
     * "timeout", null or any other reason shows the server-error screen.
     */
    private val mMessageReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Get extra data included in the Intent
            val failReason = intent.getStringExtra("failReason")

            dispatchNumber = intent.getStringExtra("dispatchNumber") ?: "911"
            val shouldStartTracker = intent.getBooleanExtra("shouldStartTracker", false)

            Timber.d("Receiver Got message: " + dispatchNumber)


            if (shouldStartTracker) {
                showPanicSuccessUI()
            } else {
                when (failReason) {
                    "signalRTimeout", "timeout" -> showPanicFailedDueToServerErrorUI()
                    "outsideGeofence" -> showPanicFailedDueToNoGeofenceUI()
                    else -> showPanicFailedDueToServerErrorUI()
                }
            }
        }
    }

    /**
     * Clears the active flag, opens MainActivity and closes this screen. Closing leads to
     * onDestroy, which stops PanicService.
     */
    private val archiveReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // An alert was ended.
            val clearPanicIntent = Intent("update-active-panic")
            clearPanicIntent.putExtra("activePanic", false)
            sendBroadcast(clearPanicIntent)

            // Emergency was ended
            val homeIntent = Intent(context, MainActivity::class.java)
            startActivity(homeIntent)
            finish()
        }
    }

    /**
     * Every destroy stops PanicService and refreshes the widget, whichever path closed the screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        Timber.d("destroying emergency activity")
        try {
            unregisterReceivers()
        } catch (e: Exception) {
            Timber.d("failed to unregister receiver in EmergencyResultActivity")
        }
        val intent = Intent(this, PanicService::class.java)
        stopService(intent)
        updatePanicWidget()
    }

    /**
     * super is not called, so back does nothing. The screen can only be left through its buttons
     * or its receivers, each of which also clears the active flag.
     */
    override fun onBackPressed() {
        // disable back functionality
    }

    /**
     * Camera2Fragment's listener callback. It restores the portrait lock, removes the fragment and
     * turns streaming off in PanicService.
     */
    override fun closeVideoStream() {
        if (streamingFragment != null) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            supportFragmentManager.beginTransaction().remove(streamingFragment!!).commit()
            PanicService.instance.togglePanicStream(false)
        }
    }

    /**
     * Stops streaming through the fragment, if one exists, and shows a dialog that can only be
     * dismissed with its Ok button, not by tapping outside or pressing back.
     */
    private val endStreamReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            streamingFragment?.stopStreaming()
            val dialog = AlertDialog.Builder(this@EmergencyResultActivity)
            dialog.setMessage("Video stream paused due to time limit or availability of disk space.")
                .setPositiveButton("Ok") { _, _ ->
                    // No action needed, AlertDialog is dismissed
                }
            val alertDialog = dialog.create()
            alertDialog.setCancelable(false)
            alertDialog.setCanceledOnTouchOutside(false)
            alertDialog.show()
        }
    }

    // we listen to notifications that a panic was sent from the slider
    private val mMessageReceiverPanic: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Get extra data included in the Intent
            val extras = intent.extras
            // A missing extras bundle or key counts as false, which leads to a restart instead of
            // a hand-off.
            val emergencyButtonsEnabled = extras?.getBoolean("emergencyButtonsEnabled") ?: false

            // we need to stop the service because it may be running and we can't have two running
            // at once
            val panicServiceIntent = Intent(this@EmergencyResultActivity, PanicService::class.java)
            context.stopService(panicServiceIntent)

            // with emergency buttons enabled, close the view and open the emergency buttons
            if (emergencyButtonsEnabled) {
                val intent = Intent("update-active-panic")
                intent.putExtra("activePanic", false)
                this@EmergencyResultActivity.sendBroadcast(intent)

                // EmergencyButtonsActivity takes over after the active flag is cleared; this
                // screen then closes.
                val emergencyButtonsIntent = Intent(this@EmergencyResultActivity, EmergencyButtonsActivity::class.java)
                startActivity(emergencyButtonsIntent)
                finish()
            } else {
                // otherwise restart the panic from scratch
                resetLocalVariables()
                // override true starts the service again even while App still reports an active
                // panic. The service stopped above means only one instance runs.
                initiatePanic(context, true)
            }
        }
    }

    /**
     * Sends an implicit broadcast with only the action set. It runs after initiatePanic and in
     * onDestroy, so the widget sees both the start and the end of an alert.
     */
    private fun updatePanicWidget() {
        // Send a broadcast to update the widget
        val updateIntent = Intent("update-panic-widget")
        sendBroadcast(updateIntent)
    }
}
