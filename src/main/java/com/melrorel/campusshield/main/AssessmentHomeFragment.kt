/*
 * Shows the self-assessment home screen and decides which assessment flow the host should open
 * next. onAttach loads the institution colors, which onCreateView uses for a gradient header
 * titled with the saved feature name. getAssessmentData then combines stored badge and lockout
 * flags with the backend's latest assessment. Each outcome is sent as an
 * "assessment-feature-click" broadcast with a "feature" extra, or starts the scanner activity. The
 * coroutine scope that runs the backend call is cancelled in onDestroy.
 */
package com.melrorel.campusshield.main

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.melrorel.campusshield.App
import com.melrorel.campusshield.MainActivity
import com.melrorel.campusshield.R
import com.melrorel.campusshield.assessment.AssessmentScannerActivity
import com.melrorel.campusshield.databinding.FragmentAssessmentHomeBinding
import com.melrorel.shared.Preferences.Store
import com.melrorel.shared.api.ApiResultHandler
import com.melrorel.shared.api.MelroRelApiService
import com.melrorel.shared.helpers.AppColors
import com.melrorel.shared.helpers.darkenColorBy
import com.melrorel.shared.helpers.getOffsetGrey
import com.melrorel.shared.helpers.lightenColorBy

import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import timber.log.Timber

// Fragment showing home features offered by the Self-Assessment functionality
class AssessmentHomeFragment : Fragment() {
    private var mobileAuthToken: String? = null

    private lateinit var binding: FragmentAssessmentHomeBinding

    /**
     * Shared by getAssessmentData's backend call and onDestroy, so a response arriving after
     * destruction is never handled.
     */
    private var scope = MainScope()

    // colors
    private var primaryColor = "#000000"
    /**
     * Defaults only; onAttach replaces these with AppColors values before onCreateView reads
     * primaryColor.
     */
    private var emergencyColor = "#d0012b"
    private var localAssistColor = "#f7ce46"

    val apiService = MelroRelApiService.Factory.melroRelApi

    /**
     * Kept unless preferences hold a non-empty name, and used in both the header title and the
     * invalidation notification text.
     */
    var assessmentName: String = "Self-Assessment"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.tag("AssessmentHome")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentAssessmentHomeBinding.inflate(inflater, container, false)

        val context = context

        // With no context, the bare layout is returned with no styling and no data fetch.
        context?.let {
            val prefs =
                it.getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE)

            val savedAssessmentName = prefs?.getString(getString(R.string.assessment_feature_name), "")

            if (!savedAssessmentName.isNullOrEmpty()) {
                assessmentName = savedAssessmentName
            }

            binding.homeBackground.setBackgroundColor(
                getOffsetGrey(
                    Color.parseColor(primaryColor)
                )
            )

            binding.assessmentHomeHeader.setBackgroundColor(Color.parseColor(primaryColor))
            binding.headerTitle.text = assessmentName

