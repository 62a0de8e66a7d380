/*
 * Shows an emergency tutorial screen. On creation it reads the stored institution settings from
 * private shared preferences, embeds a PanicSliderFragment configured from those settings and the
 * inherited color values, and tints the background from the primary color. Each time the screen
 * resumes, it reads the institution logo URL from the same preferences and loads it into the
 * header image with Picasso. The load is skipped when no URL is stored.
 */
package com.melrorel.campusshield.registration

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import com.melrorel.campusshield.R
import com.melrorel.campusshield.accessories.PanicSliderFragment
import com.melrorel.campusshield.databinding.ActivityEmergencyTutorialBinding
import com.melrorel.campusshield.helpers.Base
import com.melrorel.shared.Preferences.Store
import com.melrorel.shared.helpers.getOffsetGrey
import com.squareup.picasso.Picasso

class EmergencyTutorialActivity : Base() {

   private lateinit var binding: ActivityEmergencyTutorialBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEmergencyTutorialBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val sharedPrefs = getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE)
        // A missing settings entry reaches the deserializer as an empty string rather than null.
        val institution = Store().deserializeInstitutionSettings(sharedPrefs.getString(getString(R.string.institution_settings), ""))

        val fragTransaction = supportFragmentManager.beginTransaction()
        val sliderFragment = PanicSliderFragment.newInstance(true, institution.emergencySliderEnabled ,institution.areLocalAssistIncidentTypesEnabled, emergencyColor,primaryColor,localAssistColor,institution.localAssistButtonInverted,institution.emergencyButtonsEnabled, false)
        // Using replace means a fragment already in the container, such as one restored after
        // recreation, is swapped out rather than having a second slider stacked on top.
        fragTransaction.replace(R.id.emergencySlider, sliderFragment).commit()

        // Color.parseColor throws IllegalArgumentException if primaryColor is not a parseable
        // color string, so a bad value fails onCreate here.
        binding.tutorialBackground.setBackgroundColor(getOffsetGrey(Color.parseColor(primaryColor)))

    }
    override fun onResume() {
        super.onResume()

        val sharedPrefs = getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE)
        val url = sharedPrefs.getString(getString(R.string.institution_logo_url), "")
        // Runs on every resume, so a logo URL stored while the screen was in the background still
        // gets shown.
        if(!url.isNullOrBlank()) Picasso.get().load(url).into(binding.tutorialHeaderImage)
    }
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {}


}
