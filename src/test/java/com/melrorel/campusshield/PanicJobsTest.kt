/*
 * Robolectric tests of the panic flow: the home slider, the incident-type list, the alert result
 * screen and PanicService, plus the button, widget and sound paths, all checked against the panics
 * that StandInServer records. Robolectric does not create started activities or services, so open
 * and startPanicService take the intent the app queued and build the component, and each test
 * calls them in the order the app starts them. Steps driven by time depend on the main looper's
 * clock, which waitLive advances on each poll. Each test starts with fine-location permission
 * granted and a last known GPS fix set, and every service built is destroyed after the test.
 */
package com.melrorel.campusshield

import android.Manifest
import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.ImageFormat
import android.location.Location
import android.location.LocationManager
import android.media.AudioManager
import android.media.Image
import android.os.Bundle
import android.os.Looper
import android.os.Vibrator
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.allViews
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.melrorel.campusshield.accessories.Camera2Fragment
import com.melrorel.campusshield.accessories.PanicSliderFragment
import com.melrorel.campusshield.accessories.VideoStreamer
import com.melrorel.campusshield.features.EmergencyButtonsActivity
import com.melrorel.campusshield.features.EmergencyResultActivity
import com.melrorel.campusshield.main.InstitutionFeatureAdapter
import com.melrorel.shared.services.PanicService
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.time.Duration
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.util.DataSource

/** J21–J26: the panic slider, incident types, local assist, live video, sound and the widget. */
class PanicJobsTest : AppTest() {
    /**
     * Holds each PanicService built by startPanicService so stopPanicServices can destroy them
     * after the test and none keeps running into the next one.
     */
    private val services = mutableListOf<ServiceController<PanicService>>()

