/*
 * Lets the user describe an activity and pick a duration, then starts SafetyTimerActivity with
 * those values plus the contact ids, title and emergency flag received from the launching screen.
 * The minutes field is shared state: the slider callback and the past-activity broadcast receiver
 * both write it, and the start button reads it. Past activities are fetched from the API into a
 * list that backs the recycler adapter, and clearing the history on the server empties that list.
 * The receiver is registered in onCreate and onResume and unregistered in onPause and onDestroy,
 * with unregister failures ignored.
 */
package com.melrorel.campusshield.features

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melrorel.campusshield.R
import com.melrorel.campusshield.accessories.DurationSliderFragment
import com.melrorel.campusshield.dataAdapters.SafetyTimerActivityAdapter
import com.melrorel.campusshield.databinding.ActivityTimerSetupBinding
import com.melrorel.campusshield.helpers.Base
import com.melrorel.shared.api.ApiResultHandler
import com.melrorel.shared.api.MelroRelApiService
import com.melrorel.shared.models.BasicResponse
import com.squareup.picasso.Picasso

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import timber.log.Timber

// -----------------------------------
// Safety timer activity
// User selects a duration and describes their activity.
// -----------------------------------

class TimerSetupActivity : Base(), DurationSliderFragment.OnFragmentInteractionListener {

    /**
     * Assigned in onCreate before the receiver is registered, so the receiver's setSliderValue
     * call finds it initialised.
     */
    private lateinit var durationSliderFragment: DurationSliderFragment

    private lateinit var viewManager: RecyclerView.LayoutManager
    private lateinit var viewAdapter: RecyclerView.Adapter<*>
    val apiService = MelroRelApiService.melroRelApi

    /**
     * Stays empty unless the launching intent supplies it, and is passed on unchanged to the timer
     * screen.
     */
    private var contactIds = ""
    private var timerTitle = "Safety Timer"
    private var emergencyServicesEnabled = false
    /**
     * Defaults to 5 and is sent as the "duration" extra, so starting without touching the slider
     * or picking a past activity gives a 5-minute timer.
     */
    private var minutes = 5
    private lateinit var binding: ActivityTimerSetupBinding
    /**
     * The adapter gets this same list, so it is changed in place and the adapter is notified
     * rather than being given a new list.
     */
    private var activitiesList = mutableListOf<com.melrorel.shared.models.SafetyTimerActivity>()
    private lateinit var recyclerView: RecyclerView

