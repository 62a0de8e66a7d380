/*
 * Shows one bus stop's name, pickup information and times, all passed in as intent extras, under
 * the same tinted header, back control and institution logo as the routes screen. All text is set
 * once in onCreate; onResume only refreshes the logo.
 */
package com.melrorel.campusshield.features

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import com.melrorel.campusshield.R
import com.melrorel.campusshield.databinding.ActivityBusTrackerStopDetailBinding
import com.melrorel.campusshield.helpers.Base
import com.squareup.picasso.Picasso
import kotlin.text.Regex

class BusTrackerStopDetailActivity : Base() {
    private lateinit var binding: ActivityBusTrackerStopDetailBinding
    private var featureLabel = "Bus Tracker"
    /**
     * Extras that are missing leave these as empty strings, so the matching views show nothing.
     */
    private var locationName = ""
    private var locationInfo = ""
    private var stopTimes = ""

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBusTrackerStopDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Get label of selected feature
        val extras = intent.extras
        if (extras != null) {
            featureLabel = extras.getString("featureLabel") ?: featureLabel
            locationName = extras.getString("locationName") ?: locationName
            locationInfo = extras.getString("locationInfo") ?: locationInfo
            stopTimes = extras.getString("stopTimes") ?: stopTimes
        }

        binding.stopName.text = locationName
        binding.pickupInfo.text = locationInfo
        // Matches any single ], [ or " character so that a bracketed, quoted list is flattened;
        // for example ["08:00","09:30"] becomes 08:00,09:30, and the comma step then gives 08:00,
        // 09:30.
        val shapeRegex = Regex("[\\]\\[\"]")
        binding.pickupTimes.text = shapeRegex.replace(stopTimes, "").replace(",", ", ")
        binding.busTrackerLabel.text = featureLabel

        binding.headerBusTracker.setBackgroundColor(Color.parseColor(this.primaryColor))

        if (this.resources.getBoolean(R.bool.is_right_to_left)) {
            binding.backToTracker.text = this.getString(R.string.fa_chevron_right)
        }

        binding.backToTracker.setOnClickListener {
            this.finish()
        }
    }

    override fun onResume() {
        super.onResume()

        // Load the institution logo into the header
        val sharedPref = this.getSharedPreferences(
            getString(R.string.preference_file_key), Context.MODE_PRIVATE
        )
        val logoUrl = sharedPref.getString(getString(R.string.institution_logo_url), "")

        // A missing or blank URL skips loading and leaves the layout's own logo in place.
        if (!logoUrl.isNullOrBlank()) {
            Picasso.get().load(logoUrl).into(binding.headerLogo)
        }
    }
}
