/*
 * Collects a PIN through one hidden text field and shows it as a row of up to six boxes. Typed
 * text goes to the hidden input, whose TextWatcher copies each character into its box, caps the
 * length at numDigits, and slides or fades a marker toward the next box. Tapping a box toggles the
 * soft keyboard, and the Done action hands the text to the host, which onAttach requires to
 * implement OnFragmentInteractionListener. The binding exists only after onCreateView. clearPin
 * catches the failure if it is called earlier, but the two keyboard methods do not.
 */
package com.melrorel.campusshield.accessories

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import com.melrorel.campusshield.R
import com.melrorel.campusshield.databinding.FragmentPinBinding
import androidx.fragment.app.Fragment
import timber.log.Timber

private const val ARG_NUMBER_OF_DIGITS = "numDigits"
private const val ARG_TEXT_COLOR_PARAM = "textColor"
private const val ARG_BACKGROUND_COLOR_PARAM = "backgroundColor"

class PinFragment : Fragment() {

    /**
     * Set in onAttach and cleared in onDetach, so a Done action after detaching reaches nobody.
     */
    private var listener: OnFragmentInteractionListener? = null

    private var numDigits = 4
    private var textColor: String? = null
    private var backgroundColor: String? = null
    private var mContext: Context? = null
    /**
     * Marker position read at inflation; the catch path in afterTextChanged restores it.
     */
    private var initialX = 0f

    private lateinit var binding: FragmentPinBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.tag("PinFragment")
        // Without arguments the defaults stay: 4 digits and null colors, which onCreateView turns
        // into a white background and black text.
        arguments?.let {
            numDigits = it.getInt(ARG_NUMBER_OF_DIGITS)
            textColor = it.getString(ARG_TEXT_COLOR_PARAM)
            backgroundColor = it.getString(ARG_BACKGROUND_COLOR_PARAM)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentPinBinding.inflate(layoutInflater, container, false)

        // Only a count of exactly 4 hides the fifth and sixth boxes and their spacers; any other
        // value leaves all six visible.
        if (numDigits == 4) {
            binding.spacer4.visibility = View.GONE
            binding.spacer5.visibility = View.GONE
            binding.pin5.visibility = View.GONE
            binding.pin6.visibility = View.GONE
        }

        initialX = binding.pinMarker.x

        for (textView in arrayOf(
            binding.pin1,
            binding.pin2,
            binding.pin3,
            binding.pin4,
            binding.pin5,
            binding.pin6
        )) {
            textView.text = ""
            textView.textSize = 18f
            // Each box gets its own drawable. Color.parseColor throws IllegalArgumentException on
            // a string it cannot read.
            val shape = GradientDrawable()
            shape.cornerRadius = 10f
            shape.setColor(Color.parseColor(backgroundColor ?: "#FFFFFF"))
            textView.background = shape
            textView.setTextColor(Color.parseColor(textColor ?: "#000000"))
            textView.setOnClickListener {
                toggleKeyboard()
            }
        }

        // The marker's text takes the box background color.
        binding.pinMarker.setTextColor(Color.parseColor(backgroundColor ?: "#FFFFFF"))

        binding.hiddenInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                Timber.d("Before text changes")
            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                // Mirrors the first six characters into the boxes and blanks the rest, e.g. "12"
                // gives pin1 "1", pin2 "2" and empty pin3 to pin6.
                binding.pin1.text = if (charSequence.isNotEmpty()) charSequence[0].toString() else ""
                binding.pin2.text = if (charSequence.length > 1) charSequence[1].toString() else ""
                binding.pin3.text = if (charSequence.length > 2) charSequence[2].toString() else ""
                binding.pin4.text = if (charSequence.length > 3) charSequence[3].toString() else ""
                binding.pin5.text = if (charSequence.length > 4) charSequence[4].toString() else ""
                binding.pin6.text = if (charSequence.length > 5) charSequence[5].toString() else ""
            }

