/*
 * Error screen for the Bluetooth device flow, themed with the inherited emergency and primary
 * colours. A "bluetoothInactive" extra switches the message text. "Try again" reopens BpbScanner,
 * and "maybe later" returns to MainActivity with the back stack cleared. Back presses are ignored,
 * so the user must pick one of the two buttons.
 */
package com.melrorel.campusshield.bluetooth

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import com.melrorel.campusshield.MainActivity
import com.melrorel.campusshield.R
import com.melrorel.campusshield.databinding.ActivityBpbErrorBinding
import com.melrorel.campusshield.helpers.Base
import com.squareup.picasso.Picasso

class BpbError : Base() {
    private lateinit var binding: ActivityBpbErrorBinding
    /**
     * Stays false only when the intent carries no extras at all.
     */
    private var isBluetoothInactive: Boolean = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBpbErrorBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        val extras  = intent.extras
        if (extras != null) {
            // The default is true, so an extras bundle that lacks this key still selects the
            // alternate message.
            isBluetoothInactive = extras.getBoolean("bluetoothInactive", true)
        }

        if(isBluetoothInactive){
           binding.errorText.setText(getString(R.string.bpb_error_alt))
        }

        val context = this

        binding.buttonTryAgain.setOnClickListener {
            context.startActivity(Intent(context, BpbScanner::class.java))
        }

        binding.errorBackground.setBackgroundColor(Color.parseColor(emergencyColor))
        binding.oopsBackground.setBackgroundColor(Color.parseColor(primaryColor))
        binding.headerBpb.setBackgroundColor(Color.parseColor(primaryColor))
        binding.buttonTryAgain.setTextColor(Color.parseColor(primaryColor))

        binding.buttonMaybeLater.setOnClickListener {
            val intent = Intent(context, MainActivity::class.java);
            // With CLEAR_TOP, any activities above an existing MainActivity in the task are
            // finished, so this screen is not left behind.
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
     * Empty override, so the system back action does nothing here.
     */
    override fun onBackPressed() {

    }

}
