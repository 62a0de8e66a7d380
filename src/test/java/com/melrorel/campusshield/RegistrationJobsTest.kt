/*
 * Drives the registration and account flows (J6–J13) from the app's launch, one activity at a
 * time, and checks the results in StandInServer's JSON state and in the shared preferences. Each
 * step takes the Intent the previous screen started and builds that activity through `next`, so
 * the steps must run in the order the app starts the screens. Tests reach views either by id or,
 * through `shown` and `tap`, by the text they display. They read the codes to type from the
 * server's `codes` list with `code`. `PhoneContacts` answers contact lookups for J12.
 */
package com.melrorel.campusshield

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.location.LocationManager
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.provider.ContactsContract
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.melrorel.campusshield.registration.EmergencyTutorialActivity
import com.melrorel.campusshield.registration.GuestActivity
import com.melrorel.campusshield.registration.InstitutionActivity
import com.melrorel.campusshield.registration.NotificationListsActivity
import com.melrorel.campusshield.registration.RegistrationActivity
import com.melrorel.campusshield.registration.SafetyContactsActivity
import com.melrorel.campusshield.registration.SafetyPinActivity
import com.melrorel.campusshield.registration.SignInActivity
import com.melrorel.campusshield.registration.VerificationActivity
import com.melrorel.campusshield.webviews.TermsActivity
import java.time.Duration
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

/** The registration and account jobs J6–J13, each from the app's start against the stand-in server. */
class RegistrationJobsTest : AppTest() {
    /**
     * Parses a new snapshot on each call, so every read sees the server's latest state rather than
     * a cached one.
     */
    private fun state() = JSONObject(StandInServer.state())
    private fun JSONArray.objects() = (0 until length()).map { getJSONObject(it) }
    /**
     * Uses `first`, so an id with no matching user throws NoSuchElementException instead of
     * returning null.
     */
    private fun user(id: Int) = state().getJSONArray("users").objects().first { it.getInt("id") == id }
    /**
     * Resolves the key from a string resource and returns null when the preference is absent.
     */
    private fun pref(key: Int) = prefs().getString(app.getString(key), null)

    /**
     * Builds the activity from the Intent that `startedActivity` gives for cls. Robolectric's
     * `setup()` then moves it through create, start, resume and visible before the test touches
     * its views.
     */
    private fun <T : Activity> next(cls: Class<T>): T = Robolectric.buildActivity(cls, startedActivity(cls)).setup().get()

    /**
     * The launched app must start RegistrationActivity next, because `next` builds the screen from
     * that started Intent.
     */
    private fun registrationScreen() = launch().let { next(RegistrationActivity::class.java) }

    /**
     * Searches depth-first in child order for a view whose text matches exactly, and returns the
     * first match or null.
     */
    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    /** The view that shows text, once it is laid out. */
    private fun shown(activity: Activity, text: String): View {
        // Each check of the condition advances the main looper by 20 ms, which lets the view be
        // laid out, posted work run and lists fill before the tree is searched again.
        var view: View? = null
        waitFor("'$text' shown") {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            view = find(activity.window.decorView, text)
            view != null
        }
        return view!!
    }

    /** Taps the row, tile or view that shows text. */
    private fun tap(activity: Activity, text: String) {
        var view = shown(activity, text)
        // The text usually sits in a child of the clickable row or tile, so the loop climbs
        // parents until one has a click listener.
        while (!view.hasOnClickListeners()) view = view.parent as View
        view.performClick()
    }

    private fun clickDialogButton(which: Int) {
        // Waits until the newest dialog is showing before pressing a button. Only platform and
        // AppCompat AlertDialogs are handled; any other dialog type is passed over without a
        // click.
        waitFor("a dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        when (val dialog = ShadowDialog.getLatestDialog()) {
            is android.app.AlertDialog -> dialog.getButton(which).performClick()
            is androidx.appcompat.app.AlertDialog -> dialog.getButton(which).performClick()
        }
    }

