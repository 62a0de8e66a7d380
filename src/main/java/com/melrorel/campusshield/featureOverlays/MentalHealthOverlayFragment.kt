package com.melrorel.campusshield.featureOverlays

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.melrorel.campusshield.databinding.FragmentMentalHealthOverlayBinding

/**
 * Overlay of the "health" feature. Its layout is only the root frame, so it has no close button of
 * its own; MainActivity hides it on back and removes it through closeOverlay like the others.
 */
class MentalHealthOverlayFragment : Fragment() {
    private lateinit var binding: FragmentMentalHealthOverlayBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentMentalHealthOverlayBinding.inflate(inflater, container, false)
        return binding.root
    }
}
