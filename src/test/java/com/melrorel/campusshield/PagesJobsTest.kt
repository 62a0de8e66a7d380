/*
 * Robolectric tests that drive MainActivity's bottom-navigation pages, home tiles, deep-link
 * extras and ModalActivity prompts against StandInServer, then check what the app started, stored
 * or sent. Most tests sign in the seed user, launch MainActivity and act through small helpers: go
 * switches pages and advances the looper clock, tile scrolls the feature list to find a labelled
 * cell, and started pulls queued intents until one matches. started throws away every intent it
 * passes over, so the order of checks inside a test matters: an intent dropped while looking for
 * another cannot be found later. The Room inbox is cleared before each test, so badge counts and
 * inbox rows start from zero.
 */
package com.melrorel.campusshield

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.wearable.DataMapItem
import com.google.android.gms.wearable.Wearable
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.melrorel.campusshield.accesspoints.MyLocationsActivity
import com.melrorel.campusshield.featureOverlays.NotificationOverlayFragment
import com.melrorel.campusshield.featureOverlays.ResourceOverlayFragment
import com.melrorel.campusshield.features.ChatRoomActivity
import com.melrorel.campusshield.features.SafetyTimerActivity
import com.melrorel.campusshield.features.SubmitTipActivity
import com.melrorel.campusshield.main.AssessmentHomeFragment
import com.melrorel.campusshield.main.ChatFragment
import com.melrorel.campusshield.main.InstitutionFeatureAdapter
import com.melrorel.campusshield.main.ModalActivity
import com.melrorel.campusshield.main.MoreFragment
import com.melrorel.campusshield.main.Priority
import com.melrorel.campusshield.main.ProfileFragment
import com.melrorel.campusshield.registration.RegistrationActivity
import com.melrorel.campusshield.registration.SafetyPinActivity
import com.melrorel.campusshield.repositories.AppRoomDatabase
import com.melrorel.shared.Preferences.Store
import com.melrorel.shared.api.MelroRelApiService
import com.melrorel.shared.models.SafetyTimer
import com.melrorel.shared.models.Tip
import java.io.ByteArrayInputStream
import java.time.Duration
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog

/** J2, J3, J14-J20: the pages of MainActivity, its deep links and the modal prompts. */
@Config(qualifiers = "w411dp-h1600dp")
class PagesJobsTest : AppTest() {
    /**
     * A getter, not a stored value, so each access asks getDatabase again and reads whichever
     * instance it returns at that moment.
     */
    private val notes get() = AppRoomDatabase.getDatabase(app, GlobalScope).notificationDao()

    /** Room's instance outlives a test: each test starts with an empty inbox, as a new install. */
    @Before
    fun emptyRoom() = AppRoomDatabase.getDatabase(app, GlobalScope).clearAllTables()

    /**
     * Signs in before launching so MainActivity starts logged in. The extras lambda is applied to
     * the launch intent, and the deep-link test uses the same hook through launch directly.
     */
    private fun signedIn(extras: Intent.() -> Unit = {}): MainActivity {
        signInSeedUser()
        return launch(extras).get()
    }

    /** Runs the main looper with its clock moved on, for the pages' delayed steps. */
    private fun later(ms: Long = 600) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Non-null lookups: a missing view fails the test here with a NullPointerException rather than
     * later, inside an assertion that would be harder to read.
     */
    private fun <T : View> Activity.v(id: Int): T = findViewById<T>(id)!!
    private fun <T : View> View.v(id: Int): T = findViewById<T>(id)!!

    /**
     * Pages and feature overlays use separate containers, so a test can check that an overlay
     * opened without the bottom-navigation page changing.
     */
    private fun page(main: MainActivity) = main.supportFragmentManager.findFragmentById(R.id.pageFragment)
    private fun overlay(main: MainActivity) = main.supportFragmentManager.findFragmentById(R.id.featureOverlay)

    /**
     * Setting selectedItemId acts like a tap on the bottom bar. The 600 ms clock advance lets the
     * new page's delayed steps run before any assertion.
     */
    private fun go(main: MainActivity, item: Int) {
        main.v<BottomNavigationView>(R.id.nav_view).selectedItemId = item
        later()
    }