    /**
     * Assign or reassign the safety timer activity
     * and duration based on a past activity selection event
     */
    private val mMessageReceiverPastActivitySelected: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Missing extras fall back to a default description and to 5 minutes.
            val activityDescription = intent.getStringExtra("activity") ?: "Using the Safety Timer"
            val duration = intent.getIntExtra("duration", 5)
            binding.fieldDescribeActivity.setText(activityDescription)
            minutes = duration
            // The slider is placed at duration minus 5, so a 20-minute past activity moves it to
            // 15, while minutes keeps the full 20.
            durationSliderFragment.setSliderValue(duration - 5)
        }
    }

    // --------------------------------------
    // APPLICATION LIFE CYCLE METHODS
    // --------------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTimerSetupBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Get secure PIN
        val pinSetting = getString(R.string.secure_pin)
        val prefs = getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE)
        // Falls back to the not_set string when no PIN is stored, and that value is shown in the
        // hint below.
        val securePin = prefs?.getString(pinSetting, getString(R.string.not_set))

        // Styling
        binding.headerTimerSetup.setBackgroundColor(Color.parseColor(primaryColor))
        binding.clearPastActivitiesButton.setTextColor(Color.parseColor(primaryColor))
        binding.securePinHint.text = getString(R.string.safety_timer_resolve_hint) + ": " + securePin

        // Get extras from previous activity
        val extras = intent.extras

        // Without extras the defaults stay in place and emergency services stay disabled.
        if (extras != null) {
            contactIds = extras.getString("contactIds", contactIds)
            timerTitle = extras.getString("timerTitle", timerTitle)
            emergencyServicesEnabled = extras.getBoolean("emergencyServicesEnabled", false)
        } // end if has extras
        binding.safetyTimerLabel.text = timerTitle!!
        binding.fieldDescribeActivity.hint = getString(R.string.safety_timer_activity_hint)

        // Field styling
        binding.fieldDescribeActivity.setTextColor(Color.parseColor(primaryColor))
        binding.fieldDescribeActivity.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(primaryColor)))
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Opens the keyboard as the screen appears, so the user can type the description at once.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)

        // Timers begin button styling
        binding.buttonStartTimer.setBackgroundColor(Color.parseColor(primaryColor))
        // -0x1 is the ARGB int 0xFFFFFFFF, that is, opaque white text.
        binding.buttonStartTimer.setTextColor(-0x1)

        // Begin button action
        binding.buttonStartTimer.setOnClickListener { view ->
            Timber.d("trackerViewEvent minutes + $minutes")

            // A blank or whitespace-only description makes the button do nothing and shows no
            // message.
            if(binding.fieldDescribeActivity.text.isNotBlank()) {
                // Hide keyboard
                val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.hideSoftInputFromWindow(binding.fieldDescribeActivity.windowToken, 0)

                // Start the safety timer
                val i = Intent(this@TimerSetupActivity, SafetyTimerActivity::class.java)
                i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                i.putExtra("contactIds", contactIds)
                i.putExtra("description", binding.fieldDescribeActivity.text.toString())
                i.putExtra("duration", minutes)
                i.putExtra("emergencyServicesEnabled", emergencyServicesEnabled)
                startActivity(i)
                // Finishing here means Back from the timer screen does not return to this setup
                // screen.
                this@TimerSetupActivity.finish()
            }
        }

        // Add duration slider
        durationSliderFragment = DurationSliderFragment.newInstance(primaryColor, getString(R.string.safety_timer_duration), 20)
        // Puts the slider into the safetyTimerDuration container. Its value reaches this activity
        // through updateMinutesValueFromSlider.
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.safetyTimerDuration, durationSliderFragment)
            commit()
        }

        // Flip back chevron arrow for right to left languages (Arabic, Hebrew)
        if (resources.getBoolean(R.bool.is_right_to_left)) {
            // Right-to-left layouts get the right-pointing chevron so the back arrow faces the
            // layout's start edge.
            binding.exitTimerSetup.text = getString(R.string.fa_chevron_right)
        }

        // For activities lists
        binding.clearPastActivitiesButton.setOnClickListener {
            clearActivityHistory()
        }
        binding.exitTimerSetup.setOnClickListener {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(binding.fieldDescribeActivity.windowToken, 0)
            finish()
        }
        viewManager = LinearLayoutManager(this)
        // The !! throws if primaryColor from Base is null.
        viewAdapter = SafetyTimerActivityAdapter(activitiesList,primaryColor!!)
        binding.pastActivitiesRecycler.apply {
            setHasFixedSize(true)
            layoutManager = viewManager
            adapter = viewAdapter
        }
        recyclerView = binding.pastActivitiesRecycler

        // Listen for activity selection
        ContextCompat.registerReceiver(this, mMessageReceiverPastActivitySelected,
            IntentFilter("past-activity-selected"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )

        // Get past activities
        getPastActivities()

    } // end onCreate

    override fun onResume() {
        super.onResume()

        // Assign logo image if available
        val imgLogo = getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE)
            ?.getString(getString(R.string.institution_logo_url), "")
        if (!imgLogo.isNullOrBlank()) {
            Picasso.get().load(imgLogo).into(binding.timerSetupHeaderLogo)
        }

        // Registers again because onPause removes the receiver, so selections are only received
        // while the screen is resumed.
        ContextCompat.registerReceiver(this, mMessageReceiverPastActivitySelected,
            IntentFilter("past-activity-selected"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )

    }

    override fun onPause() {
        super.onPause()
        // Unregistering a receiver that is not registered throws, and so does the second
        // unregister in onDestroy after onPause, so the exception is swallowed.
        try {
            this.unregisterReceiver(mMessageReceiverPastActivitySelected)
        } catch (e: Exception) {
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        try {
            this.unregisterReceiver(mMessageReceiverPastActivitySelected)
        } catch (e: Exception) {
        }

    }

    // --------------------------------------
    // HELPER METHODS
    // --------------------------------------

    override fun updateMinutesValueFromSlider(sliderValue: Int) {
        // Called by the slider fragment, and the value is stored exactly as the fragment passes
        // it.
        this.minutes = sliderValue
    }

    private fun getPastActivities() {
        // Runs on the main dispatcher because the result directly updates the adapter and views.
        scope.launch(Dispatchers.Main) {
            val apiResult = ApiResultHandler()
                .safeApiCall(
                    call = { apiService.getSafetyTimerActivitiesAsync().await() },
                    errorMessage = "Error Gathering Safety Timer Activities"
                )

            // A null result leaves the title, the list and the empty-state view as they were.
            if (apiResult != null) {
                if (apiResult.isNotEmpty()) {
                    for (activity in apiResult) {
                        activitiesList.add(activity)
                        // Each item is reported at its new last index, so three results give
                        // inserts at 0, 1 and 2 on an empty list.
                        viewAdapter.notifyItemInserted(activitiesList.size - 1)
                    }
                    // With three activities the title reads the select_past_activity text followed
                    // by " (3)".
                    binding.pastActivitiesTitle.text = getString(R.string.select_past_activity) + " (" + apiResult.count().toString() + ")"
                    binding.noPastActivities.visibility = View.GONE
                } else {
                    binding.pastActivitiesTitle.text = getString(R.string.select_past_activity) + " (0)"
                    binding.noPastActivities.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun clearActivityHistory() {
        scope.launch {
            val clearActivityResult =
                ApiResultHandler()
                    .safeApiCall(
                        call = { apiService.clearActivityHistoryAsync().await() },
                        errorMessage = "Error clearing activity history"
                    )

            // The list is cleared only when the response says success is true. A null or false
            // result leaves the list as it is.
            if (clearActivityResult?.success == true) {
                // Clear past activities
                activitiesList.clear()
                // The whole dataset is reported as changed because every item was removed at once.
                viewAdapter.notifyDataSetChanged()
                binding.pastActivitiesTitle.text = getString(R.string.select_past_activity) + " (0)"
                binding.noPastActivities.visibility = View.VISIBLE
            }
        }
    }

}
