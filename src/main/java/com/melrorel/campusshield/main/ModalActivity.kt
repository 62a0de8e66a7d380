/*
 * Shows a full-screen modal whose text, icon and button actions are chosen by the
 * "modalIdentifier" intent extra, and whose colours follow the "priority" extra. onCreate inflates
 * the binding, colours the views, then calls setupModal, which fills in the content and wires the
 * action button for the chosen case. Some actions open system settings or another screen and then
 * finish. Others request runtime permissions, and onRequestPermissionsResult finishes the activity
 * once the user answers. The Bluetooth answer also connects every known Flic 2 button and attaches
 * its listener through BluetoothService.
 */
package com.melrorel.campusshield.main

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.DisplayMetrics
import android.view.View

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.melrorel.campusshield.App
import com.melrorel.campusshield.R
import com.melrorel.campusshield.accesspoints.MyLocationsActivity
import com.melrorel.campusshield.databinding.ModalBinding
import com.melrorel.campusshield.helpers.Base
import com.melrorel.campusshield.services.BluetoothService

import io.flic.flic2libandroid.Flic2Manager

class ModalActivity  : Base(), ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Selects the branch in setupModal. onCreate sets it from the intent, falling back to
     * "myLocations". A value that matches no branch leaves the layout's default text and gives the
     * action button no listener.
     */
    var modalIdentifier = ""
    /**
     * onCreate overwrites this with the safe cast of the intent extra, so it becomes null when the
     * extra is missing or is not a Priority.
     */
    var priority: Priority? = Priority.info
    private lateinit var binding: ModalBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ModalBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The right-hand side reads the string property of the same name, because the local is not
        // in scope inside its own initializer. Color.parseColor throws IllegalArgumentException if
        // that string is not a colour it can parse.
        val primaryColor = Color.parseColor(primaryColor)
        val emergencyColor = Color.parseColor(emergencyColor)
        priority = intent.getSerializableExtra("priority") as? Priority
        // A null priority matches neither branch, so the views keep the colours from the layout.
        if (priority == Priority.info) {
            binding.header.setBackgroundColor(primaryColor)
            binding.modalImage.setTextColor(primaryColor)
            binding.modalActionButton.setBackgroundColor(primaryColor)
            binding.modalCloseButtonText.setTextColor(primaryColor)
        } else if (priority == Priority.critical) {
            binding.header.setBackgroundColor(emergencyColor)
            binding.modalImage.setTextColor(emergencyColor)
            binding.modalActionButton.setBackgroundColor(emergencyColor)
            binding.modalCloseButtonText.setTextColor(emergencyColor)
        }
        // setupModal reads this field and the binding, so it has to run after both are set.
        modalIdentifier = intent.getStringExtra("modalIdentifier") ?: "myLocations"
        setupModal()

        // Sizes the window to the display's full pixel width and height, so the modal covers the
        // whole screen.
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        val width = dm.widthPixels
        val height = dm.heightPixels
        window.setLayout(width, height)
        // Closing only finishes this activity; it runs no action for the current modal.
        binding.modalCloseButton.setOnClickListener { this@ModalActivity.finish() }
    }

    private fun setupModal() {
        when (modalIdentifier) {
            "watchSignIn" -> {
                binding.headerText.text = getString(R.string.watchSignIn_header_text)
                binding.upperText.text = getString(R.string.watchSignIn_upper_text)
                binding.lowerText.text = getString(R.string.watchSignIn_lower_text)
                binding.modalActionButtonText.text =
                    getString(R.string.watchSignIn_actionButton_text)
                binding.modalCloseButtonText.text = getString(R.string.watchSignIn_closeButton_text)
                binding.modalImage.text = getString(R.string.fa_watch)
                binding.modalActionButton.setOnClickListener {
                    App.applicationContext().syncPreferencesWithWatch()
                    finish()
                }
            }
            "locationProminentDisclosure" -> {
                binding.headerText.text = getString(R.string.location_disclosure_header)
                binding.upperText.text = getString(R.string.location_disclosure_upper_text)
                binding.lowerText.text = getString(R.string.location_disclosure_lower_text)
                binding.modalActionButtonText.text = getString(R.string.continue_text)
                binding.modalCloseButtonText.text = getString(R.string.done)
                // The close button stays hidden until the action is tapped. The user therefore has
                // to go through the permission request before they can dismiss the disclosure.
                binding.modalCloseButton.visibility = View.GONE
                binding.modalImage.text = getString(R.string.fa_map_pin)
                val activity = this
                binding.modalActionButton.setOnClickListener {
                    // Both SDK branches build the same pair of location permissions.
                    val perms = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        arrayOf(
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                        )
                    } else {
                        arrayOf(
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                        )
                    }
                    // Request code 11119 has no case in onRequestPermissionsResult. The answer
                    // goes to the super call there, and the activity then finishes.
                    ActivityCompat.requestPermissions(
                        activity,
                        perms,
                        11119
                    )
                    binding.modalCloseButton.visibility = View.VISIBLE
                    binding.modalActionButton.visibility = View.GONE
                }
            }
            "grantFineLocationPermission" -> {
                binding.headerText.text = getString(R.string.grantBackgroundLocationPermission_header_text)
                binding.upperText.text = getString(R.string.grantPreciseLocationPermission_upper_text)
                binding.lowerText.text = getString(R.string.grantPreciseLocationPermission_lower_text)
                binding.modalActionButtonText.text = getString(R.string.grantBackgroundLocationPermission_actionButton_text)
                binding.modalCloseButtonText.text = getString(R.string.grantBackgroundLocationPermission_closeButton_text)
                binding.modalImage.text = getString(R.string.fa_exclamation_triangle)
                val activity = this
                // Sends the user to this app's system settings page, built from a "package:" URI.
                // The activity finishes right away, so nothing here sees whether the permission
                // was granted.
                binding.modalActionButton.setOnClickListener {
                    val myIntent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    myIntent.data = Uri.parse("package:" + activity.applicationContext.packageName)
                    activity.startActivity(myIntent)
                    activity.finish()
                }
            }
            "grantBluetoothConnectPermission" -> {
                binding.headerText.text = getString(R.string.grantBluetoothConnectPermission_header_text)
                binding.upperText.text = getString(R.string.grantBluetoothConnectPermission_upper_text)
                binding.lowerText.text = getString(R.string.grantBluetoothConnectPermission_lower_text)
                binding.modalActionButtonText.text = getString(R.string.grantBluetoothConnectPermission_actionButton_text)
                binding.modalCloseButtonText.text = getString(R.string.grantBluetoothConnectPermission_closeButton_text)
                // Use the brands font for the Bluetooth icon; fall back to a generic icon if it can't be loaded
                val tf: Typeface? = ResourcesCompat.getFont(this, R.font.font_awesome_brands)
                if (tf != null) {
                    binding.modalImage.typeface = tf
                    binding.modalImage.text = getString(R.string.fa_bluetooth_b)
                } else {
                    binding.modalImage.text = getString(R.string.fa_record_vinyl)
                }
                val activity = this
                binding.modalActionButton.setOnClickListener {
                    // The request is only made on Android 12 (S) and later, where BLUETOOTH_SCAN
                    // and BLUETOOTH_CONNECT exist as runtime permissions. On older versions,
                    // tapping the button does nothing and the modal stays open.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    val perms = arrayOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
                    ActivityCompat.requestPermissions(
                        activity,
                        perms,
                        22221
                    )
                }
                }
            }
            "grantBackgroundLocationPermission" -> {
                binding.headerText.text = getString(R.string.grantBackgroundLocationPermission_header_text)
                binding.upperText.text = getString(R.string.grantBackgroundLocationPermission_upper_text)
                binding.lowerText.text = getString(R.string.grantBackgroundLocationPermission_lower_text)
                binding.modalActionButtonText.text = getString(R.string.grantBackgroundLocationPermission_actionButton_text)
                binding.modalCloseButtonText.text = getString(R.string.grantBackgroundLocationPermission_closeButton_text)
                binding.modalImage.text = getString(R.string.fa_exclamation_triangle)
                val activity = this
                // Same settings hand-off as the fine-location case; only the displayed texts
                // differ.
                binding.modalActionButton.setOnClickListener {
                    val myIntent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    myIntent.data = Uri.parse("package:" + activity.applicationContext.packageName)
                    activity.startActivity(myIntent)
                    activity.finish()
                }
            }
            "myLocations" -> {
                binding.headerText.text = getString(R.string.myLocations_header_text)
                binding.upperText.text = getString(R.string.myLocations_upper_text)
                binding.lowerText.text = getString(R.string.myLocations_lower_text)
                binding.modalActionButtonText.text = getString(R.string.myLocations_actionButton_text)
                binding.modalCloseButtonText.text = getString(R.string.myLocations_closeButton_text)
                binding.modalImage.text = getString(R.string.fa_map)
                val activity = this
                binding.modalActionButton.setOnClickListener {
                    // Starts MyLocationsActivity with no options bundle and then finishes, so
                    // pressing back from that screen does not return to this modal.
                    val context: Context = activity
                    ContextCompat.startActivity(
                        context,
                        Intent(context, MyLocationsActivity::class.java),
                        null)
                    activity.finish()
                }
            }
        }
    }

    /**
     * Receives the answers to the permission requests made by setupModal. The modal closes after
     * any answer, whatever its request code.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            22221 -> {
                // grantResults can be empty when the request is interrupted, so the length check
                // comes first. Only the first entry is checked, which is BLUETOOTH_SCAN in the
                // 22221 request. For example, a result of [GRANTED, DENIED] still goes on to
                // connect the buttons.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    val flic2Manager = Flic2Manager.getInstance()
                    // For each button the Flic2Manager already knows, this starts a connection and
                    // registers BluetoothService's event listener for it.
                    for (button in flic2Manager.buttons) {
                        button.connect()
                        BluetoothService.instance
                            .setupEventListenerForFlic2(button)
                    }
                }
            }
            else -> {
                // Other request codes, including 11119 from the location disclosure, only go to
                // the inherited handler.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            }
        }
        // Runs after every branch, so the modal always closes once the user responds to a
        // permission dialog.
        finish()
    }
}