    /** The next started activity that matches, dropping the others started before it. */
    private fun started(match: (Intent) -> Boolean): Intent? =
        generateSequence { nextStartedActivity() }.firstOrNull(match)
    /**
     * Matches on the component's class name, so only explicit intents can match; an implicit
     * intent has a null component and is dropped.
     */
    private fun started(cls: Class<*>) = started { it.component?.className == cls.name }

    /**
     * RecyclerView binds holders only for rows on screen, and findViewHolderForAdapterPosition
     * returns null for the others, so each position is scrolled into view with 50 ms of looper
     * time to bind it. map is eager, so every position is visited before first runs; first throws
     * NoSuchElementException when no label matches.
     */
    private fun tile(main: MainActivity, label: String): View {
        val recycler = main.v<RecyclerView>(R.id.featureRecycler)
        return (0 until recycler.adapter!!.itemCount).map { i ->
            recycler.scrollToPosition(i)
            later(50)
            (recycler.findViewHolderForAdapterPosition(i) as InstitutionFeatureAdapter.MyViewHolder).cell
        }.first { it.featureLabel.text == label }.featureBox
    }

    /**
     * Child 0 is the top visible row, which is the first item only while the list is scrolled to
     * its start.
     */
    private fun firstRow(main: MainActivity, recyclerId: Int): View =
        main.v<RecyclerView>(recyclerId).getChildAt(0)!!.v(R.id.cellBackground)

    /**
     * Clicks a button on the most recent AlertDialog, then drains the main looper so the work the
     * click posts runs before the next check.
     */
    private fun dialogButton(which: Int) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Parses a fresh snapshot on each call, so a read made after an action sees that action's
     * effect.
     */
    private fun state() = JSONObject(StandInServer.state())

