/*
 * Shows an emergency slide-to-activate control and an optional local assist button, coloured from
 * strings passed as arguments, and starts a panic flow when either is triggered. newInstance packs
 * the settings into the argument bundle, onCreate reads them back, onCreateView inflates the
 * binding, and onViewCreated sets visibility, colours and accessibility actions. The drag bounds,
 * the resting position and the icon offset are measured only in a one-shot global layout listener.
 * The touch listener built in init reads those fields and the binding while dragging. Every
 * trigger path ends in panic, which picks between a tutorial screen, a broadcast and one of two
 * activities.
 */
package com.melrorel.campusshield.accessories

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.fragment.app.Fragment
import com.melrorel.campusshield.R
import com.melrorel.campusshield.databinding.FragmentPanicSliderBinding
import com.melrorel.campusshield.features.EmergencyButtonsActivity
import com.melrorel.campusshield.features.EmergencyResultActivity
import com.melrorel.campusshield.registration.SafetyPinActivity
import com.melrorel.shared.helpers.darkenColorBy
import com.melrorel.shared.helpers.getOffsetGrey

// the fragment initialization parameters
private const val BACKGROUND_COLOR = "backgroundColor"
/**
 * Each key's text matches a literal bundle key written in newInstance and read in onCreate.
 */
private const val ARG_OVERRIDE = "override"
private const val ARG_IS_TUTORIAL = "isTutorial"
private const val EMERGENCY_SLIDER_ENABLED = "emergencySliderEnabled"
private const val EMERGENCY_BUTTONS_ENABLED = "emergencyButtonsEnabled"
private const val EMERGENCY_COLOR = "emergencyColor"
private const val LOCAL_ASSIST_BUTTON_INVERTED = "localAssistButtonInverted"
private const val LOCAL_ASSIST_ENABLED = "localAssistEnabled"
private const val LOCAL_ASSIST_COLOR = "localAssistColor"

class PanicSliderFragment : Fragment() {

    /**
     * Set in onCreateView; reading it earlier throws UninitializedPropertyAccessException, which
     * the touch listener avoids because it is attached only in onViewCreated.
     */
    lateinit var binding: FragmentPanicSliderBinding
    /**
     * Horizontal shift that centres the phone icon over the handle; it stays 0 until the layout
     * listener measures both views.
     */
    var phoneOffset = 0f
    /**
     * Resting x of the handle captured after the first layout, used as the target when the slider
     * resets.
     */
    var initialX = 0f
    var dragListener: View.OnTouchListener
    /**
     * Clamp range for the handle's x; both stay 0 until layout, so a drag before then is pinned to
     * 0.
     */
    private var farthestLeft = 0f
    private var farthestRight = 0f
    private var isTutorial = false
    /**
     * This default only lasts while there are no arguments; a bundle without the key makes
     * onCreate set it to false.
     */
    private var emergencySliderEnabled = true
    private var localAssistEnabled = false
    /**
     * These colour strings go through Color.parseColor, which throws IllegalArgumentException on
     * text it cannot parse.
     */
    private var backgroundColor = "#000000"
    private var emergencyColor = "#d0012b"
    private var localAssistColor = "#f7ce46"
    private var localAssistButtonInverted = true
    private var emergencyButtonsEnabled = false
    /**
     * When true, panic sends a broadcast instead of starting an activity.
     */
    private var override = false

