package com.melrorel.campusshield

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.ImageFormat
import android.location.Location
import android.location.LocationManager
import android.media.Image
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import com.melrorel.campusshield.accessories.Camera2Fragment
import com.melrorel.campusshield.accessories.PanicSliderFragment
import com.melrorel.campusshield.accessories.VideoStreamer
import com.melrorel.campusshield.features.EmergencyButtonsActivity
import com.melrorel.campusshield.features.EmergencyResultActivity
import com.melrorel.shared.services.PanicService
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.time.Duration
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController

/** J21–J26: the panic slider, incident types, local assist, live video, sound and the widget. */
class PanicJobsTest : AppTest() {
    private val services = mutableListOf<ServiceController<PanicService>>()

    /** On campus, as the device reports it. */
    @Before
    fun deviceOnCampus() {
        org.robolectric.shadows.ShadowLog.stream = System.out; timber.log.Timber.uprootAll(); timber.log.Timber.plant(timber.log.Timber.DebugTree()) // DEBUG
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        setLocation(40.005, -83.01)
    }

    @After
    fun stopPanicServices() = services.forEach { it.destroy() }

    private fun setLocation(lat: Double, lng: Double) {
        val location = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat; longitude = lng; accuracy = 5f; time = System.currentTimeMillis()
        }
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location)
    }

    private fun panics() = JSONObject(StandInServer.state()).getJSONArray("panics")

    /** Like waitFor, with the main looper's clock running as on a device: the panic's polls and timers need it. */
    private fun waitLive(what: String, condition: () -> Boolean) =
        waitFor(what) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); condition() }

    /** Opens the next activity the app started, as Android would. */
    private fun <T : Activity> open(type: Class<T>): T {
        val intent = generateSequence { nextStartedActivity() }.first { it.component?.className == type.name }
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Creates the PanicService the app started, as Android would. */
    private fun startedPanicService(): PanicService {
        val intent = generateSequence { shadowOf(app).nextStartedService }.first { it.component?.className == PanicService::class.java.name }
        return Robolectric.buildService(PanicService::class.java, intent).create().startCommand(0, 1).also { services.add(it) }.get()
    }

    /** Home, logged in, with the slider the server's settings ask for. */
    private fun slider(): PanicSliderFragment {
        signInSeedUser()
        val main = launch().get()
        waitFor("panic slider") { main.supportFragmentManager.findFragmentById(R.id.sliderFragment)?.view != null }
        return main.supportFragmentManager.findFragmentById(R.id.sliderFragment) as PanicSliderFragment
    }

    private fun slide(slider: PanicSliderFragment) {
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP)) {
            slider.binding.viewDrag.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10000f, 0f, 0))
        }
    }

    /** The alert screen the app opened, with the service it started, once a result is shown. */
    private fun alert(): EmergencyResultActivity {
        val screen = open(EmergencyResultActivity::class.java)
        startedPanicService()
        try { waitLive("alert result") { visibleTexts(screen).let { "Alert sent" in it || "Alert failed" in it } } } catch (e: Exception) { println("DEBUG " + StandInServer.state().let { JSONObject(it).let { j -> j.get("panics").toString() + j.get("hubLog") + j.get("hubConnections") } }); throw e }
        return screen
    }

    /** Taps the incident type with that name once the server's list shows. */
    private fun pick(buttons: EmergencyButtonsActivity, name: String) {
        waitFor("incident types") { name in visibleTexts(buttons) }
        val list = buttons.findViewById<ViewGroup>(R.id.emergencyButtonsRecycler)!!
        list.children.first { it.findViewById<TextView>(R.id.buttonText)!!.text == name }.performClick()
    }

    @Test
    fun j21SlideSendsTheAlertAndShowsTheDispatchNumberFromTheServer() {
        slide(slider())
        val buttons = open(EmergencyButtonsActivity::class.java)
        waitFor("incident types") { "Fire" in visibleTexts(buttons) }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6)) // the countdown sends by itself
        val screen = alert()
        assertTrue(visibleTexts(screen).contains("Call +15550102000"))
        val panic = panics().getJSONObject(0)
        assertEquals(3, panic.getInt("activationType"))
        assertEquals(1001, panic.getInt("userId"))
        assertTrue(app.activePanic)

        screen.findViewById<View>(R.id.button2)!!.performClick() // call dispatch
        assertEquals("tel:+15550102000", nextStartedActivity()!!.data.toString())

        // the dispatcher archives the alert: the screen goes home
        StandInServer.call("POST", "/__stub/hub/send", """{"target":"ArchivePanic","arguments":["${panic.getString("sessionId")}"]}""")
        waitFor("home") { !app.activePanic && screen.isFinishing }
        assertTrue(panics().getJSONObject(0).getBoolean("archived"))
        assertEquals(MainActivity::class.java.name, nextStartedActivity()!!.component!!.className)
    }
}
