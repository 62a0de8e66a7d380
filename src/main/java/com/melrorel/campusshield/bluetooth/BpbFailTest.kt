/*
 * Screen shown after a failed test attempt. It reads institution settings from private shared
 * preferences to show the local emergency number, falling back to "9-1-1". The Done button starts
 * disabled and is enabled only after Play Sound calls soundPanic. Done then returns to
 * MainActivity with the stack cleared. Back presses are ignored, so the user must play the sound
 * before leaving.
 */
package com.melrorel.campusshield.bluetooth

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.os.Bundle
import com.melrorel.campusshield.App
import com.melrorel.campusshield.MainActivity
import com.melrorel.campusshield.R
import com.melrorel.campusshield.databinding.ActivityBpbFailTestBinding
import com.melrorel.campusshield.helpers.Base
import com.melrorel.shared.Preferences.Store
import com.squareup.picasso.Picasso

class BpbFailTest: Base() {
    private lateinit var binding: ActivityBpbFailTestBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBpbFailTestBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        val sharedPref: SharedPreferences? = this.getSharedPreferences(
            getString(R.string.preference_file_key), Context.MODE_PRIVATE
        )

        // A missing key yields "", which is still passed to deserializeInstitutionSettings.
        val settingsString = sharedPref?.getString(getString(R.string.institution_settings), "")
        val institutionSettings = Store().deserializeInstitutionSettings(settingsString)

        val backgroundColor = primaryColor;

        binding.headerBpb.setBackgroundColor(Color.parseColor(backgroundColor))
        // A null localEmergencyNumber is replaced by "9-1-1" before it is formatted into the
        // directions string.
        binding.emergencyText.setText(getString(R.string.bpb_directions_for_failed_attempt,institutionSettings.localEmergencyNumber ?: "9-1-1"))
        binding.emergencyText.setTextColor(Color.parseColor(emergencyColor))
        val times = getString(R.string.twice);
        // The word from R.string.twice fills the placeholder in the primary failure message.
        binding.primaryFailText.setText(getString(R.string.bpb_fail_primary, times))
        binding.buttonPlaySound.setBackgroundColor(Color.parseColor(primaryColor))
        binding.buttonPlaySound.setTextColor(Color.WHITE)

        val context = this

        binding.buttonPlaySound.setOnClickListener {
            // After the sound call, Done is enabled and given the primary colour, so every press
            // of Done follows at least one press of this button.
            App.applicationContext().soundPanic(false, true)
            context.binding.buttonDone.setEnabled(true)
            context.binding.buttonDone.setTextColor(Color.parseColor(context.primaryColor))
        }


        // Starts disabled so Done is unreachable until Play Sound has run.
        binding.buttonDone.setEnabled(false);

        binding.buttonDone.setOnClickListener{
            val intent = Intent(context, MainActivity::class.java);
            // CLEAR_TOP with NEW_TASK finishes the activities above an existing MainActivity,
            // dropping this screen from the stack.
            intent.setFlags (Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        if (  !headerUrl.isNullOrBlank()) {
            Picasso.get()
                .load(headerUrl)
                .into(binding.headerLogo);
        }
    }

    /**
     * Empty override, so back cannot skip the Play Sound step.
     */
    override fun onBackPressed() {
    }


}