            // Left-to-right gradient from the primary color lightened by 15 to the same color
            // darkened by 8. Assigning it as the background at 98 replaces the flat color set at
            // 85.
            val gd = GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                intArrayOf(
                    lightenColorBy(Color.parseColor(primaryColor), 15f),
                    darkenColorBy(Color.parseColor(primaryColor), 8f)
                )
            )

            gd.cornerRadius = 0f

            binding.assessmentHomeHeader.background = gd

            // The header icon acts as the back control; the parent handles it like the other
            // feature broadcasts.
            binding.headerIcon.setOnClickListener {
                val intent = Intent("assessment-feature-click")
                intent.putExtra("feature", "back")
                binding.homeBackground.context.sendBroadcast(intent)
            }

            getAssessmentData(it)
        }

        return binding.root
    }

    /**
     * Reads the stored flags first, may show the badge at once, then lets the backend result
     * decide whether the stored badge still stands.
     */
    private fun getAssessmentData(context: Context) {
        // Get preferences
        val sharedPref = context.getSharedPreferences(
            getString(R.string.preference_file_key), Context.MODE_PRIVATE
        )

        // Get saved user badge if any
        val hasBadge = sharedPref.getBoolean(getString(R.string.assessment_has_badge), false)
        val lockedOut = sharedPref.getBoolean(getString(R.string.assessment_locked_out), false)

        // Deserialize the saved institution settings
        var instSettingStr = sharedPref?.getString(
            context.getString(R.string.institution_settings),
            ""
        )
        // Called for its side effect; the returned value is not kept here.
        Store().deserializeInstitutionSettings(instSettingStr)

        // Get local setting - then check validity if we can
        val privacyLevel = sharedPref.getString(context.getString(R.string.assessment_privacy_level), "")

        // Show the badge right away if there is one and the user isn't locked out
        if (hasBadge && !lockedOut) {
            // Shows the badge before the network call; the later branches skip viewBadge for this
            // same has-badge, not-locked-out case to avoid opening it twice.
            viewBadge()
        }

        scope.launch(Dispatchers.Main) {
            val apiResultHandler = ApiResultHandler()
            // When safeApiCall yields null, the else branch at 211 runs and applies the same
            // decisions as a valid result, using only stored flags.
            var assessmentResult =
                apiResultHandler.safeApiCall(
                    call = {
                        apiService.getUserAssessmentAsync()
                            .await()
                    }, errorMessage = "Error getting most recent self assessment"
                )

            // If we got a response from the backend, check whether the assessment is still valid
            if (assessmentResult != null) {
                // if it was invalidated, we need to clear it out and refresh the badge
                if (assessmentResult.valid != true && privacyLevel?.lowercase(Locale.getDefault()) != "trendline only") {
                    // clear out badge shared preferences
                    with(sharedPref.edit()) {
                        // Reached when valid is false or null and the lowercased privacy level is
                        // not "trendline only". For example, "Trendline Only" lowercases to a
                        // match, so even an invalid result skips this reset. Zeroed dates mark
                        // that no badge is active.
                        putBoolean(getString(R.string.assessment_has_badge), false)
                        putBoolean(getString(R.string.assessment_locked_out), false)
                        putLong(getString(R.string.assessment_completed_date), 0L)
                        putLong(getString(R.string.assessment_expire_date), 0L)
                        apply()
                    }

                    val alertTitle = getString(R.string.assessment_pushnote_badge_title)
                    val alertShortMessage = getString(R.string.assessment_pushnote_badge_shortMessage)
                    val alertMessage = getString(R.string.assessment_pushnote_badge_content, assessmentName)

                    // The notification is built from the badge strings only so it can be passed
                    // with the "assessment" key to cancelScheduledNotification.
                    val alertNotification = App.applicationContext().getNotification(alertTitle, alertShortMessage, alertMessage)

                    App.applicationContext().cancelScheduledNotification(
                        alertNotification,
                        "assessment"
                    )

                    // broadcast out timer invalidation
                    val intent = Intent("badge-update")
                    intent.putExtra("action", "timerInvalidated")
                    // Tells badge-update listeners that the timer no longer applies.
                    context.sendBroadcast(intent)

                    Timber.d("Assessment was invalidated")

                    // Uses the flags read before the reset. A user with neither a badge nor a
                    // lockout starts the assessment directly; anyone who had either gets the
                    // dialog.
                    if (!hasBadge && !lockedOut) {
                        startAssessment()
                    } else {
                        // let the user know the badge was invalidated
                        val dialogBuilder = AlertDialog.Builder(context)
                            .setMessage(getString(R.string.assessment_invalidated))

                        // Continue restarts the assessment. Close opens MainActivity with
                        // CLEAR_TOP and NEW_TASK, clearing the activities stacked above an
                        // existing MainActivity instead of adding a new one.
                        val dialog = dialogBuilder.setPositiveButton(getString(R.string.continue_text)) { _, _ ->
                            startAssessment()
                        }.setNeutralButton(getString(R.string.modal_closeButton_text)) { _, _ ->
                            val activityIntent = Intent(activity, MainActivity::class.java)
                            activityIntent.flags =
                                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(activityIntent)
                        }.create()
                        // Not dismissable by back or outside taps, so the user must choose one of
                        // the two buttons.
                        dialog.setCancelable(false)
                        dialog.setCanceledOnTouchOutside(false)
                        dialog.show()
                    }
                } else {
                    // When the badge exists and the result is valid, the early call already showed
                    // it unless the user was locked out.
                    if (hasBadge) {
                        // A locked-out badge holder was skipped by the early call, so the badge is
                        // shown only now.
                        if (lockedOut) {
                            viewBadge()
                        }
                    } else if (lockedOut) {
                        // No badge but locked out: the parent shows the lockout instead of a new
                        // assessment.
                        lockedOut()
                    } else {
                        // No badge and no lockout: a fresh assessment is required.
                        startAssessment()
                    }
                }
            } else {
                // Same decision table as the valid branch, so an unreachable backend never clears
                // stored state.
                if (hasBadge) {
                    if (lockedOut) {
                        viewBadge()
                    }
                } else if (lockedOut) {
                    lockedOut()
                } else {
                    startAssessment()
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        val sharedPref = context?.getSharedPreferences(
            context.getString(R.string.preference_file_key),
            Context.MODE_PRIVATE
        )

        // Falls back to an empty string when no token is stored.
        mobileAuthToken = sharedPref?.getString(getString(R.string.mobile_auth_token), "")

        // Get the app colors
        val colors = AppColors(context)
        // Done here because onAttach runs before onCreateView, so the header is drawn with
        // institution colors rather than the defaults.
        primaryColor = colors.getAppColorPrimary()
        emergencyColor = colors.getAppColorEmergency()
        localAssistColor = colors.getAppColorLocalAssist()
    }

    // send button click intents to parent through broadcaster
    fun startAssessment() {
        val context = context
        // Nothing is sent when the fragment has no context.
        if (context != null) {
            val intent = Intent("assessment-feature-click")
            intent.putExtra("feature", "assessment")
            context.sendBroadcast(intent)
        }
    }

    // send button click intents to parent through broadcaster
    fun lockedOut() {
        val context = context
        if (context != null) {
            val intent = Intent("assessment-feature-click")
            intent.putExtra("feature", "lockedOut")
            context.sendBroadcast(intent)
        }
    }

    // send button click intents to parent through broadcaster
    fun viewBadge() {
        val context = context
        if (context != null) {
            val sharedPref = context.getSharedPreferences(
                context.getString(R.string.preference_file_key), Context.MODE_PRIVATE
            )

            // if required temp and not passed, launch temp check
            val requiredTemp = sharedPref?.getBoolean(context.getString(R.string.assessment_requires_temperature), false)
            val passedTemp = sharedPref?.getBoolean(context.getString(R.string.assessment_temperature_check_passed), false)

            // For example, required true and passed false opens the scanner instead of the badge.
            // A missing passed flag reads as false, so it also opens the scanner.
            if (requiredTemp == true && passedTemp != true) {
                val scannerIntent = Intent(activity, AssessmentScannerActivity::class.java)
                context.startActivity(scannerIntent)
            } else {
                val intent = Intent("assessment-feature-click")
                intent.putExtra("feature", "viewBadge")
                context.sendBroadcast(intent)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels any pending backend call so its branches cannot touch a destroyed fragment.
        scope.cancel()
    }

}