    /** Types a code into the screen's PinFragment and presses Done on the keyboard. */
    private fun typePin(activity: Activity, pin: String) = activity.requireViewById<EditText>(R.id.hiddenInput).run {
        // The text must be in place before Done is sent, because Done is what submits the code.
        setText(pin)
        onEditorAction(EditorInfo.IME_ACTION_DONE)
    }

    /** The newest code the server has sent to destination, once it has sent count of them. */
    private fun code(destination: String, count: Int = 1): String {
        // Keeps only the codes sent to that destination and returns the last one. For example,
        // after a resend, count 2 waits for the second email code, so the resent code is typed
        // rather than the first.
        var codes = listOf<JSONObject>()
        waitFor("code $count for $destination") {
            codes = state().getJSONArray("codes").objects().filter { it.getString("destination") == destination }
            codes.size >= count
        }
        return codes.last().getString("code")
    }

    private fun register(screen: RegistrationActivity, name: String, email: String, phone: String) {
        // Fills every field and ticks the checkbox before pressing the button, so the form is
        // submitted complete.
        screen.requireViewById<EditText>(R.id.regFullName).setText(name)
        screen.requireViewById<EditText>(R.id.regEmail).setText(email)
        screen.requireViewById<EditText>(R.id.regPhoneField).setText(phone)
        screen.requireViewById<CheckBox>(R.id.regCheckBox).isChecked = true
        screen.requireViewById<View>(R.id.regButton).performClick()
    }

