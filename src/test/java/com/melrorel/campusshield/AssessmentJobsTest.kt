package com.melrorel.campusshield

import android.app.AlarmManager
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.melrorel.campusshield.assessment.AssessmentScannerActivity
import com.melrorel.campusshield.databinding.FragmentAssessmentOverlayBinding
import java.time.Duration
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock

/**
 * J41 self-assessment badge, J42 temperature claim. A tall screen shows every Home tile; the app's
 * classes are instrumented so that its clock (System.currentTimeMillis) is the device clock the tests move on.
 */
@Config(qualifiers = "h2000dp", instrumentedPackages = ["com.melrorel.campusshield"])
class AssessmentJobsTest : AppTest() {
    private fun find(root: View, text: String): View? {
        if (root is TextView && root.text.toString() == text) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), text)?.let { return it }
        return null
    }

    /** Taps the view showing [text] (or its nearest clickable parent), as the user does. */
    private fun tap(root: View, text: String) {
        waitFor(text) { find(root, text)?.isShown == true }
        var v: View = find(root, text)!!
        while (!v.hasOnClickListeners()) v = v.parent as View
        v.performClick()
    }

    private fun overlay(main: MainActivity): FragmentAssessmentOverlayBinding {
        waitFor("assessment overlay") { main.supportFragmentManager.findFragmentById(R.id.featureOverlay)?.view != null }
        return FragmentAssessmentOverlayBinding.bind(main.supportFragmentManager.findFragmentById(R.id.featureOverlay)!!.requireView())
    }

    private fun state() = JSONObject(StandInServer.state())

    private fun pref(key: Int) = prefs().all[app.getString(key)]

    /** From the Home tile: terms, [role], then the questions answered as [answers] (true = yes). */
    private fun takeAssessment(main: MainActivity, role: String, vararg answers: Boolean): FragmentAssessmentOverlayBinding {
        tap(main.window.decorView, "Health Check")
        val o = overlay(main)
        waitFor("terms") { o.acceptTermsContainer.isShown }
        o.termsAcceptCheckbox.performClick()
        o.termsContinueButton.performClick()
        waitFor("roles") { (o.roleSelectionRecyclerView.adapter?.itemCount ?: 0) > 0 }
        o.roleSelectionDropdown.performClick()
        tap(o.roleSelectionRecyclerView, role)
        o.roleSelectionContinueButton.performClick()
        for (yes in answers) {
            waitFor("question") { o.questionView.isShown }
            (if (yes) o.questionViewAnswerOneButton else o.questionViewAnswerTwoButton).performClick()
            o.questionViewContinueButton.performClick()
        }
        return o
    }

    /** Types [code] in the scanner's PinFragment and presses Done. */
    private fun typeCode(scanner: AssessmentScannerActivity, code: String) {
        scanner.findViewById<View>(R.id.manualPairButton)!!.performClick()
        val input = scanner.findViewById<EditText>(R.id.hiddenInput)!!
        input.setText(code)
        input.onEditorAction(EditorInfo.IME_ACTION_DONE)
    }

    /** Moves the device clock on and lets the running countdowns tick. */
    private fun passTime(duration: Duration) {
        ShadowSystemClock.advanceBy(duration)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    }

    /** J41: a passing assessment reaches the server and shows the badge. */
    @Test
    fun passingAssessmentReachesTheServerAndShowsTheBadge() {
        signInSeedUser()
        val main = launch().get()
        val o = takeAssessment(main, "Student", false, true)
        waitFor("badge") { o.badgeView.isShown }
        val result = state().getJSONArray("assessmentResults").getJSONObject(0)
        assertEquals("Student", result.getString("role"))
        assertTrue(result.getBoolean("passed"))
        assertEquals(1, state().getJSONArray("anonymousAssessmentResults").length())
        assertEquals("Avery Stone", o.badgeNameText.text.toString())
        assertEquals("Student", o.badgeRoleText.text.toString())
        assertNotNull(shadowOf(app.getSystemService(AlarmManager::class.java)).nextScheduledAlarm)
    }

    /** J41: a badge whose result the server no longer holds valid is cleared, with its dialog. */
    @Test
    fun badgeTheServerNoLongerHoldsValidIsCleared() {
        signInSeedUser()
        val main = launch().get()
        val o = takeAssessment(main, "Student", false, true)
        waitFor("badge") { o.badgeView.isShown }
        o.badgeCloseButton.performClick()
        StandInServer.call("POST", "/__stub/advance?seconds=90000")
        tap(main.window.decorView, "Health Check")
        waitFor("invalidated dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals(false, pref(R.string.assessment_has_badge))
        assertTrue(find(ShadowDialog.getLatestDialog().window!!.decorView, "Your assessment is no longer valid. Please take it again.") != null)
    }

    /** Rule: a failing answer gives the lockout, which lasts the assessment's lockout days, then ends. */
    @Test
    fun failingAnswerGivesTheLockoutUntilItsEndDate() {
        signInSeedUser()
        val main = launch().get()
        var o = takeAssessment(main, "Student", true)
        waitFor("lockout") { o.lockedOutView.isShown }
        assertFalse(state().getJSONArray("assessmentResults").getJSONObject(0).getBoolean("passed"))
        val completed = pref(R.string.assessment_completed_date) as Long
        assertEquals(completed + Duration.ofDays(3).toMillis(), pref(R.string.assessment_expire_date))
        assertEquals("Support: +15550102060", o.lockedOutSupportText.text.toString())

        passTime(Duration.ofDays(3))
        waitFor("terms again") { overlay(main).acceptTermsContainer.isShown }
        assertEquals(false, pref(R.string.assessment_locked_out))
    }

    /** Rule: the badge turns into an expired one when its countdown runs out. */
    @Test
    fun badgeExpiresWhenItsTimerRunsOut() {
        signInSeedUser()
        val main = launch().get()
        takeAssessment(main, "Student", false, true)
        waitFor("badge") { overlay(main).badgeView.isShown }
        passTime(Duration.ofHours(24))
        waitFor("expired badge") { overlay(main).takeNewAssessmentButton.isShown }
        assertTrue(visibleTexts(main).contains("Badge expired"))
    }

    /** J42: a typed code claims the server's reading; in range gives the badge with the temperature mark. */
    @Test
    fun typedCodeClaimsTheServersReading() {
        signInSeedUser()
        val main = launch().get()
        takeAssessment(main, "Staff")
        val scanner = Robolectric.buildActivity(AssessmentScannerActivity::class.java,
            startedActivity(AssessmentScannerActivity::class.java)).setup().get()
        typeCode(scanner, "T-1001")
        val back = startedActivity(MainActivity::class.java)
        assertTrue(back.getBooleanExtra("openAssessment", false))
        assertEquals("T-1001", state().getJSONArray("temperatureClaims").getJSONObject(0).getString("code"))
        val result = state().getJSONArray("assessmentResults").getJSONObject(0)
        assertEquals(61, result.getInt("tempCheckId"))
        assertTrue(result.getBoolean("passed"))
        assertEquals(true, pref(R.string.assessment_temperature_check_passed))

        val again = Robolectric.buildActivity(MainActivity::class.java, back).setup().get()
        waitFor("badge with temperature mark") { overlay(again).temperatureBadge.isShown }
    }

    /** Rule: a code already claimed is refused with its dialog; an out-of-range one locks out. */
    @Test
    fun claimedCodeIsRefused() {
        signInSeedUser()
        val scanner = Robolectric.buildActivity(AssessmentScannerActivity::class.java).setup().get()
        typeCode(scanner, "T-1002")
        startedActivity(MainActivity::class.java)
        assertEquals(true, pref(R.string.assessment_locked_out))

        val second = Robolectric.buildActivity(AssessmentScannerActivity::class.java).setup().get()
        typeCode(second, "T-1002")
        waitFor("refusal") { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue(find(ShadowDialog.getLatestDialog().window!!.decorView, "This reading has already been claimed.") != null)
        assertEquals(1, state().getJSONArray("temperatureClaims").length())
    }
}
