@file:JvmName("PanicSliderFragmentKt")

package com.melrorel.campusshield.accessories

// the fragment initialization parameters
private const val BACKGROUND_COLOR = "backgroundColor"
/**
 * Keys of the fragment's argument Bundle; a value is found again only under the same key it was
 * stored with.
 */
private const val ARG_OVERRIDE = "override"
private const val ARG_IS_TUTORIAL = "isTutorial"
private const val EMERGENCY_SLIDER_ENABLED = "emergencySliderEnabled"
private const val EMERGENCY_BUTTONS_ENABLED = "emergencyButtonsEnabled"
private const val EMERGENCY_COLOR = "emergencyColor"
private const val LOCAL_ASSIST_BUTTON_INVERTED = "localAssistButtonInverted"
private const val LOCAL_ASSIST_ENABLED = "localAssistEnabled"
private const val LOCAL_ASSIST_COLOR = "localAssistColor"
