/*
 * Runs a self-assessment overlay. The user accepts terms, picks a role and answers yes/no
 * questions, then the result is submitted and the overlay shows a time-limited badge, a lockout
 * screen or a temperature-check scanner. Every view* method first calls hideAll, so only one
 * section of the shared binding is visible at a time. State passes through fields (role,
 * assessment, question, answer flags) and through the preference file, which holds completion and
 * expiry times and the badge and lockout flags after a submission and is read back on later
 * launches. A broadcast receiver, registered in onCreateView and removed in onDestroyView, reacts
 * to timer events by offering renewal, redrawing the badge or leaving the lockout. onAttach loads
 * the colours and onCreate loads the institution settings that onCreateView then reads.
 */
package com.melrorel.campusshield.featureOverlays

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Html
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.melrorel.campusshield.App
import com.melrorel.campusshield.R
import com.melrorel.campusshield.accessories.PanicSliderFragment
import com.melrorel.campusshield.accessories.TimerFragment
import com.melrorel.campusshield.assessment.AssessmentScannerActivity
import com.melrorel.campusshield.databinding.FragmentAssessmentOverlayBinding
import com.melrorel.shared.ASSESSMENT_TERMS
import com.melrorel.shared.Preferences.Store
import com.melrorel.shared.api.ApiResultHandler
import com.melrorel.shared.api.MelroRelApiService
import com.melrorel.shared.helpers.AppColors
import com.melrorel.shared.helpers.darkenColorBy
import com.melrorel.shared.helpers.lightenColorBy
import com.melrorel.shared.models.AnonymousAssessmentResult
import com.melrorel.shared.models.Assessment
import com.melrorel.shared.models.AssessmentQuestion
import com.melrorel.shared.models.AssessmentResult
import com.melrorel.shared.models.InstitutionSettings
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.joda.time.DateTime
import org.threeten.bp.Instant
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle
import timber.log.Timber
import java.util.GregorianCalendar
import java.util.TimeZone

/**
 * A simple [Fragment] subclass.
 * Use the [AssessmentOverlayFragment.newInstance] factory method to
 * create an instance of this fragment.
 *
 */
class AssessmentOverlayFragment : Fragment() {

    /**
     * Title shown in the header and badge; onCreate replaces it with the "featureName" argument.
     */
    private var featureName: String = "Self-Assessment"
    /**
     * When true, onCreateView opens the lockout screen first; onCreate clears it if no completion
     * or expiry time is stored.
     */
    private var isLockedOut = false
    /**
     * Picks the first screen when not locked out: true opens the badge, false opens the terms.
     */
    private var isViewingBadge = false

    private var listener: OnFragmentInteractionListener? = null
    private var hasInflated = false

    /**
     * Loaded from stored JSON in onCreate and read by onCreateView and hideAll to decide whether
     * the panic slider is shown, so onCreate must have had a context.
     */
    private lateinit var instSettings: InstitutionSettings
    private lateinit var binding: FragmentAssessmentOverlayBinding
    val apiService: MelroRelApiService = MelroRelApiService.Factory.melroRelApi

    /**
     * Distinct roles in first-seen order, set by getDistinctRoles before setCurrentRole reads it.
     */
    private lateinit var roles: List<String>
    private lateinit var viewManager: RecyclerView.LayoutManager
    private lateinit var viewAdapter: RecyclerView.Adapter<*>
    private lateinit var recyclerView: RecyclerView
    /**
     * Role picked in the dropdown or restored from preferences; null until one is chosen.
     * startAssessment matches it against each assessment's role.
     */
    private var currentRole: String? = null
    /**
     * Question on screen; null makes the next viewNextQuestion call start at index 0.
     */
    private var currentQuestion: AssessmentQuestion? = null
    /**
     * Timer child fragment on the lockout or badge screen, kept so the receiver can forward
     * "timerInvalidated" to it; hideAll sets it back to null.
     */
    private var activeTimer: TimerFragment? = null

    /**
     * Fallback colours as hex strings; onAttach overwrites all three from AppColors before any
     * view code parses them.
     */
    private var primaryColor = "#000000"
    private var emergencyColor = "#d0012b"
    private var localAssistColor = "#f7ce46"

    /**
     * Mirrors the terms checkbox; flipped on each click and reset after continuing.
     */
    private var acceptedTerms = false
    /**
     * Answer flags for the current question; each toggle clears the other flag, so at most one is
     * true. They outlive a question, so viewQuestion clears any that are still set when it shows
     * the next one.
     */
    private var answeredYes = false
    private var answeredNo = false
    /**
     * Running count of broadcasts handled by the receiver, used only in the log line.
     */
    private var broadcastsReceived = 0

    /**
     * Whether the role list is expanded; toggleRoleSelectionDropdown flips it and shows or hides
     * the list to match.
     */
    private var roleSelectionDropdownOpen = false
    /**
     * Set while a result is being sent, so a second call to assessmentCompleted returns at once;
     * cleared after both API calls return.
     */
    private var submitting = false

    /**
     * Assessments fetched for the institution; while null, getDistinctRoles yields no roles and
     * startAssessment keeps its previous choice.
     */
    private var assessments: List<Assessment>? = null
    /**
     * Assessment for the chosen role, set in startAssessment and used for questions, privacy
     * level, durations and support text.
     */
    private var currentAssessment: Assessment? = null

    companion object {
        /**
         * Builds the fragment with its three arguments. The keys must match those read in
         * onCreate; isViewingBadge is stored under "viewBadge".
         */
        @JvmStatic
        fun newInstance(featureName: String, isLockedOut: Boolean, isViewingBadge: Boolean) =
            AssessmentOverlayFragment().apply {
                arguments = Bundle().apply {
                    putString("featureName", featureName)
                    putBoolean("isLockedOut", isLockedOut)
                    putBoolean("viewBadge", isViewingBadge)
                }
            }
    }