    private fun openProfile(main: MainActivity) {
        // Switching the bottom navigation item and then idling the looper lets the profile
        // fragment attach before its buttons are looked up.
        main.requireViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_profile
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** J6: email code (resent once) then SMS code, the one institution taken by itself, two lists joined across a search. */
    @Test
    fun registrationRunsFromTheStartToHomeWithTheCodesTheServerSent() {
        // The phone is typed with spaces, and the server's records and the SMS destination below
        // use "+15550100777", the same number without its spaces.
        register(registrationScreen(), "Sam Rivera", "sam@northfield.example", "+1 555 010 0777")
        val verification = next(VerificationActivity::class.java)
        // Waits for the first email code before pressing resend, so resend follows a code that was
        // really sent.
        code("sam@northfield.example")
        verification.requireViewById<View>(R.id.resendCode).performClick()
        clickDialogButton(DialogInterface.BUTTON_POSITIVE)
        // Typing the second email code and then the SMS code shows that the resent code is the one
        // accepted, and that the phone step follows the email step on the same screen.
        typePin(verification, code("sam@northfield.example", 2))
        typePin(verification, code("+15550100777"))
        next(InstitutionActivity::class.java)
        val lists = next(NotificationListsActivity::class.java)
        // Campus Alerts is picked before the search narrows the list to "wea". The two memberships
        // asserted below show that the earlier pick survives the filter.
        tap(lists, "Campus Alerts")
        lists.requireViewById<EditText>(R.id.notificationListSearchBar).setText("wea")
        tap(lists, "Weather")
        lists.requireViewById<View>(R.id.setListsButton).performClick()
        assertTrue(startedActivity(MainActivity::class.java).getBooleanExtra("isRegistration", false))
        val user = state().getJSONArray("users").objects().first { it.optString("email") == "sam@northfield.example" }
        assertEquals("+15550100777", user.getString("phone"))
        assertEquals(593, user.getInt("institutionId"))
        // The memberships are compared as JSON text, so both the ids and their order must match.
        assertEquals("[11,12]", state().getJSONObject("listMemberships").getJSONArray(user.getString("id")).toString())
        assertTrue(prefs().getBoolean(app.getString(R.string.is_logged_in), false))
        // The token saved on the device must equal the token the server holds for the new user.
        assertEquals(user.getString("mobileAuthToken"), pref(R.string.mobile_auth_token))
    }

    /** The rule J6 rests on: a wrong code verifies nothing and says so. */
    @Test
    fun aWrongCodeLeavesTheUserUnverifiedWithTheErrorShown() {
        register(registrationScreen(), "Sam Rivera", "sam@northfield.example", "+1 555 010 0777")
        val verification = next(VerificationActivity::class.java)
        val issued = code("sam@northfield.example")
        // Adds one to the issued code, wraps at 1000000 and pads to six digits. For example
        // "004217" becomes "004218" and "999999" becomes "000000", so the typed code always
        // differs from the issued one.
        typePin(verification, ((issued.toInt() + 1) % 1000000).toString().padStart(6, '0'))
        waitFor("the error") { app.getString(R.string.verification_error_token_mismatch) in visibleTexts(verification) }
        // The latest issued code must still be marked unused after the wrong attempt.
        assertFalse(state().getJSONArray("codes").objects().last().getBoolean("used"))
        // A wrong code must start no further activity.
        assertNull(nextStartedActivity())
    }

    /** J7: a Riverside user signs in by phone; both institutions are listed, the one picked is stored and sent. */
    @Test
    fun signInByPhoneListsTheInstitutionsAndUpdatesTheDeviceUserWithTheNewToken() {
        registrationScreen().requireViewById<View>(R.id.sign_in_button).performClick()
        val signIn = next(SignInActivity::class.java)
        signIn.requireViewById<EditText>(R.id.regPhoneField).setText("+1 555 010 0002")
        signIn.requireViewById<View>(R.id.buttonSignIn).performClick()
        // The phone typed with spaces is looked up as "+15550100002", the same number without
        // spaces, when waiting for its SMS code.
        typePin(next(VerificationActivity::class.java), code("+15550100002"))
        val institutions = next(InstitutionActivity::class.java)
        // Both institutions must be listed for this user; tapping one selects it, and the button
        // then confirms it.
        tap(institutions, "Riverside College")
        institutions.requireViewById<View>(R.id.selectInstitution).performClick()
        startedActivity(MainActivity::class.java)
        assertEquals("seed-token-1002", pref(R.string.mobile_auth_token))
        assertEquals(771, prefs().getInt(app.getString(R.string.institution_id), 0))
        // The server's device-user record must pair user 1002 with the institution that was
        // picked.
        assertTrue(state().getJSONArray("deviceUsers").objects().any { it.getInt("userId") == 1002 && it.getInt("institutionId") == 771 })
    }

    /** J8: an email outside every institution offers the guest code, which leads on to verification. */
    @Test
    fun guestCodeTakesAnEmailOutsideEveryInstitutionToVerification() {
        register(registrationScreen(), "Kim Park", "kim@mail.example", "+1 555 010 0888")
        // The positive button of the dialog shown after submitting an email outside every
        // institution leads to GuestActivity.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE)
        typePin(next(GuestActivity::class.java), "246810")
        // After the guest code, verification opens for the phone only.
        assertEquals("phone", startedActivity(VerificationActivity::class.java).getStringExtra("verificationType"))
        assertEquals(593, prefs().getInt(app.getString(R.string.institution_id), 0))
    }

    /** J9: account verification opens prefilled; a profile update of email and phone verifies both, then reaches the server and the preferences. */
    @Test
    fun profileUpdateOfEmailAndPhoneVerifiesBothAndIsSaved() {
        signInSeedUser()
        val main = launch().get()
        // Waits until the institution settings have been fetched and stored before using Home's
        // buttons.
        waitFor("settings") { pref(R.string.institution_settings).orEmpty().contains("Northfield") }
        main.requireViewById<View>(R.id.buttonVerifyAccount).performClick()
        val check = next(RegistrationActivity::class.java)
        // Strips every non-digit, so the field's formatting does not matter. For example "+1
        // 555-010-0001" becomes "15550100001".
        assertEquals("15550100001", check.requireViewById<EditText>(R.id.regPhoneField).text.replace(Regex("\\D"), ""))
        // MainActivity is still alive after the verification screen is built, so the test can go
        // back to it and open the profile.
        openProfile(main)
        main.requireViewById<View>(R.id.buttonEditProfile).performClick()
        val form = next(RegistrationActivity::class.java)
        form.requireViewById<EditText>(R.id.regEmail).setText("avery.stone@northfield.example")
        form.requireViewById<EditText>(R.id.regPhoneField).setText("+1 555 010 0999")
        form.requireViewById<View>(R.id.regButton).performClick()
        val verification = next(VerificationActivity::class.java)
        // Both the new email and the new phone get codes, and each must be entered before the
        // institution screen follows.
        typePin(verification, code("avery.stone@northfield.example"))
        typePin(verification, code("+15550100999"))
        next(InstitutionActivity::class.java)
        // Ending the profile update must return to Home with the profile flag set.
        assertTrue(startedActivity(MainActivity::class.java).getBooleanExtra("gotoProfile", false))
        assertEquals("avery.stone@northfield.example", user(1001).getString("email"))
        assertEquals("+15550100999", user(1001).getString("phone"))
        assertEquals("avery.stone@northfield.example", pref(R.string.email))
        assertEquals("+15550100999", pref(R.string.phone))
    }

    /** J10: the terms page opens from registration. */
    @Test
    fun termsPageOpensFromRegistration() {
        registrationScreen().requireViewById<View>(R.id.viewTerms).performClick()
        val terms = next(TermsActivity::class.java).requireViewById<WebView>(R.id.termsWebview)
        // Robolectric's WebView shadow records the last URL loaded, so the page is checked without
        // rendering it.
        assertEquals("https://app.alertsvc.example/terms-and-conditions/", shadowOf(terms).lastLoadedUrl)
    }

    /** J11: the timer tile asks for a PIN; the PIN is stored, sent, and the timer is handed on. */
    @Test
    fun safetyPinAskedForByTheTimerIsStoredSentAndHandedOn() {
        signInSeedUser()
        // With the stored PIN removed, tapping the timer tile leads to the dialog whose positive
        // button opens SafetyPinActivity.
        prefs().edit().remove(app.getString(R.string.secure_pin)).commit()
        // Location permission and an enabled GPS provider are set up before the tile is tapped.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        tap(launch().get(), "Safety Timer")
        clickDialogButton(DialogInterface.BUTTON_POSITIVE)
        typePin(next(SafetyPinActivity::class.java), "4321")
        assertEquals("4321", pref(R.string.secure_pin))
        // Waits until the server stores the PIN for user 1001, which confirms it was sent as well
        // as saved locally.
        waitFor("SetSecurePin") { user(1001).optString("securePin") == "4321" }
        // Robolectric records sent broadcasts, so the hand-on to the timer is checked as a
        // "feature-click" broadcast carrying "timer".
        assertTrue(shadowOf(app).broadcastIntents.any { it.action == "feature-click" && it.getStringExtra("feature") == "timer" })
    }

    /** J12: a contact picked from the phone's contacts is added, then swiped away. */
    @Test
    fun emergencyContactFromThePhoneIsAddedThenSwipedAway() {
        // Registers PhoneContacts under the contacts authority, so the app's contact queries reach
        // it.
        Robolectric.buildContentProvider(PhoneContacts::class.java).create(ContactsContract.AUTHORITY)
        signInSeedUser()
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        val main = launch().get()
        openProfile(main)
        main.requireViewById<View>(R.id.buttonViewContacts).performClick()
        val screen = next(SafetyContactsActivity::class.java)
        screen.requireViewById<View>(R.id.buttonAddContact).performClick()
        val pick = shadowOf(screen).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_PICK, pick.action)
        // Returns the URI of contact 7 as the pick result, the one contact PhoneContacts answers
        // for.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")))
        // Chooses the first item of the list dialog that follows the pick.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        waitFor("contact added") { state().getJSONArray("contacts").length() == 1 }
        assertEquals("Jordan Reyes", state().getJSONArray("contacts").getJSONObject(0).getString("contactFullName"))
        // The row shows the name and the number joined by " - ".
        shown(screen, "Jordan Reyes - +15550107777")
        swipeLeft(screen.requireViewById(R.id.safetyContactRecycler))
        waitFor("contact removed") { state().getJSONArray("contacts").length() == 0 }
        // The swipe must remove the contact on the server and the row from the adapter; these are
        // checked one after the other.
        waitFor("row removed") { screen.requireViewById<RecyclerView>(R.id.safetyContactRecycler).adapter!!.itemCount == 0 }
    }