    /** J14 */
    @Test
    fun homeTilesComeFromTheServerAndATapOpensTheirFeature() {
        // The tile set has to match what the server sends: three named tiles show and Wellbeing
        // does not.
        val main = signedIn()
        waitFor("tiles") { visibleTexts(main).containsAll(listOf("Resources", "Counseling Line", "Campus News")) }
        assertFalse(visibleTexts(main).contains("Wellbeing"))
        tile(main, "Resources").performClick()
        later()
        assertTrue(overlay(main) is ResourceOverlayFragment)
        assertEquals(View.VISIBLE, main.v<View>(R.id.featureOverlay).visibility)

        tile(main, "Counseling Line").performClick()
        // Dial and view intents are implicit, so they are found by action; the started(Class)
        // overload would never match them.
        assertEquals(Uri.parse("tel:+15550102050"), started { it.action == Intent.ACTION_DIAL }!!.data)
        tile(main, "Campus News").performClick()
        assertEquals(Uri.parse("https://northfield.example/news"), started { it.action == Intent.ACTION_VIEW }!!.data)
        // Without location permission the map asks for it instead of opening.
        tile(main, "Safety Map").performClick()
        assertEquals(main.getString(R.string.error_enable_location),
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        // With location granted, the timer asks for a PIN first when none is set.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // With no stored PIN, the timer tile shows a dialog, and its positive button starts
        // SafetyPinActivity with feature set to timer.
        prefs().edit().remove(app.getString(R.string.secure_pin)).commit()
        tile(main, "Safety Timer").performClick()
        dialogButton(AlertDialog.BUTTON_POSITIVE)
        assertEquals("timer", started(SafetyPinActivity::class.java)!!.getStringExtra("feature"))

        // An account without a token is offered verification instead of the tiles.
        prefs().edit().putString(app.getString(R.string.mobile_auth_token), "").commit()
        val unverified = launch().get()
        later()
        unverified.v<View>(R.id.buttonVerifyAccount).performClick()
        assertTrue(started(RegistrationActivity::class.java)!!.getBooleanExtra("isAccountVerification", false))
    }

    /** J15 */
    @Test
    fun anActiveTimerOnTheServerReopensTheTimerScreen() {
        signInSeedUser()
        // The timer is started on the server before launch, so MainActivity has to discover it
        // while starting up.
        val timer = runBlocking {
            MelroRelApiService.melroRelApi.startSafetyTimerAsync(SafetyTimer("", 593, 1001, "Avery Stone",
                "+15550100001", "", null, 30, null, null, 40.005f, -83.01f, "Walk home", false)).await().body()!!.timer!!
        }
        launch()
        var intent: Intent? = null
        // Each poll calls started, which drops any other intents it passes, until the timer
        // screen's intent shows up.
        waitFor("timer screen") { intent = started(SafetyTimerActivity::class.java); intent != null }
        assertTrue(intent!!.getBooleanExtra("activeSafetyTimer", false))
        // The timer travels as JSON in an extra; decoding it with Store confirms that the id and
        // description survive the round trip.
        val reopened = Store().deserializeSafetyTimer(intent!!.getStringExtra("activeSafetyTimerJson"))!!
        assertEquals(timer.id, reopened.id)
        assertEquals("Walk home", reopened.description)
    }

    /** J16 */
    @Test
    fun chatListShowsTheServersChatsRefreshesOnNewChatAndOpensOne() {
        val main = signedIn()
        go(main, R.id.navigation_chat)
        assertTrue(page(main) is ChatFragment)
        // With no tips yet, the empty-state view must be showing.
        waitFor("empty list") { main.v<View>(R.id.textZeroChats).isShown }

        // Submitting a tip creates a chat session on the server. Its sessionId ties the hub
        // message below to this chat and is the id the opened room must receive.
        val sessionId = runBlocking {
            MelroRelApiService.melroRelApi.submitTipAsync(Tip("Avery Stone", "", "", 1001, 593, null, null, "",
                "Is the library open late?", "", 1, "Suspicious Activity", false, false, "seed-token-1001")).await().body()!!.sessionId
        }
        // Posting to the hub send endpoint delivers a mobileChat message on that session, as a
        // dispatcher's reply would arrive.
        StandInServer.call("POST", "/__stub/hub/send", JSONObject().put("target", "mobileChat")
            .put("arguments", JSONArray(listOf("Dispatch", "Until midnight.", "dispatcher", sessionId))).toString())
        // The test sends new-chat itself so the list reloads and shows the reply as the row's
        // text.
        main.sendBroadcast(Intent("new-chat"))
        waitFor("chat row") { visibleTexts(main).contains("Until midnight.") }

        firstRow(main, R.id.chatPreviewRecycler).performClick()
        assertEquals(sessionId, started(ChatRoomActivity::class.java)!!.getStringExtra("sessionId"))
    }

    /** J3 */
    @Test
    fun missedNotificationsLandInRoomAndTheBadgeCountsTheUnviewed() {
        val main = signedIn()
        val nav = main.v<BottomNavigationView>(R.id.nav_view)
        // Exactly one unviewed note is expected: note 71 is stored, and note 72 is not.
        waitFor("badge") { nav.getBadge(R.id.navigation_notifications)?.number == 1 }
        assertEquals("Welcome to Northfield safety alerts.", notes.getNoteByNotificationId(71)!!.message)
        assertNull(notes.getNoteByNotificationId(72)) // on a list the user has not joined

        // After note 71 is marked viewed and mass-note-change is broadcast, the app recounts. With
        // no unviewed notes left the badge is removed, so getBadge returns null.
        notes.setAsViewed(71)
        main.sendBroadcast(Intent("mass-note-change"))
        waitFor("badge recounted") { nav.getBadge(R.id.navigation_notifications) == null }
    }

    /** J17 */
    @Test
    fun inboxListsTheStoredNotificationsAndATapOpensOne() {
        val main = signedIn()
        // The inbox reads from Room, so the test waits until the missed note is stored before
        // opening the page.
        waitFor("missed note stored") { notes.getNoteByNotificationId(71) != null }
        go(main, R.id.navigation_notifications)
        // Each poll also advances the looper clock, because the list fills through delayed steps.
        waitFor("inbox row") { later(); visibleTexts(main).contains("Welcome to Northfield safety alerts.") }

        firstRow(main, R.id.notificationsRecycler).performClick()
        later()
        assertTrue(overlay(main) is NotificationOverlayFragment)
        assertEquals(View.VISIBLE, main.v<View>(R.id.featureOverlay).visibility)
    }

    /** J18 */
    @Test
    fun profileUploadsAPickedPhotoAndDeletesTheAccount() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS) // answered at an earlier start
        val main = signedIn()
        go(main, R.id.navigation_profile)
        // The profile texts come from the signed-in seed account.
        assertTrue(visibleTexts(main).containsAll(listOf("Avery Stone", "avery@northfield.example", "1234")))

