/*
 * Runs the safety timer from Home's tile through setup, the running timer and its service, to
 * ending by PIN, extending, expiry and the panic slider. Each test signs in with a last-known
 * location, then drives screens by text or id and checks StandInServer's JSON state: `timers`,
 * `contacts`, `hubConnections`, `hubLog` and `trackers`. Timers and contacts that a test needs
 * ready beforehand are created directly through `MelroRelApiService`. Started activities and
 * services are taken from Robolectric's queues and built by hand, with `startRequestedService`
 * playing Android's part in starting the service. Services built this way are kept in `services`
 * and destroyed after each test.
 */
package com.melrorel.campusshield

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityNodeInfo
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.melrorel.campusshield.features.EmergencyResultActivity
import com.melrorel.campusshield.features.SafetyTimerActivity
import com.melrorel.campusshield.features.TimerSetupActivity
import com.melrorel.campusshield.registration.SafetyContactsActivity
import com.melrorel.campusshield.services.SafetyTimerService
import com.melrorel.shared.api.MelroRelApiService
import com.melrorel.shared.models.ResolveSafetyTimerParams
import com.melrorel.shared.models.SafetyContact
import com.melrorel.shared.models.SafetyTimer
import java.time.Duration
import java.time.Instant
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config

/** J27–J29: the safety timer, from the Home tile to its end or expiry (on a phone-sized screen). */
@Config(qualifiers = "w411dp-h891dp")
class SafetyTimerJobsTest : AppTest() {
    /**
     * A getter, so each use reads the current `melroRelApi` instance.
     */
    private val api get() = MelroRelApiService.melroRelApi
    /**
     * Every service built by `startRequestedService` is kept here so `stopServices` can destroy it
     * after the test.
     */
    private val services = mutableListOf<ServiceController<SafetyTimerService>>()
    /**
     * Reads only the first timer, so each test relies on the server holding at most one relevant
     * timer.
     */
    private fun timerOnServer() = JSONObject(StandInServer.state()).getJSONArray("timers").getJSONObject(0)