    init {
        // The handle's centre follows the finger: with the handle at x 100, width 120 and a touch
        // at event.x 90, dragX is 100 + 90 - 60 = 130.
        dragListener = View.OnTouchListener { v, event ->
            val dragX = (v.x + event.x) - (v.width / 2)
            var x = dragX

            if (x < farthestLeft)
                x = farthestLeft
            else if (x > farthestRight)
                x = farthestRight

            // Only MOVE repositions views; DOWN changes nothing, so the handle moves only once the
            // finger moves.
            when (event.action) {
                MotionEvent.ACTION_MOVE -> {

                    v.x = x
                    binding.sliderPhone.x = x + phoneOffset
                    // The grey overlay covers the track up to the handle's right edge minus 50: at
                    // x 200 with a 120 px handle it is 120 + 200 - 50 = 270 wide, capped by the
                    // track width.
                    var overlayX = binding.viewDrag.width + x.toInt()

                    if (overlayX > binding.sliderLayout.width)
                        overlayX = binding.sliderLayout.width

                    val overlay = ConstraintLayout.LayoutParams(
                        overlayX - 50,
                        binding.sliderLayout.height
                    )
                    binding.sliderOverlay.layoutParams = overlay

                }
            }

            // With a 480 px right bound, releasing at dragX 440 (gap 40) triggers panic, while 400
            // (gap 80) snaps back.
            if (event.action == MotionEvent.ACTION_UP) {
                // The release is judged on the unclamped drag position
                if (farthestRight - dragX < 50.0f) {
                    // panic returns false only in tutorial mode, and the handle and overlay are
                    // then left where they were released.
                    if (!panic())
                        return@OnTouchListener true

                    val animatedView: View? = binding.sliderOverlay
                    var originView: View?

                    if (animatedView != null) {
                        val phoneView = binding.sliderPhone
                        // After 1 s the handle and icon jump back to their resting x, while the
                        // overlay shrinks over 1.5 s, so the reset overlaps the animation.
                        v.postDelayed({
                            originView = v
                            if (originView != null) {
                                originView!!.x = initialX
                            }
                            originView = phoneView
                            if (originView != null) {
                                originView!!.x = initialX + phoneOffset
                            }
                        }, 1000)

                        // It shrinks to the handle width minus 50, the same resting width the
                        // layout listener first gives the overlay.
                        val animation = ValueAnimator.ofInt(animatedView.width, binding.viewDrag.width - 50)
                        animation.addUpdateListener { valueAnimator ->
                            val value = valueAnimator.animatedValue as Int
                            val layoutParams = animatedView.layoutParams
                            layoutParams.width = value
                            animatedView.layoutParams = layoutParams
                        }
                        animation.duration = 1500
                        animation.start()
                    }
                } else {
                    // On a short release the handle and icon are animated for 250 ms with
                    // translationX targeting initialX, and the overlay shrinks to its resting
                    // width over the same time.
                    var animator = ObjectAnimator.ofFloat(v, "translationX", initialX)
                    animator.duration = 250
                    animator.start()

                    animator = ObjectAnimator.ofFloat(binding.sliderPhone, "translationX", initialX)
                    animator.duration = 250
                    animator.start()

                    val animation = ValueAnimator.ofInt(binding.sliderOverlay.width, binding.viewDrag.width - 50)
                    animation.addUpdateListener { valueAnimator ->
                        val value = valueAnimator.animatedValue as Int
                        val layoutParams = binding.sliderOverlay.layoutParams
                        layoutParams.width = value
                        binding.sliderOverlay.layoutParams = layoutParams
                    }
                    animation.duration = 250
                    animation.start()

                }
            }
            // Every event is consumed, so this view keeps receiving the MOVE and UP events of the
            // gesture.
            true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Absent boolean keys read as false, and absent string keys leave the field defaults in
        // place.
        arguments?.let {
            isTutorial = it.getBoolean("isTutorial")
            emergencySliderEnabled = it.getBoolean("emergencySliderEnabled")
            localAssistEnabled = it.getBoolean("localAssistEnabled")
            backgroundColor = it.getString("backgroundColor") ?: backgroundColor
            emergencyColor = it.getString("emergencyColor") ?: emergencyColor
            localAssistColor = it.getString("localAssistColor") ?: localAssistColor
            localAssistButtonInverted = it.getBoolean("localAssistButtonInverted")
            emergencyButtonsEnabled = it.getBoolean("emergencyButtonsEnabled")
            override = it.getBoolean("override")
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = FragmentPanicSliderBinding.inflate(inflater, container, false)

        // In tutorial mode only the labels change; panic then opens SafetyPinActivity instead of
        // an emergency flow.
        if (isTutorial) {
            binding.sliderTextLeft.text = getString(R.string.continue_text)
            binding.sliderTextRight.text = getString(R.string.slide_tutorial)
        }

        // A plain tap on the local assist container fires type 5 at once, without any slide, and
        // the result of panic is ignored.
        binding.localAssistButtonContainer.setOnClickListener {
            panic(5)
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The labels are fixed English strings; the root view's content description uses the panic
        // label.
        val panicActionLabel = "Activate emergency panic"
        val localAssistActionLabel = "Activate local assist"
        view.contentDescription = panicActionLabel

        // Accessibility services get a click action on the track that triggers panic(3) directly,
        // since they cannot perform the drag.
        ViewCompat.replaceAccessibilityAction(binding.sliderLayout,
            AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK, panicActionLabel
        ) { _, _ ->
            panic(3)
            true
        }
        ViewCompat.replaceAccessibilityAction(binding.localAssistButtonContainer,
            AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK, localAssistActionLabel
        ) { _, _ ->
            panic(5)
            true
        }

        if (emergencySliderEnabled) {
            binding.sliderLayout.visibility = View.VISIBLE

            // With no local assist button beside it, the slider's end margin is removed so the
            // track can use that space.
            if (!localAssistEnabled) {
                var layoutParams = binding.sliderLayout.layoutParams
                                        as ConstraintLayout.LayoutParams

                layoutParams.marginEnd = 0

                binding.sliderLayout.layoutParams = layoutParams
            }
        } else {
            binding.sliderLayout.visibility = View.GONE
        }

        if (localAssistEnabled) {
            binding.localAssistButtonContainer.visibility = View.VISIBLE
            val shape = GradientDrawable()
            shape.cornerRadius = 50f

            // Inverted mode fills the button with the local assist colour and uses the darkened
            // background grey for the text; otherwise the two are swapped.
            if (localAssistButtonInverted) {
                shape.setColor(android.graphics.Color.parseColor(localAssistColor))
                binding.localAssistButtonBackground.background = shape
                binding.localAssistButton.setTextColor(
                    darkenColorBy(getOffsetGrey(Color.parseColor(backgroundColor)), 2.0f)
                )
            } else {
                shape.setColor(
                    darkenColorBy(getOffsetGrey(Color.parseColor(backgroundColor)), 2.0f)
                )
                binding.localAssistButtonBackground.background = shape
                binding.localAssistButton.setTextColor(
                    android.graphics.Color.parseColor(localAssistColor)
                )
            }

            // The hint appears only when the local assist button is shown on its own, without the
            // slider.
            if (!emergencySliderEnabled)
                binding.localAssistHint.visibility = View.VISIBLE
            else
                binding.localAssistHint.visibility = View.GONE
        } else {
            binding.localAssistButtonContainer.visibility = View.GONE
        }


        // The sizes below are only known after layout; the listener removes itself first, so it
        // runs once per created view.
        binding.viewDrag.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (binding.viewDrag != null) {
                    binding.viewDrag.viewTreeObserver.removeOnGlobalLayoutListener(this)

                    val shape = GradientDrawable()

                    // The corner radius is half the fragment root's height, not the handle's.
                    shape.cornerRadius = view.height / 2f
                    shape.setColor(android.graphics.Color.parseColor(
                        emergencyColor
                    ))
                    binding.viewDrag.background = shape

                    val sliderShape = GradientDrawable()
                    sliderShape.cornerRadius = view.height / 2f
                    sliderShape.setColor(
                        darkenColorBy(
                            getOffsetGrey(android.graphics.Color.parseColor(backgroundColor)),
                            2.0f
                        )
                    )
                    binding.sliderLayout.background = sliderShape

                    val overlayShape = GradientDrawable()
                    overlayShape.cornerRadius = view.height / 2f
                    overlayShape.setColor(
                        android.graphics.Color.DKGRAY
                    )
                    binding.sliderOverlay.background = overlayShape
                    binding.sliderOverlay.clipChildren = true
                    // The overlay's resting width is the handle width minus 50, so it stays hidden
                    // behind the handle.
                    val layoutParams = ConstraintLayout.LayoutParams(
                        binding.viewDrag.width - 50,
                        binding.sliderLayout.height
                    )
                    binding.sliderOverlay.layoutParams = layoutParams

                    val textLayout = binding.sliderTextLeft.layoutParams
                    // The left label spans the track not covered by the resting handle: 600 - 120
                    // gives 480 px.
                    textLayout.width = binding.sliderLayout.width - binding.viewDrag.width
                    binding.sliderTextLeft.layoutParams = textLayout

                    val offset = binding.viewDrag.height / 2

                    initialX = binding.viewDrag.x
                    farthestLeft = 0f
                    // The handle can travel until its right edge meets the track end: a 600 px
                    // track and a 120 px handle give 480.
                    farthestRight = (binding.sliderLayout.width - binding.viewDrag.width).toFloat()

                    // This centres the icon in the handle: a 120 px handle and a 40 px icon give
                    // 60 - 20 = 40.
                    phoneOffset = (binding.viewDrag.width * 0.5)
                        .minus(0.5 * binding.sliderPhone.width)
                        .toFloat()

                    // Both labels use the background grey darkened by different amounts, 15 for
                    // the arrows and 45 for the right text.
                    binding.angleDouble.setTextColor(
                        darkenColorBy(
                            getOffsetGrey(android.graphics.Color.parseColor(backgroundColor)),
                            15f
                        )
                    )

                    binding.sliderTextRight.setTextColor(
                        darkenColorBy(
                            getOffsetGrey(android.graphics.Color.parseColor(backgroundColor)),
                            45f
                        )
                    )
                    // Above 65 px, the icon's text size is a quarter of the handle height, applied
                    // in pixels.
                    if (binding.viewDrag.height > 65)
                        binding.sliderPhone
                            .setTextSize(
                                TypedValue.COMPLEX_UNIT_PX,
                                binding.viewDrag.height / 4f
                            )
                }
            }
        })

        // The listener is attached last, once the binding exists and the layout listener is
        // registered.
        binding.viewDrag.setOnTouchListener(dragListener)
    }

