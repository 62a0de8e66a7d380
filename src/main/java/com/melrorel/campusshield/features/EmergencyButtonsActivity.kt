/*
 * Shows either an emergency countdown screen or a local-assist screen, then lists the
 * institution's active buttons of that kind so one can be picked. The mode comes from the intent
 * extras. The countdown length comes from institution settings saved in shared preferences. Every
 * exit except cancel starts EmergencyResultActivity with panicType and isLocalAssist, then
 * finishes: missing location permission, an empty or failed fetch, the timer running out, or an
 * "emergency-button-selected" broadcast. The timer, the broadcast receiver and the cancel button
 * all touch countdownTimer, so each guards its cancel with an isInitialized check.
 */
package com.melrorel.campusshield.features

import android.Manifest
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.melrorel.campusshield.R
import com.melrorel.campusshield.databinding.ActivityEmergencyButtonsBinding
import com.melrorel.campusshield.helpers.Base
import com.melrorel.shared.Preferences.Store
import com.melrorel.shared.api.ApiResultHandler
import com.melrorel.shared.api.MelroRelApiService
import com.melrorel.shared.helpers.darkenColorBy
import com.melrorel.shared.helpers.getOffsetGrey
import com.melrorel.shared.helpers.hasLocationPermission
import com.melrorel.shared.helpers.isPermissionGranted
import com.melrorel.shared.models.EmergencyButtonModel
import kotlinx.coroutines.launch
import timber.log.Timber

class EmergencyButtonsActivity : Base() {
    internal val apiService = MelroRelApiService.melroRelApi
    private var emergencyButtons: List<EmergencyButtonModel>? = null
    private lateinit var binding: ActivityEmergencyButtonsBinding
    private lateinit var recyclerView: RecyclerView
    private lateinit var viewAdapter: RecyclerView.Adapter<*>
    private lateinit var viewManager: RecyclerView.LayoutManager
    /**
     * Overwritten on every tick and read by updateTextUI, so the label always reflects the latest
     * tick.
     */
    var millisecondsRemaining = 0.toLong()
    lateinit var countdownTimer: CountDownTimer
    var isRunning = false
    internal var isLocalAssist = false
    /**
     * Type 3 is used when the intent carries no panicType.
     */
    internal var activationType = 3
    /**
     * Holds seconds, not milliseconds. The default 7 is replaced by the institution's
     * countdownTimer setting only in countdown mode.
     */
    private var autoSend = 7


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.tag("Emergency- Soft Buttons")
        val sharedPreferences = getSharedPreferences(
            getString(R.string.preference_file_key),
            Context.MODE_PRIVATE
        )
        val json = sharedPreferences?.getString(getString(R.string.institution_settings), "")
        val settings = Store().deserializeInstitutionSettings(json)

        binding = ActivityEmergencyButtonsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // get activation type and isLocalAssist from intent
        activationType = intent.getIntExtra("panicType", 3)
        // Type 5 marks a local-assist activation.
        val isLocalAssistActivation = (activationType == 5)
        // When no isLocalAssist extra is sent, local-assist mode is assumed only for activation
        // type 5 (local assist); every other type defaults to the countdown flow.
        isLocalAssist = intent.getBooleanExtra("isLocalAssist", (isLocalAssistActivation))

        if (isLocalAssist) {
            binding.countdownTimerText.visibility = View.GONE
            binding.backgroundEmergency.setBackgroundColor(Color.parseColor(localAssistColor))
            binding.cancelButton.setBackgroundColor(Color.WHITE)
            // The cancel text is the local-assist colour turned grey by getOffsetGrey and then
            // darkened by 50, so it stands out on the white button.
            binding.cancelButton.setTextColor(
                darkenColorBy(
                    getOffsetGrey(Color.parseColor(localAssistColor)),
                    50f
                )
            )
            binding.cancelButton.visibility = View.VISIBLE
        } else {
            binding.countdownTimerText.visibility = View.VISIBLE
            binding.backgroundEmergency.setBackgroundColor(Color.parseColor(emergencyColor))
            binding.cancelButton.visibility = View.GONE
            autoSend = settings.countdownTimer
            // Converts seconds to milliseconds. A setting of 10 gives 10000 ms, which startTimer
            // counts down in 1000 ms ticks.
            millisecondsRemaining = autoSend * 1000L
            startTimer(millisecondsRemaining)
        }
        // if location permission is not granted, launch results
        if (!hasLocationPermission()) {
            val intent = Intent(this, EmergencyResultActivity::class.java)
            intent.putExtra("panicType", activationType)
            intent.putExtra("isLocalAssist", isLocalAssist)
            startActivity(intent)
            finish()
            return
        }

        // The receiver is registered only once location permission is known to be granted. A
        // button press is therefore handled only on screens that stay open.
        LocalBroadcastManager.getInstance(this).registerReceiver(
            mMessageReceiver,
            IntentFilter("emergency-button-selected")
        )

