/*
 * Shows a loading spinner: one view spins without end around its own center over a second, circle
 * view. The two colors arrive as fragment arguments, are read in onCreate, and are applied in
 * onCreateView. Both fall back to white for the spinning view and translucent black for the
 * circle.
 */
package com.melrorel.campusshield.accessories

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import androidx.fragment.app.Fragment
import com.melrorel.campusshield.databinding.FragmentSpinnerBinding

/**
 * These strings serve only as Bundle keys, shared by newInstance and onCreate.
 */
private const val SPINNER_TEXT_COLOR_PARAM = "#FFFFFF"
private const val SPINNER_CIRCLE_COLOR_PARAM = "#99000000"

/**
 * A simple [Fragment] subclass.
 * Use the [SpinnerFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class SpinnerFragment : Fragment() {

    private var primarySpinnerColor: String? = null
    private var secondarySpinnerColor: String? = null

    private lateinit var binding: FragmentSpinnerBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // If arguments exist but lack a key, the same defaults apply here. Without arguments,
            // both fields stay null and onCreateView supplies the defaults.
            primarySpinnerColor = it.getString(SPINNER_TEXT_COLOR_PARAM) ?: "#FFFFFF"
            secondarySpinnerColor = it.getString(SPINNER_CIRCLE_COLOR_PARAM) ?: "#99000000"
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSpinnerBinding.inflate(inflater, container, false)

        // Rotates 0 to 359 degrees about the view's center every 750 ms at constant speed and
        // repeats indefinitely. This gives a steady spin.
        val rotate = RotateAnimation(
            0f, 359f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        ).apply {
            duration = 750
            interpolator = LinearInterpolator()
            repeatCount = Animation.INFINITE
        }

        binding.spinnerThird.startAnimation(rotate)
        // Color.parseColor throws IllegalArgumentException if a passed color string cannot be
        // parsed.
        binding.spinnerCircle.setTextColor(Color.parseColor(secondarySpinnerColor ?: "#99000000"))
        binding.spinnerThird.setTextColor(Color.parseColor(primarySpinnerColor ?: "#ffffff"))

        return binding.root
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @return A new instance of fragment SpinnerFragment.
         */
        @JvmStatic
        fun newInstance(primaryColor: String, secondaryColor: String) =
            SpinnerFragment().apply {
                // Each color is stored under the key that onCreate reads it back with.
                arguments = Bundle().apply {
                    putString(SPINNER_TEXT_COLOR_PARAM, primaryColor)
                    putString(SPINNER_CIRCLE_COLOR_PARAM, secondaryColor)
                }
            }
    }
}
