/*
 * Shows a countdown to an expiry moment as hours, minutes, seconds and, optionally, days,
 * refreshing once a second on the main thread. newInstance packs the settings into the argument
 * bundle, which onCreate reads. onCreateView styles the labels and then either starts ticking or
 * shows the expired state at once. Each tick works out the seconds left from the wall clock and
 * rewrites the labels. At zero it sends a "badge-update" broadcast, stops ticking and swaps in the
 * expired view.
 */
package com.melrorel.campusshield.accessories

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.melrorel.campusshield.R
import com.melrorel.campusshield.databinding.FragmentTimerBinding

import org.threeten.bp.Instant
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.temporal.ChronoUnit

import timber.log.Timber

class TimerFragment : Fragment() {
    private lateinit var binding: FragmentTimerBinding
    private var largeTimer = false
    private var textColor = "#000000"
    /**
     * Placeholder until onCreate replaces it; if arguments exist without an "expireDate" key, it
     * becomes the epoch, which is already past.
     */
    private var expireDate = LocalDateTime.now()
    private var alreadyExpired = false
    private var showDays = false
    private var expiredText = ""

    lateinit var mainHandler: Handler
    /**
     * Reposts itself before updating, so the next tick is already queued when updateTimer runs;
     * that is why expireTimer's removeCallbacks, called from inside this tick, cancels it.
     */
    private val updateTextTask: Runnable = object : Runnable {
        override fun run() {
            mainHandler.postDelayed(this, 1000)
            updateTimer()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Initialize from fragment's arguments
        arguments?.let {
            largeTimer = it.getBoolean("largeTimer", false)
            textColor = it.getString("textColor") ?: textColor
            // Epoch milliseconds become a local date-time in the device's current zone, the same
            // zone updateTimer uses for "now", so the difference between them stays consistent.
            expireDate = LocalDateTime.ofInstant(Instant.ofEpochMilli(it.getLong("expireDate", 0)), ZoneId.systemDefault())
            alreadyExpired = it.getBoolean("alreadyExpired",false)
            showDays = it.getBoolean("showDays",false)
            expiredText = it.getString("expiredText","")
        }

        // Bound to the main looper, so ticks run on the UI thread and may touch the views
        // directly.
        mainHandler = Handler(Looper.getMainLooper())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so
        // textColor must be a valid color string such as the "#000000" default.
        binding = FragmentTimerBinding.inflate(inflater, container, false)

        // Initial text color
        binding.daysText.setTextColor(Color.parseColor(textColor))
        binding.daysSubText.setTextColor(Color.parseColor(textColor))
        binding.hoursText.setTextColor(Color.parseColor(textColor))
        binding.hoursSubText.setTextColor(Color.parseColor(textColor))
        binding.minutesText.setTextColor(Color.parseColor(textColor))
        binding.minutesSubText.setTextColor(Color.parseColor(textColor))
        binding.secondsText.setTextColor(Color.parseColor(textColor))
        binding.secondsSubText.setTextColor(Color.parseColor(textColor))
        binding.daysSep.setTextColor(Color.parseColor(textColor))
        binding.sep1.setTextColor(Color.parseColor(textColor))
        binding.sep2.setTextColor(Color.parseColor(textColor))

        // Set the timer size accordingly
        if (largeTimer) {
            binding.daysText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 48f)
            binding.daysSubText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
            binding.hoursText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 48f)
            binding.hoursSubText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
            binding.minutesText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 48f)
            binding.minutesSubText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
            binding.secondsText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 48f)
            binding.secondsSubText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
            binding.sep1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 42f)
            binding.sep2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 42f)

            // Applied after the initial colouring, so in the large layout these unit labels are
            // grey whatever textColor says.
            binding.daysSubText.setTextColor(Color.parseColor("#ababab"))
            binding.hoursSubText.setTextColor(Color.parseColor("#ababab"))
            binding.minutesSubText.setTextColor(Color.parseColor("#ababab"))
            binding.secondsSubText.setTextColor(Color.parseColor("#ababab"))
        }

        if (showDays) {
            binding.daysFrame.visibility = View.VISIBLE
            binding.daysSepFrame.visibility = View.VISIBLE
        } else {
            binding.daysFrame.visibility = View.GONE
            binding.daysSepFrame.visibility = View.GONE
        }

        // An already-expired timer never starts the handler, so no broadcast is sent for it.
        if (!this.alreadyExpired) {
            initTimer()
        } else {
            updateExpiredTimer()
        }

        return binding.root
    }

    override fun onDestroyView() {
        // Stops the ticks so updateTimer no longer writes to a binding whose views are gone.
        mainHandler.removeCallbacks(updateTextTask)
        super.onDestroyView()
    }

    private fun initTimer() {
        // Draws once immediately so the labels are filled before the first posted tick, which then
        // keeps reposting itself.
        updateTimer()
        mainHandler.post(updateTextTask)
    }

    private fun updateTimer() {
        val now = LocalDateTime.ofInstant(Instant.ofEpochMilli(System.currentTimeMillis()), ZoneId.systemDefault())
        val duration = ChronoUnit.SECONDS.between(now, expireDate)

        // Example: 93784 s gives days 1, hours 7384/3600 = 2, minutes 184/60 = 3, seconds 4; with
        // showDays off, the hours shown become 2 + 24 = 26.
        var days = (duration / 86400)
        var hours = (duration % 86400 / 3600)
        val minutes = (duration % 3600 / 60)
        val seconds = (duration % 60)

        var daysStr = days.toString()
        var hoursStr = hours.toString()
        val minutesStr = minutes.toString()
        val secondsStr = seconds.toString()

        // If less than 24 hours are left, don't show the days section
        if (days == 0.toLong()) {
            if (showDays) {
                binding.daysFrame.visibility = View.GONE
                binding.daysSepFrame.visibility = View.GONE
            }

            // Once under a day, showDays is cleared for good, so the days section stays hidden for
            // the rest of this fragment's life.
            this.showDays = false
        }

        if (showDays) {
            // Values are padded to two digits only when they have a single character.
            binding.daysText.text = if (daysStr.length == 1) "0$daysStr" else daysStr
        } else if (days > 0) {
            // Convert days to hours
            hours += (days * 24)
            hoursStr = hours.toString()
        }

        binding.hoursText.text = if (hoursStr.length == 1) "0$hoursStr" else hoursStr
        binding.minutesText.text = if (minutesStr.length == 1) "0$minutesStr" else minutesStr
        binding.secondsText.text = if (secondsStr.length == 1) "0$secondsStr" else secondsStr

        // Checked after the labels are written, so the last tick still renders before the view is
        // swapped.
        if (duration <= 0) {
            expireTimer()
        } else if (!oneHourAlertSent && duration == 3600.toLong()) {
            // 1 hour left (60 * 60 = 3600) and haven't alerted user yet
            oneHourAlertSent = true
            // Fires only on a tick where exactly 3600 seconds remain; the flag limits it to one
            // broadcast per fragment instance.
            oneHourRemaining()
        }
    }

    private fun expireTimer() {
        // Send an update to the badge fragment to denote that the timer has expired
        if (context != null) {
            // The action extra names the event on the shared "badge-update" action, which
            // oneHourRemaining also uses.
            val intent = Intent("badge-update")
            intent.putExtra("action", "timerExpired")

            // Notify the system
            context!!.sendBroadcast(intent)
        }

        // Cancel the running task
        mainHandler.removeCallbacks(updateTextTask)

        updateExpiredTimer()
    }

    private fun updateExpiredTimer() {
        // Place the correct UI in the fragment
        binding.activeTimerContainer.visibility = View.GONE
        binding.expiredTimerContainer.visibility = View.VISIBLE
        binding.timerExpiredText.text = expiredText
    }

    fun timerInvalidated() {
        // Returns without touching binding when not attached; reuses the expired container but
        // shows R.string.invalid instead of expiredText.
        if (!isAdded) return

        binding.activeTimerContainer.visibility = View.GONE
        binding.expiredTimerContainer.visibility = View.VISIBLE
        binding.timerExpiredText.text = this.getString(R.string.invalid)
    }

    private var oneHourAlertSent: Boolean = false
    private fun oneHourRemaining() {
        if (context != null) {
            Timber.d("Sending one hour remaining broadcast to AssessmentOverlayFragment (from badge or lockout timer)")

            val intent = Intent("badge-update")
            intent.putExtra("action", "oneHourRemaining")
            context!!.sendBroadcast(intent)
        }
    }

    companion object {
        /**
         * expireTime is in epoch milliseconds; textColor goes straight to Color.parseColor.
         */
        @JvmStatic
        fun newInstance(largeTimer: Boolean, textColor: String, expireTime: Long, alreadyExpired: Boolean, showDays: Boolean, expiredText: String) =
            TimerFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("largeTimer", largeTimer)
                    putString("textColor", textColor)
                    putLong("expireDate", expireTime)
                    putBoolean("alreadyExpired", alreadyExpired)
                    putBoolean("showDays", showDays)
                    putString("expiredText", expiredText)
                }
            }
    }
}
