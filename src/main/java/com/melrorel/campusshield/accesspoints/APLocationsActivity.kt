/*
 * Collects a name, details and postal address for a point of interest and submits it to the API,
 * prefilling the address from a JSON address passed in the launching intent. onCreate reads the
 * intent extras, swaps field labels for the "business" and "residence" types, fills the form,
 * tints the views with primaryColor and wires the save button. Saving goes through
 * insertPointOfInterest, which checks the required fields, geocodes the typed address to refresh
 * the coordinates and rebuild the address string, posts the record, and passes the outcome to
 * goHome. latitude and longitude start from the extras and are replaced only when geocoding
 * returns coordinates.
 */
package com.melrorel.campusshield.accesspoints

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.location.Geocoder
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.google.android.material.snackbar.Snackbar
import com.melrorel.campusshield.MainActivity
import com.melrorel.campusshield.R
import com.melrorel.campusshield.databinding.ActivityAplocationsBinding
import com.melrorel.campusshield.helpers.Base
import com.melrorel.shared.api.ApiResultHandler
import com.melrorel.shared.api.MelroRelApiService
import com.melrorel.shared.helpers.Wifi
import com.melrorel.shared.models.Address
import com.melrorel.shared.models.BasicResponse
import com.melrorel.shared.models.PointOfInterest
import com.squareup.moshi.Moshi
import com.squareup.picasso.Picasso
import java.io.IOException
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class APLocationsActivity : Base() {

    val apiService = MelroRelApiService.Factory.melroRelApi

    private lateinit var binding: ActivityAplocationsBinding
    /**
     * When null, no access point is known, so saving skips the yes/no prompt and sends no network
     * identifiers.
     */
    private var bssid: String? = null
    /**
     * Bundle.getDouble yields 0.0 when the key is absent, so a missing extra leaves these
     * coordinates at zero unless geocoding replaces them.
     */
    private var latitude: Double = 0.0
    private var longitude: Double = 0.0
    /**
     * Sent as the point's type; "business" and "residence" change the labels, and any other value
     * keeps the default labels.
     */
    private var apType = "other"

    private var address: Address? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAplocationsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // With no extras, every field keeps its default and the form starts empty.
        intent?.extras?.apply {
            bssid = this.getString("bssid")
            latitude = this.getDouble("latitude")
            longitude = this.getDouble("longitude")
            apType = this.getString("type") ?: "other"
            val jsonAddress = this.getString("jsonAddress")
            jsonAddress?.let {
                val moshi = Moshi.Builder().build()
                val jsonAdapter = moshi.adapter(Address::class.java)
                // A JSON null literal decodes to null, which leaves the address fields blank.
                address = jsonAdapter.fromJson(jsonAddress)
            }
        }

        if (apType == "business") {
            binding.locationName.hint = getString(R.string.ap_hint_location_alt)
            binding.locationNameLabel.text = getString(R.string.ap_hint_location_alt)
            binding.locationDetails.hint = getString(R.string.ap_hint_extra_alt1)
            binding.locationDetailsLabel.text = getString(R.string.ap_hint_extra_alt1)
        } else if (apType == "residence") {
            binding.locationDetails.hint = getString(R.string.ap_hint_extra_alt2)
            binding.locationDetailsLabel.text = getString(R.string.ap_hint_extra_alt2)
        }

        // Must run after the extras are parsed, because populateFields reads address.
        populateFields()

        val color = Color.parseColor(primaryColor)

        binding.locationName.setTextColor(color)
        binding.locationDetails.setTextColor(color)
        binding.addressLn1.setTextColor(color)
        binding.addressLn2.setTextColor(color)
        binding.city.setTextColor(color)
        binding.state.setTextColor(color)
        binding.zip.setTextColor(color)

        binding.locationName.backgroundTintList = ColorStateList.valueOf(color)
        binding.locationDetails.backgroundTintList = ColorStateList.valueOf(color)
        binding.addressLn1.backgroundTintList = ColorStateList.valueOf(color)
        binding.addressLn2.backgroundTintList = ColorStateList.valueOf(color)
        binding.city.backgroundTintList = ColorStateList.valueOf(color)
        binding.state.backgroundTintList = ColorStateList.valueOf(color)
        binding.zip.backgroundTintList = ColorStateList.valueOf(color)

        binding.saveLocation.setBackgroundColor(color)
        binding.headerAccessPoint.setBackgroundColor(color)
        if (!headerUrl.isNullOrBlank()) {
            Picasso.get().load(headerUrl).into(binding.headerLogo)
        }

        binding.saveLocation.setOnClickListener {
            // With a known access point, ask whether it belongs to this location
            if(bssid != null) {
                val dialog = AlertDialog.Builder(this)
                    .setMessage(getString(R.string.ap_is_this_your_location))
                    .setPositiveButton(getString(R.string.yes)) { _, _ ->
                        insertPointOfInterest(true)
                    }
                    .setNegativeButton(getString(R.string.no)) { _, _ ->
                        insertPointOfInterest(false)
                    }
                    .create()
                // The prompt cannot be dismissed without an answer, so each save tap with a known
                // BSSID ends in exactly one insert call.
                dialog.setCancelable(false)
                dialog.setCanceledOnTouchOutside(false)
                dialog.show()
            } else insertPointOfInterest(false)
        }

        // On right-to-left layouts the back button shows the opposite chevron, so it still points
        // toward the leading edge.
        if(resources.getBoolean(R.bool.is_right_to_left)) binding.exit.text = getString(R.string.fa_chevron_right)
        binding.exit.setOnClickListener {
            finish()
        }
    }

    private fun populateFields() {
        binding.addressLn1.setText(address?.addressLn1)
        binding.city.setText(address?.city)
        binding.state.setText(address?.state)
        binding.zip.setText(address?.zip)
    }

    private fun insertPointOfInterest(includeSSIDAndBSSID: Boolean) {
        // Trimming makes whitespace-only input count as empty in the check below.
        val name = binding.locationName.text.toString().trim()
        val details = binding.locationDetails.text.toString().trim()
        val addressLn1 = binding.addressLn1.text.toString().trim()
        val addressLn2 = binding.addressLn2.text.toString().trim()
        val city = binding.city.text.toString().trim()
        val state = binding.state.text.toString().trim()
        val zip = binding.zip.text.toString().trim()

        if (name.isEmpty() || addressLn1.isEmpty() || city.isEmpty() || state.isEmpty() || zip.isEmpty()) {
            showSnackBar(binding.apLocationsView, getString(R.string.ap_error_non_optional_fields))
            return
        }

        // Details are joined with a space even when empty, e.g. "Main Hall" and "" give "Main Hall
        // " with a trailing space.
        val fullName = "$name $details"

        var fullAddress =
            "$addressLn1${if (addressLn2 == "") "" else " , $addressLn2"}, $city, $state $zip"

        // Geocode the entered address to get coordinates and a normalized address
        GlobalScope.launch(Dispatchers.Main) {
        try {
            val geoCoder = Geocoder(this@APLocationsActivity, Locale.getDefault())
            // The lookup blocks, so it runs on the IO dispatcher and asks for at most one match.
            val addresses = withContext(Dispatchers.IO) { geoCoder.getFromLocationName(fullAddress, 1) }
            // If there is no match, the typed address and the extras' coordinates are sent
            // unchanged.
            if (addresses != null && addresses.size == 1) {
                val address = addresses[0]
                if (address.hasLatitude() && address.hasLongitude()) {
                    // Coordinates are replaced only when the match carries both values.
                    latitude = address.latitude
                    longitude = address.longitude
                }
                // The address is rebuilt from the geocoder's parts, with missing parts left empty,
                // e.g. "12", "Elm St", "Springfield", "IL", "62701" gives "12 Elm St, Springfield,
                // IL, 62701".
                fullAddress = if (address == null) {
                    showSnackBar(binding.apLocationsView, getString(R.string.ap_address_not_valid))
                    return@launch
                } else {
                    "${address.subThoroughfare ?: ""} ${address.thoroughfare ?: ""}, ${address.locality ?: ""}, ${address.adminArea ?: ""}, ${address.postalCode ?: ""}"
                }
            }
        } catch (e: IOException) {
            // A geocoder I/O failure stops the save; nothing is sent.
            showSnackBar(binding.apLocationsView, getString(R.string.error_try_later))
            return@launch
        }

        // The ID is passed as 0, and the BSSID and SSID are attached only when the user answered
        // yes to the prompt.
        val pointOfInterest = PointOfInterest(
            0,
            apType,
            fullName,
            fullAddress,
            latitude,
            longitude,
            if(includeSSIDAndBSSID) bssid else null,
            if(includeSSIDAndBSSID) Wifi(this@APLocationsActivity).ssid else null,
            appName = "Spartan SOS"
        )
        GlobalScope.launch(Dispatchers.Main) {
            val result: BasicResponse? =
                ApiResultHandler().safeApiCall({ apiService.insertPointOfInterest(pointOfInterest).await() }, "Error inserting poi")
            // A null result from safeApiCall or a false success flag both count as not submitted.
            if (result != null && result.success) {
                goHome(true)
            } else {
                goHome(false)
            }
        }
        }
    }

    /**
     * Success and failure both end in a dialog whose only button returns to MainActivity.
     */
    private fun goHome(poiWasSubmitted: Boolean) {
        val message = getString(
            if(poiWasSubmitted)
                R.string.ap_location_submitted_successfully
            else
                R.string.ap_location_not_submitted
        )

        val dialog = android.app.AlertDialog.Builder(this)
            .setTitle(message)
            .setPositiveButton(getString(R.string.continue_text)) { _, _ ->
                val intent = Intent(this, MainActivity::class.java)
                // CLEAR_TOP removes any activities above an existing MainActivity, so this screen
                // is not left on the back stack under it.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
            }
            .create()
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    private fun showSnackBar(view: View, message: String) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG)
            .setAction("Action", null).apply {
                this.view.setBackgroundColor(Color.parseColor(primaryColor))
                show()
            }
    }
}