    @Before
    fun signedInWithPinAndLocation() {
        signInSeedUser()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // The last known fix matches the coordinates `startOnServer` uses.
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
            .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(40.005, -83.012))
    }

    @After
    fun stopServices() = services.forEach { it.destroy() }

    private fun fix(lat: Double, lng: Double) =
        Location(LocationManager.GPS_PROVIDER).apply { latitude = lat; longitude = lng; time = System.currentTimeMillis() }

    private fun addContact(name: String, selected: Boolean) = runBlocking {
        // Builds the phone from the name's length, e.g. "Jordan Park" (11) gives "+155501002011"
        // and "Sam Reyes" (9) gives "+15550100209". The `!!` throws if the response has no body.
        api.addEmergencyContactAsync(SafetyContact(name, "+1555010020${name.length}", isSelected = selected)).await().body()!!
    }

    private fun startOnServer(description: String, minutes: Int) = runBlocking {
        // Creates the timer through the API rather than the screens and returns the server's
        // timer. The `!!` calls throw if the body or its timer is missing.
        api.startSafetyTimerAsync(SafetyTimer("0", 593, 1001, "Avery Stone", "", "", null, minutes, null, null,
            40.005f, -83.012f, description, false)).await().body()!!.timer!!
    }

    private fun View.find(text: String): View? {
        // Matches only views that are shown, so hidden text with the same wording is skipped.
        if (this is TextView && this.text.toString() == text && isShown) return this
        if (this is ViewGroup) for (i in 0 until childCount) getChildAt(i).find(text)?.let { return it }
        return null
    }

    /** Taps the view showing text (its nearest clickable ancestor). */
    private fun tap(activity: Activity, text: String) {
        var view = activity.window.decorView.find(text) ?: error("no view shows $text")
        while (!view.hasOnClickListeners()) view = view.parent as View
        view.performClick()
        // Idling after the click runs the work the click posted before the test goes on.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun click(activity: Activity, id: Int) {
        activity.requireViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** As waitFor, with the main looper's clock moving 100 ms a round (delays, countdowns, layout). */
    private fun waitClock(what: String, condition: () -> Boolean) = waitFor(what, 20000) {
        // Each check advances the main looper's clock by 100 ms, so delays, countdown ticks and
        // layout progress between checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        condition()
    }

    private fun <T : Activity> open(type: Class<T>): T {
        // Takes the very next started activity and fails if it is of another type. Use
        // `waitForStart` where other starts may come first.
        val intent = nextStartedActivity()!!
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** The next start of an activity of type (others started meanwhile are passed over). */
    private fun waitForStart(type: Class<out Activity>): Intent {
        var found: Intent? = null
        waitClock("${type.simpleName} started") {
            // Discards non-matching intents and stops when the queue is empty. For example, with
            // the queue [MainActivity, SafetyTimerActivity], MainActivity is dropped and
            // SafetyTimerActivity is kept. An empty queue lets the clock advance before the next
            // round.
            while (found == null) found = (nextStartedActivity() ?: break).takeIf { it.component?.className == type.name }
            found != null
        }
        return found!!
    }

    /** Android starting the service the app asked for. */
    private fun startRequestedService(): SafetyTimerService {
        val intent = shadowOf(app).nextStartedService!!
        assertEquals(SafetyTimerService::class.java.name, intent.component!!.className)
        // Calls onCreate, then onStartCommand with flags 0 and start id 1, from the Intent the app
        // passed.
        return Robolectric.buildService(SafetyTimerService::class.java, intent).create().startCommand(0, 1)
            .also { services.add(it) }.get()
    }

    private fun isSubscribed(timerId: String): Boolean = JSONObject(StandInServer.state()).getJSONArray("hubConnections").let { c ->
        (0 until c.length()).any { c.getJSONObject(it).getJSONArray("groups").toString().contains("\"$timerId\"") }
    }

    /** J27's path: Home's timer tile opens the overlay with the contacts. */
    private fun openTimerOverlay(vararg contacts: String): MainActivity {
        val main = launch().get()
        // Waits until the tile is shown and the stored settings mention Campus Security, which the
        // overlay lists beside the contacts.
        waitFor("timer tile and settings") {
            main.window.decorView.find("Safety Timer") != null &&
                prefs().getString(app.getString(R.string.institution_settings), "")!!.contains("Campus Security")
        }
        tap(main, "Safety Timer")
        // Each contact passed in, plus Campus Security, must appear in the overlay.
        waitClock("contacts") { (contacts.toList() + "Campus Security").all { main.window.decorView.find(it) != null } }
        return main
    }

    private fun openSetup(): TimerSetupActivity {
        tap(openTimerOverlay(), app.getString(R.string.continue_text))
        return open(TimerSetupActivity::class.java)
    }

    /** J29's start from J28's screen: a description, Start, the timer screen and its service. */
    private fun startTimer(): Pair<SafetyTimerActivity, String> {
        // The contact is added as selected before the overlay opens, so it is the only one sent
        // with the timer.
        val contact = addContact("Jordan Park", true)
        val setup = openSetup()
        setup.requireViewById<EditText>(R.id.fieldDescribeActivity).setText("Walk to the library")
        click(setup, R.id.buttonStartTimer)
        val timer = open(SafetyTimerActivity::class.java)
        startRequestedService()
        // The timer must be active in the service and its id subscribed on the server before the
        // test uses it.
        waitClock("timer started and subscribed") { SafetyTimerService.instance.isTimerActive && isSubscribed(timerOnServer().getString("id")) }
        // contactIds must be exactly the single contact's id.
        assertEquals("${contact.id}", timerOnServer().getString("contactIds"))
        return timer to timerOnServer().getString("id")
    }

    private fun time(timer: SafetyTimerActivity) = timer.requireViewById<TextView>(R.id.time).text.toString()

    private fun enterPin(timer: SafetyTimerActivity, pin: String) {
        // The PIN view is toggled open before the hidden input is filled.
        click(timer, R.id.togglePinViewButton)
        val input = timer.requireViewById<EditText>(R.id.hiddenInput)
        input.setText(pin)
        input.onEditorAction(EditorInfo.IME_ACTION_DONE)
        // One second of looper time lets the PIN check and what follows it run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    @Test
    fun timerTileShowsContactsTogglesThemAndStartsSetupWithTheChosenOnes() {
        val jordan = addContact("Jordan Park", false)
        addContact("Sam Reyes", false)
        val main = openTimerOverlay("Jordan Park", "Sam Reyes")

        tap(main, "Jordan Park")
        // Checks the first contact in the server's list, which the tap on Jordan Park must have
        // selected.
        waitFor("UpdateEmergencyContact") {
            JSONObject(StandInServer.state()).getJSONArray("contacts").getJSONObject(0).getBoolean("isSelected")
        }
        tap(main, app.getString(R.string.add_contact))
        assertEquals(SafetyContactsActivity::class.java.name, nextStartedActivity()!!.component!!.className)

        tap(main, app.getString(R.string.continue_text))
        val setup = nextStartedActivity()!!
        assertEquals(TimerSetupActivity::class.java.name, setup.component!!.className)
        // Only the tapped contact's id is passed on, since Sam Reyes stays unselected.
        assertEquals("${jordan.id}", setup.getStringExtra("contactIds"))
        assertTrue(setup.getBooleanExtra("emergencyServicesEnabled", false))
    }

    @Test
    fun setupShowsThePinHintFillsFromAPastActivityClearsHistoryAndStartsOnlyWithADescription() {
        // Starts and ends a 35-minute timer so that one past activity exists with that
        // description.
        runBlocking { api.endSafetyTimerAsync(ResolveSafetyTimerParams(startOnServer("Night shuttle stop", 35).id)).await() }
        val setup = openSetup()
        assertTrue(setup.requireViewById<TextView>(R.id.securePinHint).text.endsWith(": 1234"))
        waitClock("past activity") { setup.window.decorView.find("Night shuttle stop") != null }

        // Start with an empty description must launch no timer screen; the sequence drains every
        // queued start to check this.
        click(setup, R.id.buttonStartTimer)
        assertTrue(generateSequence { nextStartedActivity() }.none { it.component?.className == SafetyTimerActivity::class.java.name })
        // Tapping the past activity fills the description and its 35 minutes, which must still be
        // in place after the history is cleared.
        tap(setup, "Night shuttle stop")
        click(setup, R.id.clearPastActivitiesButton)
        waitFor("history cleared") {
            JSONObject(StandInServer.state()).getJSONArray("timerActivities").length() == 0 &&
                setup.requireViewById<View>(R.id.noPastActivities).isShown
        }
        click(setup, R.id.buttonStartTimer)
        val start = waitForStart(SafetyTimerActivity::class.java)
        assertEquals("Night shuttle stop", start.getStringExtra("description"))
        assertEquals(35, start.getIntExtra("duration", 0))
    }

    @Test
    fun startedTimerReachesTheServerCountsDownShowsViewersTracksAndEndsWithThePin() {
        val (timer, id) = startTimer()
        val onServer = timerOnServer()
        assertEquals("Walk to the library", onServer.getString("description"))
        // No duration was chosen on the setup screen, and the server holds 20.
        assertEquals(20, onServer.getInt("duration"))
        assertTrue(onServer.getBoolean("emergencyServicesEnabled"))
        assertEquals(40.005, onServer.getDouble("latitude"), 0.001)
        assertTrue(JSONObject(StandInServer.state()).getJSONArray("hubLog").toString()
            .contains(""""target":"SubscribeToSafetyTimer","arguments":["$id"]"""))
        // A contact opens the link at once, before the viewers were first fetched; ten seconds on, the fetch has them too.
        StandInServer.call("POST", "/__stub/trackerView", """{"sessionId":"$id","displayName":"Sam Reyes","emergencyContactId":7}""")
        waitClock("viewer") { timer.requireViewById<TextView>(R.id.viewingMapText).text.contains("Sam Reyes") }
        // Waits until the countdown shows 00:19:4x, a few seconds into the 20 minutes.
        waitClock("countdown") { time(timer).startsWith("00:19:4") }
        // The viewer must still be listed first after the periodic fetch.
        assertTrue(timer.requireViewById<TextView>(R.id.viewingMapText).text.startsWith("Sam Reyes"))
        // A simulated move must make the service post a tracker point tied to the timer's session.
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(fix(40.006, -83.011))
        waitClock("tracker") { JSONObject(StandInServer.state()).getJSONArray("trackers").toString().contains("MobileSafetyTimer") }
        assertEquals(id, JSONObject(StandInServer.state()).getJSONArray("trackers").getJSONObject(0).getString("sessionId"))

        enterPin(timer, "1234")
        waitFor("resolved") { timerOnServer().getString("status") == "resolved" && timer.isFinishing }
        // Resolving must stop the timer service as well as close the screen.
        assertEquals(SafetyTimerService::class.java.name, shadowOf(app).nextStoppedService!!.component!!.className)
    }

    @Test
    fun wrongPinIsRefusedAndTheTimerKeepsRunning() {
        val (timer, _) = startTimer()
        enterPin(timer, "9999")
        assertEquals("active", timerOnServer().getString("status"))
        assertNull(shadowOf(app).nextStoppedService)
        assertFalse(timer.isFinishing)
    }

    @Test
    fun extendMovesTheEndOnTheServerAndTheServicesCountdown() {
        val (timer, _) = startTimer()
        // Captures the server's end time before extending, so the shift can be measured exactly.
        val end = Instant.parse(timerOnServer().getString("expiresOn"))
        waitClock("countdown") { time(timer).startsWith("00:19:") }
        click(timer, R.id.extendTimerButton1)
        // Extending moves the displayed countdown from 19 to 24 minutes, and the server's end
        // moves by exactly five.
        waitClock("countdown moved") { time(timer).startsWith("00:24:") }
        assertEquals(Duration.ofMinutes(5), Duration.between(end, Instant.parse(timerOnServer().getString("expiresOn"))))
    }

    @Test
    fun activeTimerIsResumedAtStartAndItsExpiryRaisesThePanicWithTheTimersPanicId() {
        // The timer exists on the server before launch, so the app must find it and start
        // SafetyTimerActivity on its own.
        val id = startOnServer("Late lab", 5).id
        launch()
        val timer = Robolectric.buildActivity(SafetyTimerActivity::class.java, waitForStart(SafetyTimerActivity::class.java)).setup().get()
        val service = startRequestedService()
        waitClock("resumed countdown") { isSubscribed(id) && time(timer).startsWith("00:04:") }

        // Advancing 300 seconds reaches the end of the 5-minute timer, which makes it expire.
        StandInServer.call("POST", "/__stub/advance?seconds=300")
        val panic = waitForStart(EmergencyResultActivity::class.java)
        // The panic screen must reuse the panic id the server attached to the expired timer.
        assertEquals(timerOnServer().getString("panicSessionId"), panic.getStringExtra("existingPanicId"))
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    @Test
    fun timerScreensSliderCancelsTheTimerAndRaisesThePanic() {
        val (timer, _) = startTimer()
        timer.requireViewById<View>(R.id.sliderLayout).performAccessibilityAction(AccessibilityNodeInfo.ACTION_CLICK, null)
        waitFor("timer cancelled") { timer.isFinishing }
        val panic = nextStartedActivity()!!
        assertEquals(EmergencyResultActivity::class.java.name, panic.component!!.className)
        // The slider opens the panic screen with panicType 3.
        assertEquals(3, panic.getIntExtra("panicType", 0))
        assertEquals(SafetyTimerService::class.java.name, shadowOf(app).nextStoppedService!!.component!!.className)
    }

    @Test
    fun sliderBeforeTheServiceHasStartedTheTimerRaisesOnePanic() {
        val setup = openSetup()
        setup.requireViewById<EditText>(R.id.fieldDescribeActivity).setText("Walk to the library")
        click(setup, R.id.buttonStartTimer)
        val timer = open(SafetyTimerActivity::class.java) // its service not yet started: no timer id
        timer.requireViewById<View>(R.id.sliderLayout).performAccessibilityAction(AccessibilityNodeInfo.ACTION_CLICK, null)
        waitFor("timer cancelled") { timer.isFinishing }
        // Counts every queued EmergencyResultActivity start, so a second panic raised for the same
        // slide would fail the test.
        assertEquals(1, generateSequence { nextStartedActivity() }.count { it.component?.className == EmergencyResultActivity::class.java.name })
    }
}
