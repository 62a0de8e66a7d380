/*
 * Explains why location permission is needed, then captures the access point's BSSID and opens
 * APMainActivity with it and the registration flag. The Continue button, onResume and the
 * permission result all lead to getBssid and continueToAPMain. getBssid stores the BSSID in the
 * bssid field as a side effect, and continueToAPMain reads that field. When bssid is still null, a
 * dialog that cannot be cancelled warns that Wi-Fi is off, and its Continue button moves on
 * anyway.
 */
package com.melrorel.campusshield.accesspoints

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import com.melrorel.campusshield.MainActivity
import com.melrorel.campusshield.R
import com.melrorel.campusshield.databinding.ActivityAppermissionsBinding
import com.melrorel.campusshield.helpers.Base
import com.melrorel.shared.helpers.Wifi
import com.melrorel.shared.helpers.hasLocationPermission
import com.squareup.picasso.Picasso

class APPermissionsActivity : Base() {

    private lateinit var binding: ActivityAppermissionsBinding

    private var bssid: String? = null
    private var isRegistration = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAppermissionsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.headerAccessPoint.setBackgroundColor(Color.parseColor(primaryColor))
        binding.buttonSkip.setTextColor(Color.parseColor(primaryColor))
        binding.buttonContinue.setBackgroundColor(Color.parseColor(primaryColor))
        binding.wifiImage.setTextColor(Color.parseColor(primaryColor))

        // A missing intent or extra yields false, so the default is the non-registration flow with
        // a Cancel button.
        isRegistration = intent?.extras?.getBoolean("isRegistration") ?: false
        if (!isRegistration) binding.buttonSkip.text = getString(R.string.cancel)

        headerUrl?.apply {
            if (headerUrl.isNullOrBlank().not()) {
                Picasso.get().load(headerUrl).into(binding.headerLogo)
            }
        }

        binding.apply {
            buttonContinue.setOnClickListener {

                // Its result is ignored, so when Wi-Fi is not connected bssid keeps its earlier
                // value, and if that is null the warning dialog appears.
                getBssid()

                // Without permission this shows the system prompt and returns false, and progress
                // then resumes from onResume or onRequestPermissionsResult.
                if (hasLocationPermissions()) {
                    continueToAPMain(true)
                } else
                    return@setOnClickListener
            }

            // Opens MainActivity without finishing this screen.
            buttonSkip.setOnClickListener {
                startActivity(
                    Intent(
                        this@APPermissionsActivity,
                        MainActivity::class.java
                    )
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Continues on its own each time the screen resumes with the permission held and Wi-Fi
        // connected.
        if (hasLocationPermission(this) && getBssid()) {
            continueToAPMain(true)
        }
    }

    /**
     * With refetch true a null bssid shows the warning instead of moving on. The dialog's button
     * then calls this with false, which starts APMainActivity even though bssid is null.
     */
    private fun continueToAPMain(refetch: Boolean) {
        if (bssid == null && refetch) {
            AlertDialog.Builder(this)
                .setTitle(getString(R.string.ap_warning_wifi_off_title))
                .setMessage(getString(R.string.ap_warning_wifi_off_message))
                .setPositiveButton(getString(R.string.continue_text)) { _, _ ->
                    continueToAPMain(false)
                }
                .create().apply {
                    // The user can only leave the dialog through its Continue button.
                    setCancelable(false)
                    setCanceledOnTouchOutside(false)
                    show()
                }
            return
        }
        val apMainIntent = Intent(
            this, APMainActivity::class.java
        ).apply {
            putExtra("bssid", bssid)
            putExtra("isRegistration", isRegistration)
        }
        startActivity(apMainIntent)
    }

    /**
     * Returns whether Wi-Fi is connected, not whether a BSSID was found.
     */
    private fun getBssid(): Boolean {
        val wifi = Wifi(this)
        if (wifi.isConnected()) {
            bssid = wifi.getBssid()
            return true
        }
        return false
    }

    private fun hasLocationPermissions(): Boolean {
        if (!hasLocationPermission(this)) {
            requestLocationPermission()
            return false
        }
        return true
    }

    private fun requestLocationPermission() {
        run {
            // Fine and coarse location are requested together, and the request code must match the
            // one checked in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(
                this,
                arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                ),
                11110
            )
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results for any other request code are ignored here.
        when (requestCode) {
            11110 -> {
                // grantResults are not checked, so any answer to the prompt moves on. When
                // permission is held and Wi-Fi is connected, onResume continues instead.
                if (!(hasLocationPermission(this) && getBssid())) continueToAPMain(true)
                return
            }
        }
    }

    override fun onBackPressed() {
        // Back navigation is disabled on this screen
    }
}