    /**
     * Reads the arguments and loads the institution settings before the view is built; both
     * preference reads need a context, so without one instSettings stays uninitialised.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Timber.tag applies only to the next log call made on this thread.
        Timber.tag("AssessmentOverlay")

        val context = this.context

        // Read the parameters passed in as arguments
        arguments?.let {
            featureName = it.getString("featureName", "Self-Assessment")
            isLockedOut = it.getBoolean("isLockedOut", false)
            isViewingBadge = it.getBoolean("viewBadge", false)
        }

        // A lockout request is dropped unless both the completion and the expiry time were stored;
        // a 0 from either read means the value is missing, so the terms screen is shown instead.
        if (context != null && isLockedOut) {
            val sharedPref = context.getSharedPreferences(
                getString(R.string.preference_file_key), Context.MODE_PRIVATE)
            val assessmentCompletedDate = sharedPref.getLong(getString(R.string.assessment_completed_date), 0)
            val assessmentExpireDate = sharedPref.getLong(getString(R.string.assessment_expire_date), 0)

            if (assessmentCompletedDate == 0L || assessmentExpireDate == 0L) {
                isLockedOut = false
            }
        }

        if (context != null) {
            val sharedPref = context.getSharedPreferences(
                getString(R.string.preference_file_key), Context.MODE_PRIVATE)

            val institutionSettingsJson = sharedPref.getString(getString(R.string.institution_settings), "")

            // Parsed into InstitutionSettings; onCreateView and hideAll depend on this assignment
            // having run.
            instSettings = Store().deserializeInstitutionSettings(institutionSettingsJson)
        }
    }

    /**
     * Builds the layout, sets up the panic slider and header, and starts the assessment fetch in a
     * coroutine. It then registers the badge receiver and opens the first screen.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        binding = FragmentAssessmentOverlayBinding.inflate(inflater, container, false)

        // The slider shows if either the emergency slider or local-assist types are enabled; the
        // child gets the institution flags and the three colours loaded in onAttach.
        if (instSettings.emergencySliderEnabled || instSettings.areLocalAssistIncidentTypesEnabled) {
            binding.emergencySlider.visibility = View.VISIBLE
            binding.emergencySliderBackground.visibility = View.VISIBLE

            val transaction = childFragmentManager.beginTransaction()
            transaction.replace(
                R.id.emergencySlider,
                PanicSliderFragment.newInstance(
                    false,
                    instSettings.emergencySliderEnabled,
                    instSettings.areLocalAssistIncidentTypesEnabled,
                    emergencyColor,
                    primaryColor,
                    localAssistColor,
                    instSettings.localAssistButtonInverted,
                    instSettings.emergencyButtonsEnabled,
                    false
                )
            )
            // Allowing state loss lets the replacement commit even after the host has saved its
            // state; such a change is not kept on restore.
            transaction.commitAllowingStateLoss()
        } else {
            binding.emergencySlider.visibility = View.GONE
            binding.emergencySliderBackground.visibility = View.GONE
        }

        val context = this.context
        if (context != null) {
            // Modify header UI
            binding.assessmentHeader.setBackgroundColor(Color.parseColor(primaryColor))
            // The header gets a left-to-right gradient running from the primary colour lightened
            // by 15 to the primary colour darkened by 8; it replaces the flat colour set on the
            // line above.
            val bg = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(
                lightenColorBy(Color.parseColor(primaryColor), 15f),
                darkenColorBy(Color.parseColor(primaryColor), 8f))
            )
            bg.cornerRadius = 0f
            binding.assessmentHeader.background = bg
            binding.headerTitle.text = featureName
            binding.headerIcon.bringToFront()
            // Tapping the header icon broadcasts "assessment-feature-click" with feature "back"; a
            // receiver of that action handles leaving the overlay.
            binding.headerIcon.setOnClickListener {
                val intent = Intent("assessment-feature-click")
                intent.putExtra("feature", "back")
                binding.homeBackground.context.sendBroadcast(intent)
            }

            // The coroutine runs on the main dispatcher, so the role list is built and bound on
            // the UI thread after the fetch returns; the first screen below is chosen while the
            // fetch is still pending.
            GlobalScope.launch(Dispatchers.Main) {

                // Get the list of assessments this institution requires
                val apiResultHandler = ApiResultHandler()
                assessments =
                    apiResultHandler.safeApiCall({ fetchAssessments() },
                        "Error getting institution self assessments")

                // The adapter receives this fragment, the distinct roles and the primary colour;
                // building the role list also restores a previously chosen role through
                // setCurrentRole.
                viewManager = LinearLayoutManager(this@AssessmentOverlayFragment.context)
                viewAdapter = RoleSelectionAdapter(this@AssessmentOverlayFragment, getDistinctRoles(), primaryColor)

                recyclerView = binding.roleSelectionRecyclerView

                recyclerView.apply {
                    // use a linear layout manager
                    layoutManager = viewManager

                    // specify the role list adapter
                    adapter = viewAdapter
                }
            }
        }

        // Registered here and unregistered in onDestroyView, so timer broadcasts reach the
        // fragment only while its view exists. RECEIVER_NOT_EXPORTED means broadcasts from other
        // apps are not delivered.
        ContextCompat.registerReceiver(binding.homeBackground.context, mBadgeMessageReceiver,
            IntentFilter("badge-update"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )

        // Lockout takes priority over the badge, and the terms screen is the default start.
        if (isLockedOut) {
            viewLockedOut()
        } else if (isViewingBadge) {
            viewBadge()
        } else {
            viewTerms()
        }

        return binding.root
    }

    /**
     * Collects each role once, in first-seen order. For example, roles Student, Staff, Student
     * give [Student, Staff], and null assessments give an empty list. It stores the list in roles
     * and restores any saved role before returning.
     */
    private fun getDistinctRoles() : MutableList<String> {
        val roles = mutableListOf<String>()
        assessments?.forEach { assessment ->
            if (!roles.contains(assessment.role)) {
                roles.add(assessment.role)
            }
        }

        this.roles = roles

        setCurrentRole()

        return roles
    }

    /**
     * If the role saved by a previous submission is still offered, selects it so the user skips
     * picking. roleSelectionDropdownOpen is set to true first because selectRole ends by toggling
     * the dropdown: true becomes false, which hides the list, so it ends up closed.
     */
    private fun setCurrentRole() {
        // Returns early when detached, because getString and resources need a host.
        if (!isAdded) {
            return
        }

        // Get current role if previously selected
        val sharedPref = binding.homeBackground.context.getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE)
        // null when no role was saved; contains then returns false and nothing is selected.
        val currentRole = sharedPref.getString(getString(R.string.assessment_role), null)