        main.v<View>(R.id.buttonEditProfilePic).performClick()
        // In this dialog the neutral button is the choice that leads to the gallery picker.
        dialogButton(AlertDialog.BUTTON_NEUTRAL)
        later()
        // The picker waits for the media permission, then opens once it is granted.
        val request = shadowOf(main).lastRequestedPermission
        assertTrue(request.requestedPermissions.contains(Manifest.permission.READ_MEDIA_IMAGES))
        shadowOf(app).grantPermissions(*request.requestedPermissions)
        // Robolectric does not answer permission requests by itself, so the result is delivered by
        // hand. An IntArray of zeros means every permission was granted, since PERMISSION_GRANTED
        // is 0.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size))
        later()
        // The picker was started for a result, and receiveResult needs that same intent to route
        // the chosen Uri back to the activity.
        val pick = generateSequence { shadowOf(main).nextStartedActivityForResult }.first { it.intent.action == Intent.ACTION_PICK }.intent
        val photo = Uri.parse("content://media/external/images/media/7")
        // A 64-byte stream is registered for the chosen Uri so the upload has content, and the
        // server must record exactly that size.
        shadowOf(app.contentResolver).registerInputStream(photo, ByteArrayInputStream(ByteArray(64) { it.toByte() }))
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, Intent().setData(photo))
        // A profile-picture URL ending in .jpg in preferences marks the upload as finished.
        waitFor("photo uploaded") { prefs().getString(app.getString(R.string.profile_pic_url), "")!!.endsWith(".jpg") }
        val upload = state().getJSONArray("uploads").getJSONObject(0)
        assertEquals("profilePic", upload.getString("field"))
        assertEquals(64, upload.getInt("size"))
        assertEquals(1001, upload.getInt("userId"))

        main.v<View>(R.id.buttonDeleteAccount).performClick()
        // Confirming deletion has to remove user 1001 on the server, clear the token and the
        // logged-in flag, and start RegistrationActivity.
        dialogButton(AlertDialog.BUTTON_POSITIVE)
        waitFor("account deleted") { !prefs().getBoolean(app.getString(R.string.is_logged_in), true) }
        assertFalse(state().getJSONArray("users").toString().contains("\"id\":1001"))
        assertNull(prefs().getString(app.getString(R.string.mobile_auth_token), null))
        assertTrue(started(RegistrationActivity::class.java) != null)
    }

    /** J19 */
    @Test
    fun morePageSharesTheAppAndShowsTheVersion() {
        val main = signedIn()
        go(main, R.id.navigation_more)
        assertTrue(page(main) is MoreFragment)
        assertTrue(visibleTexts(main).contains("Version 4.2.3"))
        // The view with id manageContacts is the one that fires the share intent.
        main.v<View>(R.id.manageContacts).performClick()
        val share = started { it.action == Intent.ACTION_SEND }!!
        // The shared text must carry the store listing prefix.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains("https://play.google.com/store/apps/details?id="))
    }

    /** J20 */
    @Test
    fun modalPromptsReachTheirResults() {
        val main = signedIn()
        // Builds the ModalActivity from the given intent and taps its action button straight away,
        // so each prompt is checked after its one action.
        fun open(intent: Intent): ModalActivity = Robolectric.buildActivity(ModalActivity::class.java, intent).setup().get()
            .also { it.v<View>(R.id.modalActionButton).performClick() }
        // Builds a modal intent by identifier, for prompts this test does not reach through the
        // UI.
        fun modal(id: String) = Intent(app, ModalActivity::class.java).putExtra("modalIdentifier", id).putExtra("priority", Priority.info)

        // Home's location card: the app's settings page (grantBackgroundLocationPermission takes the same path).
        waitFor("location card") { visibleTexts(main).contains(main.getString(R.string.location_warning)) }
        // The first action card is the location warning that the wait above found.
        main.v<RecyclerView>(R.id.actionRecycler).getChildAt(0)!!.v<View>(R.id.featureBox).performClick()
        val fine = open(started(ModalActivity::class.java)!!)
        // ACTION_APPLICATION_DETAILS_SETTINGS with a package: Uri opens this app's own settings
        // page.
        val settings = started { it.action == Settings.ACTION_APPLICATION_DETAILS_SETTINGS }!!
        assertEquals("package:" + app.packageName, settings.dataString)
        assertTrue(fine.isFinishing)

        // The location banner's disclosure, and the Bluetooth prompt: each asks its permissions, then closes.
        main.v<View>(R.id.locationWarning).performClick()
        // The banner's modal and the Bluetooth modal go through one loop. Each must request its
        // permissions with the listed request code, then finish once it is handed an all-granted
        // result.
        for ((intent, code) in listOf(started(ModalActivity::class.java)!! to 11119, modal("grantBluetoothConnectPermission") to 22221)) {
            val asking = open(intent)
            val request = shadowOf(asking).lastRequestedPermission
            assertEquals(code, request.requestCode)
            asking.onRequestPermissionsResult(code, request.requestedPermissions, IntArray(request.requestedPermissions.size))
            assertTrue(asking.isFinishing)
        }

        // The watch's sign-in request: the account goes to the watch.
        open(modal("watchSignIn"))
        var email: String? = null
        // The account sync writes a data item at /sync_preferences, and the test polls until its
        // data map carries an email.
        waitFor("watch sync") {
            Wearable.getDataClient(app).findDataItem("/sync_preferences")?.let { email = DataMapItem.fromDataItem(it).dataMap.getString("email") }
            email != null
        }
        assertEquals("avery@northfield.example", email)

        open(modal("myLocations"))
        assertTrue(started(MyLocationsActivity::class.java) != null)
    }

    /** J2 */
    @Test
    fun deepLinkExtrasOpenTheirPageOrScreen() {
        signInSeedUser()
        // Each call launches a fresh MainActivity with the given extras and advances the clock so
        // delayed navigation can finish.
        fun open(extras: Intent.() -> Unit) = launch(extras).get().also { later() }

        assertTrue(page(open { putExtra("gotoProfile", true) }) is ProfileFragment)
        assertTrue(page(open { putExtra("gotoMore", true) }) is MoreFragment)
        assertTrue(page(open { putExtra("gotoChat", true) }) is ChatFragment)
        assertTrue(page(open { putExtra("openAssessment", true) }) is AssessmentHomeFragment)

        // requestPermissions opens the prominent-disclosure modal rather than asking for
        // permissions directly.
        open { putExtra("requestPermissions", true) }
        assertEquals("locationProminentDisclosure", started(ModalActivity::class.java)!!.getStringExtra("modalIdentifier"))
        open { putExtra("type", "chat"); putExtra("sessionId", "session-7") }
        assertEquals("session-7", started(ChatRoomActivity::class.java)!!.getStringExtra("sessionId"))

        // categoryId 2 must arrive as categoryName Theft, so the name is looked up before
        // SubmitTipActivity starts; the wait covers that lookup.
        open { putExtra("notificationType", "tipSolicitation"); putExtra("categoryId", 2); putExtra("notificationMessage", "Seen a theft?") }
        var tip: Intent? = null
        waitFor("tip screen") { tip = started(SubmitTipActivity::class.java); tip != null }
        assertEquals("Theft", tip!!.getStringExtra("categoryName"))
        assertEquals("Seen a theft?", tip!!.getStringExtra("callToAction"))

        // The massNote extras open the notification overlay on the launched activity.
        val main = open { putExtra("type", "massNote"); putExtra("id", "71"); putExtra("title", "Welcome"); putExtra("message", "Hello") }
        assertTrue(overlay(main) is NotificationOverlayFragment)
    }
}