    // Activation type 3 comes from the slider, 5 from the local assist button
    private fun panic(activationType: Int = 3) : Boolean {
        // Only type 5 counts as local assist; any other value, including the default 3, is sent
        // with isLocalAssist false.
        val isLocalAssist = activationType == 5

        // Tutorial mode wins over every other flag, and false tells the touch listener to skip its
        // reset animation.
        if (isTutorial) {
            startActivity(Intent(context, SafetyPinActivity::class.java))
            return false
        } else if (override) {
            // With override set, no screen is opened here; whoever receives the broadcast handles
            // the panic.
            broadcastPanicAttempt(activationType)
        } else if (emergencyButtonsEnabled) {
            // The two activity branches pass the same panicType and isLocalAssist extras and
            // differ only in their target.
            val intent = Intent(context, EmergencyButtonsActivity::class.java)
            intent.putExtra("panicType", activationType)
            intent.putExtra("isLocalAssist", isLocalAssist)
            startActivity(intent)
        } else {
            val intent = Intent(context, EmergencyResultActivity::class.java)
            intent.putExtra("panicType", activationType)
            intent.putExtra("isLocalAssist", isLocalAssist)
            startActivity(intent)
        }

        return true
    }

    private fun broadcastPanicAttempt(activationType: Int) {
        // Sent as an implicit broadcast with the action panic-from-slider; nothing is sent if the
        // fragment has no context.
        val intent = Intent("panic-from-slider")
        intent.putExtra("emergencyButtonsEnabled", emergencyButtonsEnabled)
        intent.putExtra("panicType", activationType)

        context?.let {
            it.sendBroadcast(intent)
        }

    }

    companion object {
        @JvmStatic
        fun newInstance(
            isTutorial: Boolean,
            emergencySliderEnabled: Boolean,
            localAssistEnabled: Boolean,
            emergencyColor: String,
            backgroundColor: String,
            localAssistColor: String,
            localAssistButtonInverted: Boolean,
            emergencyButtonsEnabled: Boolean,
            override: Boolean) =
            PanicSliderFragment().apply {
                // Each setting goes into the bundle under the same key that onCreate reads; the
                // colour strings are stored as given and parsed only in onViewCreated.
                arguments = Bundle().apply {
                    putBoolean("isTutorial", isTutorial)
                    putBoolean("emergencySliderEnabled", emergencySliderEnabled)
                    putBoolean("localAssistEnabled", localAssistEnabled)
                    putString("emergencyColor", emergencyColor)
                    putString("backgroundColor", backgroundColor)
                    putString("localAssistColor", localAssistColor)
                    putBoolean("localAssistButtonInverted", localAssistButtonInverted)
                    putBoolean("emergencyButtonsEnabled", emergencyButtonsEnabled)
                    putBoolean("override", override)
                }
            }
    }
}
