/*
 * Shows a minutes picker made of a seek bar and plus and minus buttons, tinted with a
 * caller-supplied color string and headed by caller-supplied text, and reports each chosen value
 * to its host. newInstance stores the color, header and starting minutes in the arguments bundle,
 * and onCreate reads them back. onCreateView maps minutes onto seek bar positions offset by min.
 * The host Context must implement OnFragmentInteractionListener: onAttach stores it before the
 * view is built, and onDetach clears it.
 */
package com.melrorel.campusshield.accessories

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.fragment.app.Fragment
import com.melrorel.campusshield.R
import com.melrorel.campusshield.databinding.FragmentDurationSliderBinding
import timber.log.Timber

// the fragment initialization parameters
private const val PRIMARY_COLOR = "primaryColor"
/**
 * Like PRIMARY_COLOR, these keys are written by newInstance and read in onCreate, so both sides
 * must use the same constant.
 */
private const val HEADER_TEXT = "headerText"
private const val INITIAL_VALUE = "initialValue"

class DurationSliderFragment : Fragment() {
    private lateinit var binding: FragmentDurationSliderBinding
    /**
     * Must be a string Color.parseColor accepts, such as "#RRGGBB"; it is parsed again for each
     * tinted view and throws if unrecognised.
     */
    private var primaryColor = "#000000" //initial value
    private var headerText: String = "Duration"
    /**
     * Together these give a range of 5 to 120 minutes in 1-minute steps.
     */
    private val step = 1
    private val max = 120
    private val min = 5
    private var initialProgress: Int = 20
    /**
     * Current value, kept in sync by the seek bar callback and both buttons.
     */
    private var minutes: Int = 20
    private var listener: OnFragmentInteractionListener? = null
    private var mContext: Context? = null
    interface OnFragmentInteractionListener {
        fun updateMinutesValueFromSlider(minutes: Int)
    }

override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
        Timber.tag("PinFragment")
        arguments?.let {
            primaryColor = it.getString(PRIMARY_COLOR)?:"#000000"
            initialProgress =
                (it.getInt(INITIAL_VALUE))
            // Falls back to the string resource when the argument is absent or null.
            headerText =  it.getString(HEADER_TEXT)?: getString(R.string.safety_timer_duration)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = FragmentDurationSliderBinding.inflate(layoutInflater, container, false)
        val view = binding.root
        minutes = initialProgress
        // onAttach runs before onCreateView, so the host learns the starting value at once.
        listener?.updateMinutesValueFromSlider(minutes)

        Timber.d("DurationSliderFragment in onCreateView")


        binding.textView25.text = headerText
        binding.timerMinutes.text = getString(R.string.safety_timer_minutes, minutes)
        binding.timerMinutes.setTextColor(Color.parseColor(primaryColor))
        binding.timerSeekBar.progressDrawable.setColorFilter(Color.parseColor(primaryColor), PorterDuff.Mode.SRC_IN)
        binding.timerSeekBar.thumb.setColorFilter(Color.parseColor(primaryColor), PorterDuff.Mode.SRC_IN)
        // (120 - 5) / 1 = 115, so positions run from 0 to 115.
        binding.timerSeekBar.max = (max - min) / step
        // A starting value of 20 minutes becomes position 15.
        binding.timerSeekBar.progress = initialProgress - min

        binding.timerSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // This inverts the offset, so position 15 gives 5 + 15 * 1 = 20. It runs for drags
                // and for programmatic setProgress calls alike.
                minutes = min + (progress * step)
                binding.timerMinutes.text = getString(R.string.safety_timer_minutes, minutes)
                listener?.updateMinutesValueFromSlider(minutes)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })

        binding.plusMinuteButton.setTextColor(Color.parseColor(primaryColor))
        binding.plusMinuteButton.setOnClickListener {
            // At 120 a tap leaves the value unchanged but still refreshes the label and notifies
            // the host.
            if(minutes < max)
                minutes += 1
            binding.timerMinutes.text = getString(R.string.safety_timer_minutes, minutes)
            // When the position actually changes, onProgressChanged also fires and recomputes the
            // same minutes.
            binding.timerSeekBar.progress = minutes - min
            listener?.updateMinutesValueFromSlider(minutes)
         }

        binding.minusMinuteButton.setTextColor(Color.parseColor(primaryColor))
        binding.minusMinuteButton.setOnClickListener {
            // The value floors at min, mirroring the cap on the plus button.
            if(minutes > min)
                minutes -= 1
            binding.timerMinutes.text = getString(R.string.safety_timer_minutes, minutes)
            binding.timerSeekBar.progress = minutes - min
            listener?.updateMinutesValueFromSlider(minutes)
         }
        return view
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            // The fragment fails fast if the host cannot receive minute updates.
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared here so that late callbacks do not reach a detached host.
        listener = null
    }

    companion object {
        /**
         * Values put in arguments survive when the framework recreates the fragment.
         */
        @JvmStatic
        fun newInstance(primaryColor: String, headerText: String, initialValue: Int = 20) =
            DurationSliderFragment().apply {
                arguments = Bundle().apply {
                    putString(PRIMARY_COLOR, primaryColor)
                    putString(HEADER_TEXT, headerText)
                    putInt(INITIAL_VALUE, initialValue)
                }
            }
    }

    /**
     * Passes newValue to the seek bar as its raw position and animates the move on API 24 and
     * above. binding must already be inflated, so call this only after onCreateView.
     */
    fun setSliderValue(newValue: Int) {
        if(newValue < max || newValue > min) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                binding.timerSeekBar.setProgress(newValue, true)
            } else {
                binding.timerSeekBar.setProgress(newValue)
            }
        }
    }
}