    /** On Northfield's campus, as the device reports it. */
    @Before
    fun deviceOnCampus() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val location = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 40.005; longitude = -83.01; accuracy = 5f; time = System.currentTimeMillis()
        }
        // The fix is set on the shadow LocationManager, so the app's location query reads these
        // coordinates without any real provider.
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location)
    }

    @After
    fun stopPanicServices() = services.forEach { it.destroy() }

    /** Like waitFor, with the main looper's clock running as on a device: the panic's polls and timers need it. */
    private fun waitLive(what: String, condition: () -> Boolean) =
        waitFor(what) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); condition() }

    /**
     * Parsed fresh on each call, so every read reflects the server after the latest action.
     */
    private fun panics() = JSONObject(StandInServer.state()).getJSONArray("panics")

    /** Opens the activity of that class that the app started last, as Android would. */
    private fun <T : Activity> open(type: Class<T>): T {
        var intent: Intent? = null
        waitLive("${type.simpleName} started") {
            intent = generateSequence { nextStartedActivity() }.lastOrNull { it.component?.className == type.name }
            intent != null
        }
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Creates the PanicService that the app started, as Android would. */
    private fun startPanicService() {
        // first drains queued services up to the first PanicService start. startCommand(0, 1)
        // passes flags 0 and start id 1 to onStartCommand.
        val intent = generateSequence { shadowOf(app).nextStartedService }.first { it.component?.className == PanicService::class.java.name }
        services.add(Robolectric.buildService(PanicService::class.java, intent).create().startCommand(0, 1))
    }

    /** Signed in, with the institution's settings stored as the app fetches them. */
    private fun signIn(userId: Int = 1001) {
        // Asks the app to fetch institution settings now and waits until the stored string is
        // non-empty, because the home screen's slider follows those settings.
        signInSeedUser(userId)
        app.getInstitutionSettings()
        waitFor("settings") { prefs().getString(app.getString(R.string.institution_settings), "")!!.isNotEmpty() }
    }

    /** Home, logged in, with the slider that the institution's settings ask for. */
    private fun slider(userId: Int = 1001): PanicSliderFragment {
        signIn(userId)
        val main = launch().get()
        // The slider fragment's view exists only after the settings are applied, so the wait
        // checks for the view and not just the fragment.
        waitFor("panic slider") { main.supportFragmentManager.findFragmentById(R.id.sliderFragment)?.view != null }
        return main.supportFragmentManager.findFragmentById(R.id.sliderFragment) as PanicSliderFragment
    }

    /** Drags the slider's handle to its end. */
    private fun slide(slider: PanicSliderFragment) {
        // Down, move and up are all sent at x 10000, far past the handle's width, so one gesture
        // drags it to the end.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP)) {
            slider.binding.viewDrag.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10000f, 0f, 0))
        }
    }

    /** Taps the incident type with that name once the server's list shows it. */
    private fun pick(name: String, taps: Int = 1) {
        // Opening the incident screen takes its start intent from the queue. The list comes from
        // the server, so the test waits until the name shows.
        val buttons = open(EmergencyButtonsActivity::class.java)
        waitFor("incident types") { name in visibleTexts(buttons) }
        val button = buttons.findViewById<ViewGroup>(R.id.emergencyButtonsRecycler)!!.children
            .first { it.findViewById<TextView>(R.id.buttonText)!!.text == name }
        // Clicks go to the row's own view and repeat for the double-tap test.
        repeat(taps) { button.performClick() }
    }

    /** The alert screen that the app opened, with the service it started, once it shows a result. */
    private fun alert(): EmergencyResultActivity {
        // The result screen is built before the service, in the order the app starts them. The
        // wait then runs looper time until either outcome text appears.
        val screen = open(EmergencyResultActivity::class.java)
        startPanicService()
        waitLive("alert result") { visibleTexts(screen).let { "Alert sent" in it || "Alert failed" in it } }
        return screen
    }

    private fun EmergencyResultActivity.press(id: Int) = findViewById<View>(id)!!.performClick()

    @Test
    fun j21SlideCountsDownSendsAndShowsTheDispatchNumberFromTheServer() {
        slide(slider())
        val buttons = open(EmergencyButtonsActivity::class.java)
        waitFor("incident types") { "Fire" in visibleTexts(buttons) }
        // With no type picked, the incident screen counts down and sends on its own.
        assertTrue(visibleTexts(buttons).any { it.startsWith("Sending automatically in") })
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        val screen = alert()
        assertTrue("Call +15550102000" in visibleTexts(screen))
        val panic = panics().getJSONObject(0)
        // A slide records activationType 3. Other tests here expect 5 for local assist, 1 for the
        // button and 2 for the widget.
        assertEquals(3, panic.getInt("activationType"))
        assertEquals(1001, panic.getInt("userId"))
        assertTrue(app.activePanic)
        // The service must be in the foreground with a notification.
        assertTrue(shadowOf(services.single().get()).lastForegroundNotification != null)

        screen.press(R.id.button2) // call dispatch
        assertEquals("tel:+15550102000", nextStartedActivity()!!.data.toString())

        // the dispatcher archives the alert: the app ends it and goes home
        StandInServer.call("POST", "/__stub/hub/send", """{"target":"ArchivePanic","arguments":["${panic.getString("sessionId")}"]}""")
        waitFor("home") { !app.activePanic && screen.isFinishing }
        assertTrue(panics().getJSONObject(0).getBoolean("archived"))
        assertEquals(MainActivity::class.java.name, nextStartedActivity()!!.component!!.className)
    }

    @Test
    fun j22PickedIncidentTypeAndPanicTypeReachTheServer() {
        slide(slider())
        pick("Medical")
        alert()
        val panic = panics().getJSONObject(0)
        assertEquals("Medical", panic.getString("emergencyType"))
        assertEquals(3, panic.getInt("activationType"))
    }

    @Test
    fun anIncidentTypeTappedTwiceOpensOneAlertScreen() {
        slide(slider())
        pick("Fire", taps = 2)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7)) // past the countdown, the screen not yet destroyed
        // Only one EmergencyResultActivity start is allowed, even though the type was tapped
        // twice.
        assertEquals(1, generateSequence { nextStartedActivity() }.count { it.component?.className == EmergencyResultActivity::class.java.name })
    }

    @Test
    fun aSlideOnTheAlertScreenRestartsThePanicOnce() {
        slide(slider(1002)) // Riverside: no incident types, so the alert screen opens at once
        open(EmergencyResultActivity::class.java)
        startPanicService()
        // startPanicService has already taken the first start from the queue, so the single
        // PanicService start counted below is the restart.
        app.sendBroadcast(Intent("panic-from-slider"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, generateSequence { shadowOf(app).nextStartedService }.count { it.component?.className == PanicService::class.java.name })
    }

    @Test
    fun j23LocalAssistFromTheSliderButtonAndFromTheTile() {
        val slider = slider()
        // The slider's local-assist button also leads to the incident-type list.
        slider.binding.localAssistButtonContainer.performClick()
        pick("Escort")
        val screen = alert()
        assertTrue("Call +15550102001" in visibleTexts(screen))
        screen.press(R.id.button1) // end alert
        waitFor("alert ended") { !app.activePanic }

        // The tile list is found as whichever RecyclerView under the window uses
        // InstitutionFeatureAdapter.
        val tiles = slider.requireActivity().window.decorView.allViews
            .filterIsInstance<RecyclerView>().first { it.adapter is InstitutionFeatureAdapter }
        fun label() = tiles.allViews.firstOrNull { it is TextView && it.text == "Local Assist" }
        // Scrolls down 100 px on each poll until the Local Assist label has been bound.
        waitFor("Local Assist tile") { tiles.scrollBy(0, 100); label() != null }
        // Walks up through parents to the first clickable view, because the label itself takes no
        // click.
        fun View.tile(): View = if (isClickable) this else (parent as View).tile()
        label()!!.tile().performClick()
        alert()
        // Both alerts, from the button and from the tile, record activationType 5; index 0 is the
        // first alert, which carries the Escort type.
        assertEquals(listOf(5, 5), (0 until 2).map { panics().getJSONObject(it).getInt("activationType") })
        assertEquals("Escort", panics().getJSONObject(0).getString("emergencyType"))
    }

    @Test
    fun j24LiveVideoFramesReachTheHubUntilTheServiceEndsTheStream() {
        slide(slider())
        pick("Fire")
        val screen = alert()
        screen.press(R.id.button3) // start live video: asks for the camera
        // Starting video asks for the camera with request code 11120, and the grant is then
        // delivered by hand.
        assertEquals(11120, shadowOf(screen).lastRequestedPermission.requestCode)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        screen.onRequestPermissionsResult(11120, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_GRANTED))
        shadowOf(Looper.getMainLooper()).idle()
        val camera = screen.supportFragmentManager.findFragmentById(R.id.videoStream) as Camera2Fragment
        // Robolectric's camera gives no frames: the run starts where Camera2Fragment hands a frame on
        VideoStreamer(jpegFrame(), 0).run()
        // The hub must show streaming as on and at least one image received.
        waitLive("frames at the hub") { panics().getJSONObject(0).let { it.getBoolean("streaming") && it.getInt("images") > 0 } }

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1)) // the service's limit: "end-panic-video-stream"
        waitLive("stream ended") { shadowOf(app).broadcastIntents.any { it.action == "end-panic-video-stream" } }
        // Stopping from the camera fragment must turn streaming off at the hub.
        camera.requireView().findViewById<View>(R.id.stopStreaming)!!.performClick()
        waitLive("stream off at the hub") { !panics().getJSONObject(0).getBoolean("streaming") }
    }

    /**
     * Compresses a 64 by 48 bitmap to JPEG and wraps the bytes as a one-plane Image, the form a
     * JPEG frame takes. Both strides are 0, as Android reports for JPEG planes.
     */
    private fun jpegFrame(): Image {
        val jpeg = ByteArrayOutputStream().also {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, it)
        }.toByteArray()
        return object : Image() {
            override fun getFormat() = ImageFormat.JPEG
            override fun getWidth() = 64
            override fun getHeight() = 48
            override fun getTimestamp() = 0L
            override fun getTransform() = 0
            override fun getScalingMode() = 0
            override fun getPlanes(): Array<Plane> = arrayOf(object : Plane() {
                override fun getRowStride() = 0
                override fun getPixelStride() = 0
                override fun getBuffer(): ByteBuffer = ByteBuffer.wrap(jpeg)
            })
            override fun close() {}
        }
    }

    @Test
    fun j25ButtonPanicPlaysTheSuccessSoundAndResumedScreensHandOverToTheAlert() {
        signInSeedUser()
        // Registers media info for the success sound's resource Uri so ShadowMediaPlayer can
        // prepare and start it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://${app.packageName}/${R.raw.success}"), ShadowMediaPlayer.MediaInfo(10000, 0))
        val players = mutableListOf<ShadowMediaPlayer>()
        // Records every player created, so the test can check that exactly one was made and that
        // it plays the success sound.
        ShadowMediaPlayer.setCreateListener { _, player -> players.add(player) }
        val audio = app.getSystemService(AudioManager::class.java)!!
        // Volume starts low at 3 so the raise to 65 percent of the maximum can be seen.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0)
        app.launchPanic() // a Bluetooth button's double click
        assertTrue("Alert sent" in visibleTexts(alert()))
        // The expected volume is the maximum times 0.65, truncated; for example, a maximum of 15
        // gives 9.75, which becomes 9.
        assertEquals((audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 0.65).toInt(), audio.getStreamVolume(AudioManager.STREAM_MUSIC))
        assertEquals(R.raw.success, players.single().sourceResId)
        assertEquals(ShadowMediaPlayer.State.STARTED, players.single().state)
        assertEquals(500L, shadowOf(app.getSystemService(Vibrator::class.java)).milliseconds)
        // The button path records activationType 1.
        assertEquals(1, panics().getJSONObject(0).getInt("activationType"))

        launch() // any other screen that resumes hands over to the alert screen
        assertEquals(EmergencyResultActivity::class.java.name, nextStartedActivity()!!.component!!.className)
    }

    @Test
    fun j26WidgetAsksAreYouSureThenYesOpensTheAlertScreen() {
        signIn()
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        val id = widgets.createWidget(PanicWidget::class.java, R.layout.panic_widget_medium)
        assertTrue(widgets.getViewFor(id).findViewById<View>(R.id.widget_panic_button_small) != null)
        // Sets a minimum width of 400 and broadcasts update-panic-widget so the widget redraws;
        // the taps below use the large button's views.
        AppWidgetManager.getInstance(app).updateAppWidgetOptions(id, Bundle().apply { putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 400) })
        app.sendBroadcast(Intent("update-panic-widget"))
        shadowOf(Looper.getMainLooper()).idle()
        fun view(viewId: Int) = widgets.getViewFor(id).findViewById<View>(viewId)!!
        // The confirmation panel starts hidden, shows after the first tap, and hides again once
        // yes is tapped.
        assertEquals(View.GONE, view(R.id.widget_confirmation).visibility)

        view(R.id.widget_panic_button_large).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, view(R.id.widget_confirmation).visibility)
        view(R.id.widget_confirmation_yes_button_large_view).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, view(R.id.widget_confirmation).visibility)
        alert()
        // The widget path records activationType 2.
        assertEquals(2, panics().getJSONObject(0).getInt("activationType"))
    }

    @Test
    fun outsideTheGeofenceShowsItsFailureScreen() {
        slide(slider(1002)) // Riverside: no incident types, so the alert screen opens at once; the device is at Northfield
        val screen = alert()
        assertTrue("You are outside the area this service covers. Call local emergency services." in visibleTexts(screen))
        // The panic is still recorded, with success set to false.
        assertTrue(!panics().getJSONObject(0).getBoolean("success"))
    }

    @Test
    fun withoutLocationPermissionNoAlertIsSent() {
        val slider = slider()
        // Permission is denied after the slider has loaded, so the check happens at slide time.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        slide(slider)
        // Kept as a controller rather than an activity, so the test can take it through pause,
        // stop and destroy if it finishes.
        val buttons = Robolectric.buildActivity(EmergencyButtonsActivity::class.java, startedActivity(EmergencyButtonsActivity::class.java)).setup()
        val screen = open(EmergencyResultActivity::class.java)
        assertTrue("Location access is off. Allow it to use this feature." in visibleTexts(screen))
        if (buttons.get().isFinishing) buttons.pause().stop().destroy() // as Android ends a finished screen
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7)) // past the incident types' countdown: no second alert screen
        assertTrue(generateSequence { nextStartedActivity() }.none { it.component?.className == EmergencyResultActivity::class.java.name })
        // No PanicService start may be queued.
        assertNull(shadowOf(app).nextStartedService)
    }

    @Test
    fun noAnswerFromTheHubInTimeShowsTheServerFailureScreen() {
        slide(slider(1002))
        val screen = open(EmergencyResultActivity::class.java)
        startPanicService()
        // ShadowSystemClock moves time forward without running the looper, so the time limits pass
        // before any queued hub answer is handled.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(7)) // the panic's time limits pass before the hub answers
        val failure = "No contact was made with dispatch. Call 911."
        // one task at a time: an answer that comes after the time limit would replace the screen
        repeat(1000) { if (failure !in visibleTexts(screen)) shadowOf(Looper.getMainLooper()).runOneTask() }
        assertTrue(failure in visibleTexts(screen))
    }
}