        // get institution buttons
        scope.launch {
            val errorMessage = "Error getting active institution ${if (!isLocalAssist) "emergency buttons" else "local assist buttons"}"
            // The endpoint follows the mode. A null result and an empty list both lead to the same
            // fallback below.
            emergencyButtons = ApiResultHandler().safeApiCall({ if (!isLocalAssist) apiService.getActiveEmergencyButtons().await() else apiService.getActiveLocalAssistButtons().await() }, errorMessage)
            // With no buttons to show, the user is sent straight to the result screen with no
            // emergencyType extra.
            if (emergencyButtons == null || emergencyButtons!!.isEmpty()){
                //failure
                val intent = Intent(this@EmergencyButtonsActivity, EmergencyResultActivity::class.java)
                intent.putExtra("panicType", activationType)
                intent.putExtra("isLocalAssist", isLocalAssist)
                startActivity(intent)
                finish()
                return@launch
            }


            viewManager = LinearLayoutManager(this@EmergencyButtonsActivity)
            // The adapter receives the activity itself along with the fetched list.
            viewAdapter = EmergencyButtonAdapter(emergencyButtons!!, this@EmergencyButtonsActivity)

            // set layout and adapter to recyclerView in xml
            recyclerView = binding.emergencyButtonsRecycler.apply {
                layoutManager = viewManager
                adapter = viewAdapter
            }
        }
        binding.cancelButton.setOnClickListener { cancelActivation() }
    }

    // start countdown timer
    private fun startTimer(timeInMillis: Long) {
        // The interval is fixed at 1000 ms, so onTick runs about once per second until
        // timeInMillis has elapsed.
        countdownTimer = object : CountDownTimer(timeInMillis, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                millisecondsRemaining = millisUntilFinished
                updateTextUI()
            }

            override fun onFinish() {
                // The receiver is removed first so that a button press arriving during the
                // hand-off cannot start a second result screen.
                LocalBroadcastManager.getInstance(this@EmergencyButtonsActivity).unregisterReceiver(mMessageReceiver)
                val intent = Intent(this@EmergencyButtonsActivity, EmergencyResultActivity::class.java)
                intent.putExtra("panicType", activationType)
                intent.putExtra("isLocalAssist", isLocalAssist)
                startActivity(intent)
                finish()
            }
        }.start()
        isRunning = true
    }

    // update UI with remaining seconds
    @SuppressLint("SetTextI18n")
    internal fun updateTextUI() {
        // Turns milliseconds into whole seconds shown in the label. A tick at 6999 ms shows 6
        // because of integer division. The % 60 wraps values of a minute or more, so 75000 ms
        // shows 15.
        val seconds = ((millisecondsRemaining / 1000) % 60)
        val automatic = getString(R.string.automatically_sending, seconds.toString())

        binding.countdownTimerText.text = automatic
    }

    override fun onResume() {
        Timber.d("emergency_buttons activity onResume")
        super.onResume()
    }

    override fun onPause() {
        Timber.d("emergency_buttons activity onPause")
        super.onPause()
    }

    private fun showSnackBar(message: String) {
        val snackbar = Snackbar.make(binding.backgroundEmergency, message, Snackbar.LENGTH_LONG)
                .setAction("Action", null)
        snackbar.show()
    }

    /**
     * Permissions request handler
     *
     * Shows a snackbar when the camera permission was not granted.
     *
     * @param requestCode The request code provided when permission has been requested.
     * @param permissions The permissions array
     * @param grantResults integer indicating the result code returned from permissions request.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Only request code 11120 is handled. A denied camera permission is reported with a long
        // snackbar on the emergency background.
        when (requestCode) {
            11120 -> {
                if (!isPermissionGranted(this, Manifest.permission.CAMERA)) {
                    val str = getString(R.string.camera_permission_required)
                    showSnackBar(str)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Without this cancel, a running timer's onFinish could launch the result screen after
        // this activity is gone.
        if (::countdownTimer.isInitialized) countdownTimer.cancel()
        Timber.d("destroying emergency_buttons activity")
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver)
    }

    /**
     * Leaves without starting EmergencyResultActivity. The cancel button is visible only in
     * local-assist mode.
     */
    private fun cancelActivation(){
        if (::countdownTimer.isInitialized) countdownTimer.cancel()
        isRunning = false
        finish()
    }

    private val mMessageReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Unregistering first means the first broadcast is the only one acted on.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this)
            // Stops the countdown so onFinish cannot send a second, automatic result.
            if (::countdownTimer.isInitialized) countdownTimer.cancel()
            // The chosen button's name is passed on as emergencyType. It may be null if the
            // broadcast lacks a "buttonName" extra.
            val emergencyType = intent.getStringExtra("buttonName")
            Timber.d("Emergency button press event received: $emergencyType")
            val intentLaunchEmergencyResultActivity = Intent(context, EmergencyResultActivity::class.java)
            intentLaunchEmergencyResultActivity.putExtra("emergencyType", emergencyType)
            intentLaunchEmergencyResultActivity.putExtra("panicType", activationType)
            intentLaunchEmergencyResultActivity.putExtra("isLocalAssist", isLocalAssist)
            // In local-assist mode panicType is forced to 5 and overwrites the value put above.
            // For example, an intent with panicType 3 and isLocalAssist true still forwards 5.
            if (isLocalAssist) intentLaunchEmergencyResultActivity.putExtra("panicType", 5)
            startActivity(intentLaunchEmergencyResultActivity)
            finish()
        }
    }

    /**
     * Leaving the screen is possible only by cancelling, picking a button, or one of the automatic
     * hand-offs to the result screen.
     */
    override fun onBackPressed() {
        // back navigation is disabled on this screen
    }
}
