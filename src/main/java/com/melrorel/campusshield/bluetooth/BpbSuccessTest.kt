/*
 * Tests a double-click of the paired button before moving on to BpbFailTest. Continue starts
 * disabled. A "bluetooth-double-click" broadcast, received only while the screen is resumed,
 * enables it, colours its text and plays the panic sound with both flags true. The same broadcast
 * then shows a confirmation dialog that cannot be cancelled. The header logo URL is read from
 * shared preferences.
 */
package com.melrorel.campusshield.bluetooth

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.melrorel.campusshield.App
import com.melrorel.campusshield.R
import com.melrorel.campusshield.databinding.ActivityBpbSuccessTestBinding
import com.melrorel.campusshield.helpers.Base
import com.squareup.picasso.Picasso

class BpbSuccessTest : Base() {
    private lateinit var binding: ActivityBpbSuccessTestBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBpbSuccessTestBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.headerBpb.setBackgroundColor(Color.parseColor(primaryColor))
        binding.successTestBackground.setBackgroundColor(Color.parseColor(primaryColor))

        // Continue starts white and disabled. Only the double-click receiver enables it and gives
        // it the primary text colour.
        binding.buttonContinue.setBackgroundColor(Color.WHITE)
        binding.buttonContinue.isEnabled = false

        // The "twice" string is put into the primary text's format string, so the count shown
        // comes from resources.
        val times = getString(R.string.twice)
        binding.primarySuccessText.text = getString(R.string.bpb_success_primary, times)

        /** read from shared prefs */
        val sharedPref = getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE)
        // A missing or blank stored URL skips the logo load, leaving the layout's default.
        val institutionLogoUrl = sharedPref.getString(getString(R.string.institution_logo_url), "")
        if (institutionLogoUrl.isNullOrBlank().not()) {
            Picasso.get().load(institutionLogoUrl).into(binding.headerLogo)
        }

        binding.buttonContinue.setOnClickListener {
            // Continue is usable only after a double-click has been received, so this path
            // requires one successful test.
            startActivity(Intent(this, BpbFailTest::class.java))
        }
    }

    /**
     * Left empty, so the back button does nothing on this screen.
     */
    override fun onBackPressed() {}

    private val mMessageReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // Each double-click broadcast repeats all three steps, including the sound, and opens a
        // new dialog every time.
        override fun onReceive(context: Context, intent: Intent) {
            binding.buttonContinue.isEnabled = true
            binding.buttonContinue.setTextColor(Color.parseColor(primaryColor))
            App.applicationContext().soundPanic(true, true)
            launchSuccessDialog()
        }
    }

    /**
     * RECEIVER_NOT_EXPORTED accepts only this app's broadcasts. Double-clicks while the screen is
     * paused are not received.
     */
    override fun onResume() {
        super.onResume()
        ContextCompat.registerReceiver(
            this,
            mMessageReceiver,
            IntentFilter("bluetooth-double-click"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
    }

    override fun onPause() {
        super.onPause()
        unregisterReceiver(mMessageReceiver)
    }

    /**
     * The dialog cannot be closed by back or an outside touch. Its OK listener is empty, so OK
     * only dismisses it.
     */
    private fun launchSuccessDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(getString(R.string.bpb_successful_test_message)).setPositiveButton(
            getString(R.string.ok)
        ) { dialog, _ -> }
        val dialog = builder.create()
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }
}