        roles.forEach { role ->

            if (roles.contains(currentRole)) {
                roleSelectionDropdownOpen = true
                // Skip role selection if a role was previously selected
                selectRole(currentRole!!)
            }
        }
    }

    /**
     * Resets the overlay to its base state: header visible, every section hidden, timer reference
     * dropped, and the panic slider shown again if enabled. Each screen method calls this first.
     */
    private fun hideAll() {
        activeTimer = null
        if (instSettings.emergencySliderEnabled || instSettings.areLocalAssistIncidentTypesEnabled) {
            binding.emergencySliderBackground.visibility = View.VISIBLE
            binding.emergencySlider.visibility = View.VISIBLE
        }
        binding.assessmentHeader.visibility = View.VISIBLE
        binding.acceptTermsContainer.visibility = View.GONE
        binding.questionView.visibility = View.GONE
        binding.roleSelectionView.visibility = View.GONE
        binding.lockedOutView.visibility = View.GONE
        binding.badgeView.visibility = View.GONE
        binding.badgeHeaderContainer.visibility = View.GONE

        // The slider fragment is replaced on every screen change, so it starts fresh with the same
        // arguments as in onCreateView.
        val transaction = childFragmentManager.beginTransaction()
        transaction.replace(
            R.id.emergencySlider,
            PanicSliderFragment.newInstance(
                false,
                instSettings.emergencySliderEnabled,
                instSettings.areLocalAssistIncidentTypesEnabled,
                emergencyColor,
                primaryColor,
                localAssistColor,
                instSettings.localAssistButtonInverted,
                instSettings.emergencyButtonsEnabled,
                false
            )
        )
        transaction.commitAllowingStateLoss()
    }

    /**
     * Shows the terms page with the continue button disabled until the checkbox is ticked.
     */
    private fun viewTerms() {

        if (!isAdded) {
            return
        }

        hideAll()

        // Show the terms accept layout
        binding.acceptTermsContainer.visibility = View.VISIBLE

        // Attach handlers
        binding.termsAcceptCheckbox.buttonTintList = ColorStateList.valueOf(
            Color.parseColor(primaryColor)
        )

        // Starts disabled: a tap only shows a snackbar asking the user to accept the terms.
        binding.termsContinueButton.setOnClickListener {
            // Button disabled
            showSnackBar(binding.root, getString(R.string.registration_error_accept_terms))
        }

        // Each click flips acceptedTerms and swaps the continue handler. Ticked gives an active,
        // primary-coloured button that opens role selection; unticked restores the disabled one.
        binding.termsAcceptCheckbox.setOnClickListener {
            acceptedTerms = !acceptedTerms
            if (acceptedTerms) {
                binding.termsContinueButton.background = ResourcesCompat.getDrawable(resources,
                    R.drawable.button_active, null)
                binding.termsContinueButton.setBackgroundColor(Color.parseColor(primaryColor))
                binding.termsContinueButtonText.setTextColor(Color.parseColor(getString(R.color.activeButtonText)))
                binding.termsContinueButtonIcon.setTextColor(Color.parseColor(getString(R.color.activeButtonText)))

                // After moving on, the button and checkbox are reset, so a later return to the
                // terms needs a fresh tick.
                binding.termsContinueButton.setOnClickListener {
                    viewRoleSelection()
                    disableTermsContinueButton()
                    acceptedTerms = false
                    binding.termsAcceptCheckbox.isChecked = false
                }
            } else {
                disableTermsContinueButton()
            }
        }

        // A zero-width transparent stroke removes the border from the scroll view's
        // GradientDrawable background.
        val scrollViewDrawable = binding.termsScrollView.background as GradientDrawable
        scrollViewDrawable.setStroke(0, Color.parseColor("#00000000"))

        // Load agreement page
        val agreementUrl =
            if (ASSESSMENT_TERMS != null) ASSESSMENT_TERMS!! else "https://terms.example/assessment-terms/"

        binding.termsWebview.loadUrl(agreementUrl)
    }

    /**
     * Restores the disabled look: the disabled drawable with its colour filter cleared, disabled
     * text colours, and a handler that only shows the snackbar.
     */
    private fun disableTermsContinueButton() {
        binding.termsContinueButton.background = ResourcesCompat.getDrawable(resources, R.drawable.button_disabled, null)
        binding.termsContinueButton.background.colorFilter = null
        binding.termsContinueButtonText.setTextColor(Color.parseColor(getString(R.color.disabledButtonText)))
        binding.termsContinueButtonIcon.setTextColor(Color.parseColor(getString(R.color.disabledButtonText)))
        binding.termsContinueButton.setOnClickListener {
            // Button disabled
            showSnackBar(binding.root, getString(R.string.registration_error_accept_terms))
        }
    }

    /**
     * Shows the role picker; the continue button keeps whatever state selectRole last gave it.
     */
    private fun viewRoleSelection() {
        if (!isAdded) {
            return
        }

        hideAll()

        // Show the role selection layout
        binding.roleSelectionView.visibility = View.VISIBLE

        // Attach handlers
        binding.roleSelectionDropdown.background as GradientDrawable
        // The dropdown border takes the primary colour, but only when its background is a
        // GradientDrawable.
        binding.roleSelectionDropdown.background.let {
            val bg = binding.roleSelectionDropdown.background
            if (bg is GradientDrawable) {
                bg.setStroke(4, Color.parseColor(primaryColor))
            }
        }

        // Tapping the dropdown expands or collapses the role list.
        binding.roleSelectionDropdown.setOnClickListener {
            toggleRoleSelectionDropdown()
        }
    }

    /**
     * Flips roleSelectionDropdownOpen and matches the list, divider and arrow to it: open shows
     * the list with a down chevron, closed hides it with a right chevron.
     */
    private fun toggleRoleSelectionDropdown() {
        roleSelectionDropdownOpen = !roleSelectionDropdownOpen
        if (roleSelectionDropdownOpen) {
            binding.roleSelectionRecyclerView.visibility = View.VISIBLE
            binding.roleSelectionDivider.visibility = View.VISIBLE
            binding.roleSelectionDropdownArrow.text = getString(R.string.fa_chevron_down)
        } else {
            binding.roleSelectionRecyclerView.visibility = View.GONE
            binding.roleSelectionDivider.visibility = View.GONE
            binding.roleSelectionDropdownArrow.text = getString(R.string.fa_chevron_right)
        }
    }

    /**
     * Public, and this fragment is handed to RoleSelectionAdapter. It stores and shows the role,
     * activates continue so it starts the assessment, and collapses the list through the toggle.
     */
    fun selectRole(role: String) {
        currentRole = role
        binding.roleSelectionCurrentSelectionText.text = currentRole

        if (currentRole != null) {
            binding.roleSelectionContinueButton.background = ResourcesCompat
                                            .getDrawable(resources, R.drawable.button_active, null)
            binding.roleSelectionContinueButton.setBackgroundColor(Color.parseColor(primaryColor))
            binding.roleSelectionContinueButtonText.setTextColor(Color.parseColor(getString(R.color.activeButtonText)))
            binding.roleSelectionContinueButtonIcon.setTextColor(Color.parseColor(getString(R.color.activeButtonText)))
            binding.roleSelectionContinueButton.setOnClickListener {
                // Send user to questions
                startAssessment()
            }
        } else {
            binding.roleSelectionContinueButton.background = ResourcesCompat
                                        .getDrawable(resources, R.drawable.button_disabled, null)
            binding.roleSelectionContinueButton.background.colorFilter = null
            binding.roleSelectionContinueButtonText.setTextColor(Color.parseColor(getString(R.color.disabledButtonText)))
            binding.roleSelectionContinueButtonIcon.setTextColor(Color.parseColor(getString(R.color.disabledButtonText)))
            binding.roleSelectionContinueButton.setOnClickListener {
                // Button disabled
                showSnackBar(binding.root, getString(R.string.error_select_role))
            }
        }

        toggleRoleSelectionDropdown()
    }

    /**
     * Picks the first assessment whose role equals currentRole; if none matches, the previous
     * currentAssessment is kept. Self-assessment questions take priority. A temperature check
     * alone goes straight to the scanner with the stored state reset, and when neither is required
     * nothing happens.
     */
    private fun startAssessment() {
        if (currentRole != null && assessments != null) {
            val asmt = assessments!!.firstOrNull { asmt -> asmt.role == currentRole }
            if (asmt != null) currentAssessment = asmt
        }

        if (currentAssessment?.requireSelfAssessment == true) {
            // Clearing the question makes viewNextQuestion start at index 0.
            currentQuestion = null
            viewNextQuestion()
        } else if (currentAssessment?.requireTemperatureCheck == true) {
            viewQRScanner(true, null)
        }
    }

    /**
     * Steps through currentAssessment.questions, re-enabling continue, which its click handler
     * disabled. After the last index is answered it completes with a pass: with 3 questions, after
     * index 2, 2 + 1 < 3 is false, so assessmentCompleted(true) runs.
     */
    private fun viewNextQuestion() {
        if (currentAssessment != null) {
            if (currentQuestion == null) {
                viewQuestion(0)
                binding.questionViewContinueButton.isEnabled = true
            } else if (currentQuestion != null &&
                (currentQuestion!!.index + 1) < currentAssessment!!.questions.size) {
                viewQuestion(currentQuestion!!.index + 1)
                binding.questionViewContinueButton.isEnabled = true
            } else {
                assessmentCompleted(true)
            }
        }
    }

    /**
     * Shows the question at index, rendered from HTML with clickable links, and wires the yes and
     * no buttons.
     */
    private fun viewQuestion(index: Int)
    {
        if (!isAdded) {
            return
        }

        hideAll()

        binding.questionView.visibility = View.VISIBLE

        // Answer flags carry over from the previous question; toggling a set flag clears it and
        // restores the button's default look.
        if (answeredYes) {
            toggleYesButton()
        }

        if (answeredNo) {
            toggleNoButton()
        }

        if (currentAssessment != null) {

            currentQuestion = currentAssessment!!.questions[index]

            // FROM_HTML_MODE_COMPACT exists only from API 24 (N); older devices use the
            // one-argument form.
            val html = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(currentQuestion?.question,
                    Html.FROM_HTML_MODE_COMPACT)
            } else {
                Html.fromHtml(currentQuestion?.question)
            }

            // Linkify.addLinks with a non-zero mask removes existing URLSpans. The anchors from
            // the HTML are therefore captured first and reattached at their original ranges after
            // plain URLs, emails and phone numbers are linked.
            val spans = html.getSpans(0, html.length, URLSpan::class.java)
            val withURLs = SpannableString(html)
            Linkify.addLinks(withURLs, Linkify.ALL)
            for (span: Any in spans) {
                val start = html.getSpanStart(span)
                val end = html.getSpanEnd(span)
                withURLs.setSpan(span, start, end, 0)
            }

            // Attach handler
            binding.questionViewQuestionText.text = withURLs
            // LinkMovementMethod makes the link spans respond to taps.
            binding.questionViewQuestionText.movementMethod = LinkMovementMethod.getInstance()
        }

        // Attach handlers
        binding.questionViewAnswerOneButton.setOnClickListener {
            toggleYesButton()
        }

        binding.questionViewAnswerTwoButton.setOnClickListener {
            toggleNoButton()
        }

        // Sets the continue button for the now-cleared answers, which leaves it disabled.
        yesNoButtonToggled()
    }

    /**
     * Flips the yes flag. Choosing yes while no is set clears no first. For example, with
     * yes=false and no=true: yes becomes true, toggleNoButton sets no to false and resets its
     * look, then yes gets the selected drawable with a 6 px primary stroke. Each toggle ends by
     * updating the continue button.
     */
    private fun toggleYesButton() {
        answeredYes = !answeredYes
        if (answeredYes) {
            if (answeredNo) toggleNoButton()
            binding.questionViewAnswerOneButton.background = ResourcesCompat
                .getDrawable(resources, R.drawable.answer_selected, null)
            binding.questionViewAnswerOneButton.background.let {
                val bg = binding.questionViewAnswerOneButton.background
                (bg as GradientDrawable).setStroke(6, Color.parseColor(primaryColor))
            }
        } else {
            binding.questionViewAnswerOneButton.background = ResourcesCompat.
            getDrawable(resources, R.drawable.answer_default, null)
            binding.questionViewAnswerOneButton.background.colorFilter = null
        }
        yesNoButtonToggled()
    }

    /**
     * Mirror of toggleYesButton for the no answer; choosing no clears yes first, so at most one
     * answer is set.
     */
    private fun toggleNoButton() {
        answeredNo = !answeredNo
        if (answeredNo) {
            if (answeredYes) toggleYesButton()
            binding.questionViewAnswerTwoButton.background = ResourcesCompat
                .getDrawable(resources, R.drawable.answer_selected, null)
            binding.questionViewAnswerTwoButton.background.let {
                val bg = binding.questionViewAnswerTwoButton.background
                (bg as GradientDrawable).setStroke(6, Color.parseColor(primaryColor))
            }
        } else {
            binding.questionViewAnswerTwoButton.background = ResourcesCompat
                .getDrawable(resources, R.drawable.answer_default, null)
            binding.questionViewAnswerTwoButton.background.colorFilter = null
        }

        yesNoButtonToggled()
    }

    /**
     * Activates continue when an answer is set; otherwise it disables continue and shows a
     * snackbar prompt on tap. forceReset also disables it when only no is set: yes=false, no=true,
     * forceReset=true gives !false && (!true || true) = true. With yes set, forceReset changes
     * nothing.
     */
    private fun yesNoButtonToggled(forceReset: Boolean = false) {
        if (!answeredYes && (!answeredNo || forceReset)) {
            binding.questionViewContinueButton.background = ResourcesCompat
                                .getDrawable(resources, R.drawable.button_disabled, null)
            binding.questionViewContinueButton.background.colorFilter = null
            binding.questionViewContinueButtonText.setTextColor(Color.parseColor(getString(R.color.disabledButtonText)))
            binding.questionViewContinueButtonIcon.setTextColor(Color.parseColor(getString(R.color.disabledButtonText)))
            binding.questionViewContinueButton.setOnClickListener {
                // Button disabled
                showSnackBar(binding.root, getString(R.string.error_select_answer))
            }
        } else {
            binding.questionViewContinueButton.background = ResourcesCompat
                .getDrawable(resources, R.drawable.button_active, null)
            binding.questionViewContinueButton.setBackgroundColor(Color.parseColor(primaryColor))
            binding.questionViewContinueButtonText.setTextColor(Color.parseColor(getString(R.color.activeButtonText)))
            binding.questionViewContinueButtonIcon.setTextColor(Color.parseColor(getString(R.color.activeButtonText)))

            // The button disables itself on the first tap, so a double tap cannot answer twice;
            // viewNextQuestion or a failed submission enables it again.
            binding.questionViewContinueButton.setOnClickListener {
                it.isEnabled = false
                answerQuestion(answeredYes)
            }
        }
    }

    /**
     * Decides from the question's rules. If both answers pass, it moves on. Otherwise the given
     * answer must pass to move on, and a failing answer ends the assessment at once with a fail.
     * For example, passOnYes=false, passOnNo=true and a yes answer call
     * assessmentCompleted(false).
     */
    private fun answerQuestion(yes: Boolean) {

        if (currentQuestion == null) {
            return
        }

        // Resets continue before moving on; by yesNoButtonToggled's rule this disables it unless
        // yes is set.
        yesNoButtonToggled(true)

        if (currentQuestion!!.passOnYes && currentQuestion!!.passOnNo) {
            viewNextQuestion()
        }
        else if (yes) {
            if (currentQuestion!!.passOnYes) {
                viewNextQuestion()
            } else {
                assessmentCompleted(false)
            }
        }
        else {
            if (!currentQuestion!!.passOnNo) {
                assessmentCompleted(false)
            } else {
                viewNextQuestion()
            }
        }
    }

    /**
     * Privacy-level checks ignore case.
     */
    private fun asmtIsAnonymous() : Boolean {
        return if (currentAssessment != null)
            currentAssessment!!.privacyLevel.lowercase() == "anonymous"
        else
            false
    }

    /**
     * Decides whether the pass or fail outcome is included in the identified result.
     */
    private fun asmtIsIdentified() : Boolean {
        return if (currentAssessment != null)
            currentAssessment!!.privacyLevel.lowercase() == "identified"
        else
            false
    }

    /**
     * Also ignores spaces, so "Trendline Only" matches.
     */
    private fun asmtIsTrendlineOnly() : Boolean {
        return if (currentAssessment != null)
            currentAssessment!!.privacyLevel.lowercase().replace(" ","") == "trendlineonly"
        else
            false
    }

    /**
     * Submits the outcome once. On success it stores badge or lockout state, schedules a reminder
     * notification and shows the badge or lockout screen. On failure it shows an error and
     * re-enables continue.
     */
    private fun assessmentCompleted(didPass: Boolean) {

        // When detached it only re-enables continue and returns, because getString and resources
        // need a host.
        if (!isAdded) {
            binding.questionViewContinueButton.isEnabled = true
            return
        }

        // Ignores calls while a submission is in flight.
        if (submitting) {
            return
        }

        if (currentAssessment == null) {
            return
        }

        submitting = true

        val sharedPref = binding.homeBackground.context.getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE)
        // 0 when no institution id is stored.
        val institutionId = sharedPref.getInt(getString(R.string.institution_id), 0)
        val tz: TimeZone = TimeZone.getDefault()
        // getOffset returns milliseconds, which are sent divided by 1000 as seconds: UTC−5 gives
        // −18,000,000 ms, sent as −18000.
        val offset: Int = tz.getOffset(GregorianCalendar.getInstance(tz).timeInMillis)

        // The anonymous record always carries didPass, along with the institution, role, timestamp
        // and offset.
        val anonAssessmentResult = AnonymousAssessmentResult(institutionId,
                       currentRole ?: currentAssessment!!.role,
                       didPass,
                       DateTime.now().toString(), offset / 1000)

        // passed is filled only when the privacy level is identified, otherwise null; role falls
        // back to the assessment's own role when none was picked.
        val assessmentResult = AssessmentResult(
            id = 0, userId = 0,
            role = currentRole ?: currentAssessment!!.role,
            created = DateTime.now().toString(),
            valid = true,
            updatedBy = null, updatedTimestamp = null, notes = null,
            passed = if (asmtIsIdentified()) didPass else null,
            tempCheckId = null,
            requireSelfAssessment = currentAssessment!!.requireSelfAssessment,
            requireTemperatureCheck = currentAssessment!!.requireTemperatureCheck,
            privacyLevel = currentAssessment!!.privacyLevel)

        val context = binding.homeBackground.context

        // Both submissions run one after the other on the main dispatcher, and submitting is
        // cleared only after both return. Only the identified submission's response decides
        // success.
        GlobalScope.launch(Dispatchers.Main) {
            val apiResultHandler = ApiResultHandler()

            val assessmentSubmissionResponse = apiResultHandler.safeApiCall(
                { submitAssessmentResult(assessmentResult) },
                 "Error submitting assessment result"
            )

            val anonApiResultHandler = ApiResultHandler()

            val anonymousSubmissionResult = anonApiResultHandler.safeApiCall(
                { submitAnonymousAssessmentResult(anonAssessmentResult) },
                "Error submitting anonymous assessment data"
            )

            submitting = false

            if (assessmentSubmissionResponse != null && assessmentSubmissionResponse.success) {

                // A pass expires validDurationHours from now and a fail validDurationHours is
                // replaced by lockoutDurationDays: 24 hours gives 86,400,000 ms and 3 days gives
                // 259,200,000 ms.
                val assessmentCompletedDate = System.currentTimeMillis()
                var assessmentExpireDate  = assessmentCompletedDate + (currentAssessment!!.validDurationHours.toLong() * 60 * 60 * 1000)

                if (!didPass) {
                    assessmentExpireDate = assessmentCompletedDate + (currentAssessment!!.lockoutDurationDays.toLong() * 24 * 60 * 60 * 1000)
                }

                // onCreate, viewBadge, viewLockedOut and the receiver read these keys later;
                // has_badge and locked_out are always stored as opposites here.
                val editor = sharedPref.edit()

                editor.putString(context.getString(R.string.assessment_role), currentRole)
                editor.putString(context.getString(R.string.assessment_privacy_level), currentAssessment!!.privacyLevel)
                editor.putBoolean(context.getString(R.string.assessment_has_badge), didPass)
                editor.putBoolean(context.getString(R.string.assessment_locked_out), !didPass)
                editor.putLong(context.getString(R.string.assessment_completed_date), assessmentCompletedDate)
                editor.putLong(context.getString(R.string.assessment_expire_date), assessmentExpireDate)
                editor.putInt(context.getString(R.string.assessment_valid_duration_hours), currentAssessment!!.validDurationHours)
                editor.putInt(context.getString(R.string.assessment_lockout_duration_days), currentAssessment!!.lockoutDurationDays)
                editor.putString(context.getString(R.string.assessment_support_number), currentAssessment!!.supportPhone)
                editor.putString(context.getString(R.string.assessment_lockout_text), currentAssessment!!.supportText)

                // Temperature Check Variables
                editor.putBoolean(context.getString(R.string.assessment_temperature_check_passed), false)
                editor.putBoolean(context.getString(R.string.assessment_requires_temperature),
                    currentAssessment!!.requireTemperatureCheck)
                editor.putBoolean(context.getString(R.string.assessment_requires_self_assessment),
                    currentAssessment!!.requireSelfAssessment)

                // The response's id, or 0 when none came back; viewBadge passes it on to
                // viewQRScanner.
                editor.putInt(context.getString(R.string.assessment_id), assessmentSubmissionResponse.id ?: 0)

                editor.apply()

                // The stored feature name, with a fixed fallback, fills in the notification text.
                val featureName = sharedPref.getString(context.getString(R.string.assessment_feature_name), "COVID Self-Assessment") ?: "COVID Self-Assessment"

                // Schedule notifications to repeat the assessment so user is not locked out
                if (didPass && !currentAssessment!!.requireTemperatureCheck) {

                    val title = context.getString(R.string.assessment_pushnote_badge_title)
                    val shortMessage = context.getString(R.string.assessment_pushnote_badge_shortMessage)
                    val message = context.getString(R.string.assessment_pushnote_badge_content, featureName)
                    val notification = App.applicationContext().getNotification(title, shortMessage, message)

                    App.applicationContext().scheduleNotification(notification,
                        assessmentExpireDate - System.currentTimeMillis(), "assessment")
                }
                else if (!didPass) {
                    val title = context.getString(R.string.assessment_pushnote_lockout_title)
                    val shortMessage = context.getString(R.string.assessment_pushnote_lockout_shortMessage)
                    val message = context.getString(R.string.assessment_pushnote_lockout_content, featureName)
                    val notification = App.applicationContext().getNotification(title, shortMessage, message)

                    App.applicationContext().scheduleNotification(notification,
                        assessmentExpireDate - System.currentTimeMillis(), "assessment")

                    // A fail shows the lockout; a pass shows the badge, which itself routes to the
                    // scanner when a temperature check is still due.
                    viewLockedOut()
                }

                if (didPass) {
                    viewBadge()
                }
            } else {
                // The snackbar needs an attached fragment; continue is re-enabled so the user can
                // retry.
                if (isAdded) showSnackBar(binding.root, context.getString(R.string.error_try_later))
                binding.questionViewContinueButton.isEnabled = true
            }
        }
    }

    /**
     * Shows the lockout screen with a countdown, support text and phone while the stored lockout
     * is active. Otherwise it clears the badge and lockout flags and broadcasts feature
     * "assessment".
     */
    private fun viewLockedOut()
    {

        if (!isAdded) {
            return
        }

        hideAll()

        val sharedPref = binding.homeBackground.context.getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE)
        val fontScale = Settings.System.getFloat(binding.homeBackground.context.contentResolver, Settings.System.FONT_SCALE, 1f)
        // Texts come from the loaded assessment if there is one, otherwise from the copies stored
        // at the last submission.
        val text = currentAssessment?.supportText ?: sharedPref.getString(getString(R.string.assessment_lockout_text), "An error has occurred")
        val supportPhone = currentAssessment?.supportPhone ?: sharedPref.getString(getString(R.string.assessment_support_number), "")
        val stillLockedOut = sharedPref.getBoolean(getString(R.string.assessment_locked_out), false)
        val assessmentExpireDate = sharedPref.getLong(getString(R.string.assessment_expire_date), 0)

        // Active only when locked_out is stored and now ≤ expiry; a missing expiry reads as 0,
        // which fails the test, so the else branch runs.
        if (stillLockedOut && System.currentTimeMillis() <= assessmentExpireDate) {

            binding.lockedOutView.visibility = View.VISIBLE
            val timerText = getString(R.string.assessment_lockout_expired)

            // The timer counts down to the stored expiry; the kept reference lets the receiver
            // forward invalidations to it.
            activeTimer = TimerFragment.newInstance(false, "#FFFFFF", assessmentExpireDate, false, true, timerText)
            val transaction = childFragmentManager.beginTransaction()
            transaction.replace(R.id.lockoutTimerSlot, activeTimer!!)
            transaction.commitAllowingStateLoss()

            val lockedOutDrawable = binding.lockedOutTextView.background as GradientDrawable
            lockedOutDrawable.setStroke(0, Color.parseColor("#00000000"))

            // Same HTML and link handling as in viewQuestion, so anchors in the support text
            // survive Linkify.
            val html = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT)
            } else {
                Html.fromHtml(text)
            }
            val spans = html.getSpans(0, html.length, URLSpan::class.java)
            val withURLs = SpannableString(html)
            Linkify.addLinks(withURLs, Linkify.ALL)
            for (span: Any in spans) {
                val start = html.getSpanStart(span)
                val end = html.getSpanEnd(span)
                withURLs.setSpan(span, start, end, 0)
            }

            // Attach handler
            binding.lockedOutText.text = withURLs
            binding.lockedOutText.movementMethod = LinkMovementMethod.getInstance()

            // Above font scale 1.5 only the raw number is shown; otherwise it is embedded in the
            // assessment_lockout_support string.
            if (fontScale > 1.5f) {
                binding.lockedOutSupportText.text = supportPhone.toString()
            } else {
                binding.lockedOutSupportText.text =
                    getString(R.string.assessment_lockout_support, supportPhone)
            }
        }
        else {
            // Lockout over or never stored: both flags are cleared, then the "assessment" feature
            // request is broadcast.
            val editor = sharedPref.edit()

            editor.putBoolean(getString(R.string.assessment_has_badge), false)
            editor.putBoolean(getString(R.string.assessment_locked_out), false)

            editor.apply()

            val intent = Intent("assessment-feature-click")
            intent.putExtra("feature", "assessment")
            binding.homeBackground.context.sendBroadcast(intent)
        }
    }

    /**
     * Shows the badge, or first routes to the scanner when a required temperature check has not
     * passed.
     */
    private fun viewBadge()
    {

        if (!isAdded) {
            return
        }

        hideAll()

        val sharedPref = binding.homeBackground.context.getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE)
        val requiresTemperature = sharedPref.getBoolean(binding.homeBackground.context.getString(R.string.assessment_requires_temperature), false)
        val temperatureCheckPassed = sharedPref.getBoolean(binding.homeBackground.context.getString(R.string.assessment_temperature_check_passed), false)
        val assessmentId = sharedPref.getInt(getString(R.string.assessment_id), 0)

        if (requiresTemperature && !temperatureCheckPassed) {
            viewQRScanner(false, assessmentId)
        } else {
            // The acquired time is shown in the device's zone in the locale's FULL date-time
            // style.
            val assessmentCompletedDate = sharedPref.getLong(getString(R.string.assessment_completed_date), 0)
            val assessmentExpireDate = sharedPref.getLong(getString(R.string.assessment_expire_date), 0)
            val localDateTime =
                LocalDateTime.ofInstant(
                    Instant.ofEpochMilli(assessmentCompletedDate),
                    ZoneId.systemDefault()
                )
            val formatter = DateTimeFormatter.ofLocalizedDateTime(FormatStyle.FULL)
                .withZone(ZoneId.systemDefault())
            val localDateTimeFormatted = localDateTime.format(formatter)
            val fullName = sharedPref.getString(getString(R.string.full_name), "")
            // runTimer requires both dates to be stored. badgeExpired is true only when they are and
            // the expiry has already passed, and that branch draws the expired styling.
            val runTimer = assessmentCompletedDate != 0L && assessmentExpireDate != 0L
            val badgeExpired = runTimer && System.currentTimeMillis() > assessmentExpireDate
            binding.badgeHeaderContainer.visibility = View.VISIBLE

            val imageUrl =
                sharedPref.getString(getString(R.string.institution_logo_url), "")
            // The logo loads only when a URL is stored; the network policies make Picasso skip its
            // cache when reading and not write the result to it.
            if (!imageUrl.isNullOrBlank()) {
                Picasso
                    .get()
                    .load(imageUrl)
                    .networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE)
                    .into(binding.headerImage)
            }

            // The temperature badge appears only after a passed check, on a rounded background.
            if (temperatureCheckPassed) {
                binding.temperatureBadge.visibility = View.VISIBLE
                val drawable = GradientDrawable()
                drawable.cornerRadius = 60f
                drawable.setColor(Color.parseColor("#FFDD33"))
                binding.temperatureBadge.background = drawable
            }

            // The badge screen hides the header and slider that hideAll had just shown.
            binding.badgeView.visibility = View.VISIBLE
            binding.emergencySliderBackground.visibility = View.GONE
            binding.emergencySlider.visibility = View.GONE
            binding.assessmentHeader.visibility = View.GONE

            // The timer gets the expiry and whether that time has already passed.
            val timerText = getString(R.string.assessment_badge_expired)
            activeTimer = TimerFragment.newInstance(
                true, "#111111", assessmentExpireDate,
                badgeExpired, false, timerText
            )

            val transaction = childFragmentManager.beginTransaction()
            transaction.replace(R.id.badgeTimerSlot, activeTimer!!)
            transaction.commitAllowingStateLoss()

            // These casts need the title background to be a ColorDrawable and the content
            // background a GradientDrawable.
            val topBadgeDrawable = binding.badgeTitleContainer.background as ColorDrawable
            val middleBadgeDrawable = binding.badgeContentContainer.background as GradientDrawable
            middleBadgeDrawable.cornerRadius = 0f

            // Expired: assessment_bad colours, no expiry text, and a take-new button that restarts
            // from the terms.
            if (badgeExpired) {
                topBadgeDrawable.setColor(Color.parseColor(getString(R.color.assessment_bad)))
                middleBadgeDrawable.setStroke(6, Color.parseColor(getString(R.color.assessment_bad)))

                binding.badgeTimerExpireText.visibility = View.GONE
                binding.takeNewAssessmentButton.visibility = View.VISIBLE
                binding.renewBadgeButton.visibility = View.GONE

                binding.takeNewAssessmentButton.setBackgroundColor(
                    Color.parseColor(primaryColor)
                )

                binding.takeNewAsssessmentButtonText.setTextColor(
                    Color.parseColor(getString(R.color.activeButtonText))
                )

                binding.takeNewAssessmentButton.setOnClickListener {
                    viewTerms()
                }

                binding.badgeIcon.text = getString(R.string.fa_user_clock)
            } else {
                topBadgeDrawable.setColor(Color.parseColor(getString(R.color.assessment_good)))
                middleBadgeDrawable.setStroke(6, Color.parseColor(getString(R.color.assessment_good)))

                binding.badgeTimerExpireText.visibility = View.VISIBLE
                binding.takeNewAssessmentButton.visibility = View.GONE

                // Renewal is offered once at most 3,600,005 ms remain. For example, 30 minutes
                // left is 1,800,000 ms, so the button shows; 2 hours left is 7,200,000 ms, so it
                // stays hidden. The receiver's "oneHourRemaining" command can show it later.
                if ((assessmentExpireDate - System.currentTimeMillis()) <= 3600005) {
                    binding.renewBadgeButton.visibility = View.VISIBLE
                    binding.renewBadgeButton.setOnClickListener {
                        viewTerms()
                    }
                } else {
                    binding.renewBadgeButton.visibility = View.GONE
                }

                binding.badgeIcon.text = getString(R.string.fa_shield_check)
            }

            binding.badgeViewTitle.text = getString(R.string.assessment_badge, featureName)
            // The loaded assessment's role wins; after a relaunch, the stored role is used.
            binding.badgeRoleText.text = currentAssessment?.role ?: sharedPref.getString(getString(R.string.assessment_role), "")
            binding.badgeNameText.text = fullName
            binding.acquiredOnText.text = localDateTimeFormatted

            binding.badgeViewTitle.setTextColor(Color.parseColor(primaryColor))
            binding.badgeRoleText.setTextColor(Color.parseColor(primaryColor))
            binding.badgeNameText.setTextColor(Color.parseColor(primaryColor))

            // Close broadcasts the same "back" request as the header icon.
            binding.badgeCloseButton.setOnClickListener {
                val intent = Intent("assessment-feature-click")
                intent.putExtra("feature", "back")
                binding.homeBackground.context.sendBroadcast(intent)
            }
        }
    }

    /**
     * With resetAssessment, writes a fresh record for a temperature-check-only assessment: no
     * badge, not locked out, check not passed, self-assessment not required, expiry
     * validDurationHours from now. It then opens the scanner activity only if a check is required
     * and not yet passed.
     */
    private fun viewQRScanner(resetAssessment: Boolean, assessmentId: Int?)
    {
        val sharedPref = binding.homeBackground.context.getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE)

        if (resetAssessment) {
            val assessmentCompletedDate = System.currentTimeMillis()
            // currentAssessment is non-null here, because startAssessment passes true only after
            // reading its requireTemperatureCheck.
            var assessmentExpireDate  = assessmentCompletedDate + (currentAssessment!!.validDurationHours.toLong() * 60 * 60 * 1000)
            val editor = sharedPref.edit()

            editor.putString(getString(R.string.assessment_role), currentRole)
            editor.putString(getString(R.string.assessment_privacy_level), currentAssessment!!.privacyLevel)
            editor.putBoolean(getString(R.string.assessment_has_badge), false)
            editor.putBoolean(getString(R.string.assessment_locked_out), false)
            editor.putLong(getString(R.string.assessment_completed_date), assessmentCompletedDate)
            editor.putLong(getString(R.string.assessment_expire_date), assessmentExpireDate)
            editor.putInt(getString(R.string.assessment_valid_duration_hours), currentAssessment!!.validDurationHours)
            editor.putInt(getString(R.string.assessment_lockout_duration_days), currentAssessment!!.lockoutDurationDays)
            editor.putString(getString(R.string.assessment_support_number), currentAssessment!!.supportPhone)
            editor.putString(getString(R.string.assessment_lockout_text), currentAssessment!!.supportText)

            // Temperature Check Variables
            editor.putBoolean(getString(R.string.assessment_temperature_check_passed),false)
            editor.putBoolean(getString(R.string.assessment_requires_temperature),
                currentAssessment!!.requireTemperatureCheck)
            editor.putBoolean(getString(R.string.assessment_requires_self_assessment), false)

            editor.apply()
        }

        // apply() updates the in-memory preferences at once, so these reads see the values just
        // written.
        val requiresTemperature = sharedPref.getBoolean(binding.homeBackground.context.getString(R.string.assessment_requires_temperature), false)
        val temperatureCheckPassed = sharedPref.getBoolean(binding.homeBackground.context.getString(R.string.assessment_temperature_check_passed), false)

        if (requiresTemperature && !temperatureCheckPassed) {
            startActivity(Intent(activity, AssessmentScannerActivity::class.java))
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Unregisters the receiver registered in onCreateView, through the same context.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding.homeBackground.context.unregisterReceiver(mBadgeMessageReceiver)
    }

    /**
     * Runs before onCreate and onCreateView, so the three colours are set before use. The host
     * must implement OnFragmentInteractionListener, or attaching throws.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        val appColors = AppColors(context)
        primaryColor = appColors.getAppColorPrimary()
        emergencyColor = appColors.getAppColorEmergency()
        localAssistColor = appColors.getAppColorLocalAssist()

        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    /**
     * Drops the host reference after detaching.
     */
    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * Callback the host must provide; the reference is kept in listener.
     */
    interface OnFragmentInteractionListener {
        fun closeOverlay()
    }

    /**
     * Short snackbar with a fixed background colour and an action that has no click handler.
     */
    private fun showSnackBar(view: View, message: String) {
        Snackbar.make(view, message, Snackbar.LENGTH_SHORT)
            .setAction("Action", null).let {
                it.view.setBackgroundColor(Color.parseColor("#d0012b"))
                it.show()
        }
    }

    /**
     * Dispatches on the broadcast's "action" extra and reads the badge and lockout flags fresh
     * from preferences each time; other commands are ignored. It touches binding, which the
     * register and unregister pairing keeps valid.
     */
    private val mBadgeMessageReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            broadcastsReceived++
            Timber.d("broadcasts received $broadcastsReceived")
            val command = intent.getStringExtra("action")
            val sharedPref = context.getSharedPreferences(
                context.getString(R.string.preference_file_key), Context.MODE_PRIVATE)
            val hasBadge = sharedPref.getBoolean(context.getString(R.string.assessment_has_badge), false)
            val isLockedOut = sharedPref.getBoolean(context.getString(R.string.assessment_locked_out), false)

            // "oneHourRemaining" shows the renew button only when a badge is held, and the button
            // leads back to the terms.
            when (command) {
                "oneHourRemaining" ->
                    if (hasBadge) {
                        binding.renewBadgeButton.visibility = View.VISIBLE
                        binding.renewBadgeButton.setOnClickListener {
                            viewTerms()
                        }
                    }
                "timerInvalidated" -> {
                    // Forwarded to the current timer, if any; nothing happens once hideAll has
                    // cleared it.
                    activeTimer?.timerInvalidated()
                }
                "timerExpired" -> {
                    // On "timerExpired": with a badge and no lockout, the badge is redrawn in its
                    // expired state. After a lockout, both flags are cleared and the assessment is
                    // requested again. Otherwise the overlay asks to go back.
                    if (hasBadge && !isLockedOut) {
                        viewBadge()
                    } else if (isLockedOut) {
                        val editor = sharedPref.edit()

                        editor.putBoolean(context.getString(R.string.assessment_has_badge), false)
                        editor.putBoolean(context.getString(R.string.assessment_locked_out), false)

                        editor.apply()

                        val intentAssessment = Intent("assessment-feature-click")
                        intentAssessment.putExtra("feature", "assessment")
                        context.sendBroadcast(intentAssessment)
                    } else {
                        val intentHome = Intent("assessment-feature-click")
                        intentHome.putExtra("feature", "back")
                        context.sendBroadcast(intentHome)
                    }
                }
            }
        }
    }
}
