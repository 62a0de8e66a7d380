/*
 * Shows the button terms and lets the user pair only after accepting them. The pair section starts
 * hidden. acceptTerms shows it only when the checkbox is ticked, and otherwise shows a blocking
 * notice. The pair button checks runtime permissions: fine location before API 31, and from API 31
 * also coarse location, Bluetooth scan and connect. It then opens BpbScanner or requests the
 * permissions with code 22220. onRequestPermissionsResult checks the permissions again for that
 * code and opens the scanner or, after a never-ask-again denial, offers the app settings page.
 */
package com.melrorel.campusshield.bluetooth

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.core.app.ActivityCompat
import com.melrorel.campusshield.App
import com.melrorel.campusshield.R
import com.melrorel.campusshield.databinding.ActivityBpbTermsBinding
import com.melrorel.campusshield.helpers.Base
import com.melrorel.shared.helpers.getOffsetGrey
import com.melrorel.shared.helpers.hasLocationPermission
import com.melrorel.shared.helpers.isPermissionGranted
import com.melrorel.shared.helpers.isUserCheckNeverAskAgain
import com.squareup.picasso.Picasso

class BpbTerms : Base() {
    private lateinit var binding: ActivityBpbTermsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBpbTermsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Hidden until acceptTerms succeeds, so pairing cannot start before the terms are accepted
        // on this screen.
        binding.pairView.visibility = View.GONE

        headerUrl.let { url ->
            if (url.isNullOrBlank().not()) {
                Picasso.get().load(url).into(binding.headerLogo)
            }
        }

        val primary = Color.parseColor(primaryColor)
        binding.headerBpb.setBackgroundColor(primary)
        binding.termsAlertIcon.setTextColor(primary)
        binding.termsImportantInfo.setTextColor(primary)
        binding.termsScrollView.setBackgroundColor(primary.getOffsetGrey())
        binding.termsAcceptButton.apply {
            setBackgroundColor(primary)
            setTextColor(Color.WHITE)
        }
        /** Initialize pair button layout */
        binding.pairView.setBackgroundColor(primary)
        // The pair button uses the inverse colours: white background and primary text on the
        // primary-coloured pair view.
        binding.pairButton.setBackgroundColor(Color.WHITE)
        binding.pairButton.setTextColor(primary)
        /** set terms and conditions checkbox color */
        ColorStateList.valueOf(primary).let { colorStateList ->
            binding.checkBox.buttonTintList = colorStateList
        }

        binding.termsAcceptButton.setOnClickListener {
            acceptTerms()
        }
        binding.pairButton.setOnClickListener {
            // Defaults for below API 31: only fine location is requested, and readiness depends
            // only on hasLocationPermission.
            var permissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
            var hasRequiredPermissions = App.applicationContext().hasLocationPermission()

            // From API 31, scanning and connecting need Bluetooth runtime permissions. Example: on
            // API 33 with location granted but BLUETOOTH_SCAN denied, the check fails and all four
            // permissions are requested.
            if (Build.VERSION.SDK_INT >= 31) {
                permissions = arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_CONNECT
                )
                hasRequiredPermissions = (App.applicationContext().hasLocationPermission()
                        && isPermissionGranted(App.applicationContext(), Manifest.permission.BLUETOOTH_SCAN)
                        && isPermissionGranted(App.applicationContext(), Manifest.permission.BLUETOOTH_CONNECT))
            }

            if (hasRequiredPermissions) {
                startActivity(Intent(this, BpbScanner::class.java))
            } else {
                // The whole array is requested, including any already granted. The result comes
                // back through onRequestPermissionsResult under the same code.
                ActivityCompat.requestPermissions(
                    this,
                    permissions,
                    22220
                )
            }
        }

        // Right-to-left layouts get the right-pointing chevron for the back button.
        if (resources.getBoolean(R.bool.is_right_to_left)) {
            binding.buttonBack.setText(getString(R.string.fa_chevron_right))
        }
        binding.buttonBack.setOnClickListener { finish() }
    }

    private fun acceptTerms() {

        // With the box unchecked, a notice that cannot be cancelled is shown. The early return
        // leaves the accept button in place and the pair view hidden.
        if (binding.checkBox.isChecked.not()) {
            val builder = AlertDialog.Builder(this)
            builder.setMessage(getString(R.string.bpb_error_accept_terms))
                .setPositiveButton(getString(R.string.ok)) { _, _ -> }
            val dialog = builder.create()
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
            return
        }
        // This swap is one way. Unticking the box afterwards does not hide the pair view again.
        binding.termsAcceptButton.visibility = View.GONE
        binding.pairView.visibility = View.VISIBLE
    }

    /**
     * grantResults are not read. Permission state is queried directly after the request.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Only code 22220 is handled; any other code just passes to the superclass.
        when (requestCode) {
            22220 -> {
                println("request code: $requestCode")

                // Opens the scanner once location and, from API 31, the Bluetooth scan and connect
                // permissions are granted. After a never-ask-again denial the
                // settings dialog is offered. Any other denial does nothing, and the pair button
                // can be pressed again.
                if (hasLocationPermission() && (Build.VERSION.SDK_INT < 31
                            || (isPermissionGranted(App.applicationContext(), Manifest.permission.BLUETOOTH_SCAN)
                            && isPermissionGranted(App.applicationContext(), Manifest.permission.BLUETOOTH_CONNECT)))) {
                    startActivity(Intent(this, BpbScanner::class.java))
                } else if (isUserCheckNeverAskAgain(this)) {
                    // OK offers the app details settings page. Dismiss closes the dialog with no
                    // further action. The dialog cannot be cancelled by back or an outside touch.
                    val dialog: AlertDialog = AlertDialog.Builder(this@BpbTerms)
                        .setTitle(getString(R.string.bluetooth_location_required_title))
                        .setMessage(getString(R.string.bluetooth_location_required_message))
                        .setPositiveButton(getString(R.string.visit_settings)) { dialog, which ->
                            val intent = Intent()
                            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                            // A "package" URI naming this app makes the details settings action
                            // open this app's own page. The new-task flag starts it in a separate
                            // task.
                            val uri: Uri = Uri.fromParts("package", this@BpbTerms.packageName, null)
                            intent.data = uri
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            startActivity(intent)
                        }
                        .setNegativeButton(getString(R.string.dismiss)) { dialog, which -> }
                        .create()

                    dialog.setCancelable(false)
                    dialog.setCanceledOnTouchOutside(false)
                    dialog.show()
                }
            }
        }
    }
}
