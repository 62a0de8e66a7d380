/*
 * Shows a screen themed with Base's headerUrl and primaryColor that offers no action except
 * leaving. The back button and the got-it button both call finish(), which returns to whichever
 * activity started this one.
 */
package com.melrorel.campusshield.bluetooth

import android.graphics.Color
import android.os.Bundle
import com.melrorel.campusshield.databinding.ActivityBpbNoButtonBinding
import com.melrorel.campusshield.helpers.Base
import com.squareup.picasso.Picasso

class BpbNoButton : Base() {
    private lateinit var binding: ActivityBpbNoButtonBinding

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBpbNoButtonBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The logo load is skipped when the URL is null or blank, which leaves the image view as
        // the layout defines it.
        if (!headerUrl.isNullOrBlank())
            Picasso.get().load(headerUrl).into(binding.headerLogo)
        binding.headerBpb.setBackgroundColor(Color.parseColor(primaryColor))
        binding.noButtonBackground.setBackgroundColor(Color.parseColor(primaryColor))

        binding.buttonBack.setOnClickListener {
            finish()
        }

        binding.gotItButton.setTextColor(Color.parseColor(primaryColor))
        binding.gotItButton.setOnClickListener {
            finish()
        }
    }
}