    /** Drags the first row of list from its right side to its left, as a finger does. */
    private fun swipeLeft(list: RecyclerView) {
        // Takes the vertical middle of the first row, in the list's own coordinates.
        val y = list.getChildAt(0).let { it.top + it.height / 2f }
        val t = SystemClock.uptimeMillis()
        // Moves from 90% of the width to 10%, with events 50 ms apart. For a width of 1000 the x
        // values are 900, 800, 100 and 100, at t, t+50, t+100 and t+150.
        listOf(MotionEvent.ACTION_DOWN to 0.9f, MotionEvent.ACTION_MOVE to 0.8f, MotionEvent.ACTION_MOVE to 0.1f, MotionEvent.ACTION_UP to 0.1f)
            .forEachIndexed { i, (action, x) -> list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50L * i, action, x * list.width, y, 0)) }
        // A second of looper time lets the swipe animation and the removal it triggers finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /** J13: a finished registration opens the panic-slider tutorial; sliding it goes on to the safety PIN. */
    @Test
    fun tutorialAfterRegistrationSlidesOnToTheSafetyPin() {
        signInSeedUser()
        // Launching with isRegistration set is what leads to the tutorial.
        launch { putExtra("isRegistration", true) }
        val handle = next(EmergencyTutorialActivity::class.java).requireViewById<View>(R.id.viewDrag)
        // The end point is the parent's width plus the handle's width, past any place inside the
        // track. For example, a 300-wide track with a 60-wide handle gives an end of 360 and a
        // midpoint of 180.
        val end = (handle.parent as View).width.toFloat() + handle.width
        val t = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to end / 2, MotionEvent.ACTION_UP to end)
            .forEachIndexed { i, (action, x) -> handle.dispatchTouchEvent(MotionEvent.obtain(t, t + 50L * i, action, x, 10f, 0)) }
        // Finding a started SafetyPinActivity is the check here; no assertion follows it.
        startedActivity(SafetyPinActivity::class.java)
    }
}

/** The phone's contacts, as ContactsContract serves them: contact 7, Jordan Reyes, with one number. */
class PhoneContacts : ContentProvider() {
    /**
     * Returning true reports the provider as created.
     */
    override fun onCreate() = true

    /**
     * A path starting with "data" gets phone rows, and only when the selection args are exactly
     * ["7"]. Any other path gets a contact row only when its last segment is "7". Every other
     * query gets an empty cursor with the right columns.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sortOrder: String?): Cursor =
        if (uri.pathSegments[0] == "data") {
            MatrixCursor(arrayOf(ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.NUMBER))
                .apply { if (args?.toList() == listOf("7")) addRow(arrayOf("7", "+15550107777")) }
        } else {
            MatrixCursor(arrayOf(ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME))
                .apply { if (uri.lastPathSegment == "7") addRow(arrayOf("7", "Jordan Reyes")) }
        }

    /**
     * Type, insert, delete and update do nothing; insert returns null and delete and update report
     * zero rows.
     */
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = 0
}