            override fun afterTextChanged(editable: Editable) {
                // Hack for fixed num digits input
                if (editable.length > numDigits) {
                    binding.hiddenInput.setText(
                        binding.hiddenInput.text.subSequence(
                            0,
                            numDigits
                        ).toString()
                    )
                    binding.hiddenInput.setSelection(numDigits)
                }

                var alpha = 1f
                // A full PIN hides the marker, because there is no next box to point at.
                if (editable.length >= numDigits) {
                    alpha = 0f
                }

                try {
                    val rtlBoolean: Boolean = resources.getBoolean(R.bool.is_right_to_left)
                    // The offset is one box plus one spacer per typed character, e.g. width 40 and
                    // spacer 10 with 2 characters gives 100 px.
                    var xValue =
                        (binding.pin1.width + binding.spacer1.width) * binding.hiddenInput.text.length.toFloat()
                    // Reverse marker transition if using right to left language
                    if (rtlBoolean) xValue = -xValue

                    // Once full, the marker keeps its last offset and only fades out.
                    if (editable.length < numDigits) {
                        val translate: ObjectAnimator = ObjectAnimator.ofFloat(
                            binding.pinMarker,
                            View.TRANSLATION_X, xValue
                        )
                        translate.duration = 250  // milliseconds
                        translate.start()
                    }
                    val fadeMarker: ObjectAnimator =
                        ObjectAnimator.ofFloat(binding.pinMarker, View.ALPHA, alpha)
                    fadeMarker.duration = 75
                    fadeMarker.start()
                } catch (exception: Exception) {
                    // Reset PIN marker
                    binding.pinMarker.x = initialX
                    binding.pinMarker.alpha = 1f
                }
            }
        })

        binding.hiddenInput.setOnEditorActionListener { _, actionId, _ ->
            var handled = false
            // Only Done is consumed, and it submits whatever length has been typed. Other actions
            // return false and fall back to the default handling.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                toggleKeyboard()
                listener?.submitPin(binding.hiddenInput.text.toString())
                handled = true
            }
            handled
        }

        return binding.root
    }

    fun clearPin() {
        try {
            // Clearing the input already empties the boxes through the watcher; the explicit
            // assignments repeat that. Calling before onCreateView throws on the uninitialized
            // binding, and that error is logged.
            binding.hiddenInput.setText("")
            binding.pin1.text = ""
            binding.pin2.text = ""
            binding.pin3.text = ""
            binding.pin4.text = ""
            binding.pin5.text = ""
            binding.pin6.text = ""
        } catch (e: Exception) {
            Log.e("Pin", e.message ?: "")
        }
    }

    fun toggleKeyboard() {
        // Without a context, nothing happens. SHOW_FORCED with toggle shows the keyboard when
        // hidden and hides it when shown. Focus moves to the hidden input so typed keys reach it.
        if (context != null) {
            val imm = context!!
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.toggleSoftInputFromWindow(
                binding.hiddenInput.applicationWindowToken,
                InputMethodManager.SHOW_FORCED, 0
            )

            binding.hiddenInput.requestFocus()
        }
    }

    fun closeKeyboard() {
        // Needs an attached fragment and a created view, because context is asserted non-null and
        // the binding is read.
        val imm = context!!
            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(
            binding.hiddenInput.applicationWindowToken,
            0
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        // Attaching to a host that does not implement the listener throws immediately.
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    interface OnFragmentInteractionListener {
        /**
         * Receives the hidden input's text, at most numDigits characters but possibly fewer.
         */
        fun submitPin(pin: String)
    }

    companion object {

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @return A new instance of fragment PinFragment.
         */
        @JvmStatic
        fun newInstance(numDigits: Int, textColor: String, backgroundColor: String): PinFragment =
            PinFragment().apply {
                // Stores the values that onCreate reads back under the same keys.
                arguments = Bundle().apply {
                    putInt(ARG_NUMBER_OF_DIGITS, numDigits)
                    putString(ARG_TEXT_COLOR_PARAM, textColor)
                    putString(ARG_BACKGROUND_COLOR_PARAM, backgroundColor)
                }
            }
    }

}
