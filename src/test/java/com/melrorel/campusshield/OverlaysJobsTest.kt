/*
 * Robolectric tests that open Home's feature tiles and check what each overlay shows and sends.
 * openTile signs in and launches MainActivity through the kept controller. It then finds the tile
 * by its visible label and clicks the nearest ancestor that has a click listener. findText and
 * texts walk the view tree and skip views that aren't shown. Data comes from StandInServer, whose
 * clock the bus test moves forward. The check-in test swaps in DeviceGeocoder, defined at the end
 * of this file, so every look-up returns a fixed address.
 */
package com.melrorel.campusshield

import android.Manifest
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melrorel.campusshield.featureOverlays.BusTrackerOverlayFragment
import com.melrorel.campusshield.featureOverlays.MentalHealthOverlayFragment
import com.melrorel.campusshield.featureOverlays.SafetyMapOverlayFragment
import com.melrorel.campusshield.features.BusTrackerStopDetailActivity
import com.melrorel.campusshield.features.BusTrackerStopsActivity
import com.melrorel.campusshield.features.BusTrackerRoutesActivity
import java.time.Duration
import java.util.Locale
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** J36–J40: the feature overlays opened from Home's tiles (a tall screen shows every tile). */
@Config(qualifiers = "h2000dp")
class OverlaysJobsTest : AppTest() {
    /**
     * Kept so the bus test can pause and resume this same MainActivity.
     */
    private lateinit var controller: ActivityController<MainActivity>

    /** Signs in, launches, and taps the Home tile with this label. */
    private fun openTile(label: String): MainActivity {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        signInSeedUser()
        controller = launch()
        val main = controller.get()
        // The label may appear only once the tiles have loaded, so the test waits for it before
        // clicking.
        waitFor("tile $label") { findText(main.window.decorView, label) != null }
        // The label itself is often not clickable, so the walk goes up through the parents to the
        // first view with a click listener. first throws if no such view exists.
        generateSequence(findText(main.window.decorView, label)) { it.parent as? View }
            .first { it.hasOnClickListeners() }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return main
    }

    /**
     * Depth-first search that returns the first shown TextView whose whole text equals the given
     * text, or null if there is none.
     */
    private fun findText(view: View, text: String): View? = when {
        view is TextView && view.isShown && view.text.toString() == text -> view
        view is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findText(view.getChildAt(it), text) }
        else -> null
    }

    /**
     * Collects the non-blank texts of shown views in tree order. A hidden group contributes
     * nothing.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun tap(activity: android.app.Activity, text: String) {
        val view = findText(activity.window.decorView, text)!!
        generateSequence(view) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
    }

    /**
     * Moves the main looper's clock forward by the given seconds and runs whatever falls due.
     */
    private fun idleFor(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** J36: a marker per bus, renewed every 5 s and again after a pause; the schedule's three screens. */
    @Test
    fun busTileShowsTheServersBusesAndTheSchedule() {
        val main = openTile("Campus Shuttle")
        val bus = main.supportFragmentManager.fragments.filterIsInstance<BusTrackerOverlayFragment>().single()
        // Each marker becomes its title plus its position, so a bus that moved changes the list.
        fun markers() = bus.googleMap?.markers.orEmpty().map { "${it.title} ${it.position}" }
        waitFor("bus markers") { markers().size == 2 }
        assertTrue(markers().toString(), markers().all { it.startsWith("Loop 1") || it.startsWith("Night 1") })
        var before = markers()
        // Moving the server's clock forward 20 s gives the buses new positions. Idling 5 s reaches
        // the next refresh.
        StandInServer.call("POST", "/__stub/advance?seconds=20")
        idleFor(5)
        waitFor("renewed markers") { markers().size == 2 && markers() != before }

        // The same poll-and-compare runs again across a pause and resume, with a new baseline
        // taken while paused.
        controller.pause()
        idleFor(10)
        // A real second of sleep between looper idles lets work on other threads settle before the
        // baseline is read.
        Thread.sleep(1000)
        idleFor(0)
        before = markers()
        controller.resume()
        StandInServer.call("POST", "/__stub/advance?seconds=20")
        idleFor(5)
        waitFor("markers after a pause", 3000) { markers().size == 2 && markers() != before }

        main.findViewById<View>(R.id.scheduleButton)!!.performClick()
        // Each schedule screen is built from the intent that the previous tap recorded.
        val routes = Robolectric.buildActivity(BusTrackerRoutesActivity::class.java, nextStartedActivity()).setup().get()
        waitFor("routes") { visibleTexts(routes).contains("Night Shuttle") }
        tap(routes, "Campus Loop")
        val stopsIntent = nextStartedActivity()!!
        assertEquals(BusTrackerStopsActivity::class.java.name, stopsIntent.component!!.className)
        val stops = Robolectric.buildActivity(BusTrackerStopsActivity::class.java, stopsIntent).setup().get()
        waitFor("stops") { visibleTexts(stops).contains("Stadium") }
        tap(stops, "Library")
        val detail = Robolectric.buildActivity(BusTrackerStopDetailActivity::class.java, nextStartedActivity()).setup().get()
        // The detail screen shows the stop's name, its description and its times joined by ", ".
        assertTrue(visibleTexts(detail).containsAll(listOf("Library", "North entrance", "7:30, 8:00, 8:30")))
    }

    /** J37: a marker per pin; a tap shows its title and description. */
    @Test
    fun mapTileShowsAMarkerPerPinAndItsDetailsOnTap() {
        val main = openTile("Safety Map")
        val map = main.supportFragmentManager.fragments.filterIsInstance<SafetyMapOverlayFragment>().single()
        // Picasso's retries and batches wait on the clock: let it run while the icons fail to load here.
        waitFor("pin markers") { idleFor(1); map.googleMap?.markers?.size == 2 }
        // clickMarker plays a tap on the Police Station marker, which should show that pin's
        // details.
        map.googleMap!!.clickMarker(map.googleMap!!.markers.first { it.title == "Police Station" })
        assertTrue(visibleTexts(main).containsAll(listOf("Police Station", "Open 24 hours")))
    }

    /** J38: resources under their categories, sorted by category then title; a tap opens the link or the file. */
    @Test
    fun resourceTileListsResourcesByCategoryAndOpensThem() {
        val main = openTile("Resources")
        val list = main.findViewById<RecyclerView>(R.id.resourceRecyclerView)!!
        // One string per laid-out row, made of that row's texts joined by ", ".
        fun rows() = (0 until list.childCount).map { texts(list.getChildAt(it)).joinToString() }
        waitFor("resources") { rows().size == 5 }
        // Each category header comes before its items: "Resources" before "Emergency Procedures",
        // and "Health" before "Counseling Center" and "Health Services".
        assertEquals(listOf("Resources", "Emergency Procedures", "Health", "Counseling Center", "Health Services"), rows())
        tap(main, "Counseling Center")
        assertEquals("https://northfield.example/counseling", nextStartedActivity()!!.dataString)
        tap(main, "Health Services")
        val file = nextStartedActivity()!!
        assertEquals("https://content.example/user_content/resources/health.pdf", file.dataString)
        // A file resource opens with its URL as the data and its MIME type set.
        assertEquals("application/pdf", file.type)
    }

    /** J39: the device's location, geocoded, reaches the server with the stored institution. */
    @Test
    @Config(shadows = [DeviceGeocoder::class])
    fun checkInSendsTheGeocodedAddressWithTheStoredInstitution() {
        // This address has no coordinates, so the longitude asserted below has to come from the
        // fix.
        DeviceGeocoder.address = Address(Locale.US).apply {
            subThoroughfare = "100"; thoroughfare = "College Ave"; locality = "Northfield"; adminArea = "OH"; postalCode = "43210"
        }
        val fix = Location(LocationManager.GPS_PROVIDER).apply { latitude = 40.005; longitude = -83.01; time = System.currentTimeMillis() }
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix)
        val main = openTile("Check In")
        // One second of looper time for the location and geocoding work that the overlay starts.
        idleFor(1)
        waitFor("address") { main.findViewById<TextView>(R.id.zip)?.text.toString() == "43210" }
        assertEquals("Northfield", main.findViewById<TextView>(R.id.city)!!.text.toString())
        assertEquals("OH", main.findViewById<TextView>(R.id.state)!!.text.toString())
        main.findViewById<View>(R.id.confirmAddressButton)!!.performClick()
        waitFor("check-in") { JSONObject(StandInServer.state()).getJSONArray("manualCheckIns").length() == 1 }
        val checkIn = JSONObject(StandInServer.state()).getJSONArray("manualCheckIns").getJSONObject(0)
        // Street line, city and state are separated by ", ", while the zip follows the state after
        // a space only.
        assertEquals("100 College Ave, Northfield, OH 43210", checkIn.getString("address"))
        assertEquals(593, checkIn.getInt("institutionId"))
        assertEquals(-83.01, checkIn.getDouble("longitude"), 1e-9)
        // Once the check-in is done, the overlay is hidden.
        waitFor("overlay closed") { main.findViewById<View>(R.id.featureOverlay)!!.visibility == View.GONE }
    }

    /** J40: the health feature opens its overlay (its tile sends "feature-click" with feature "health"); back hides it. */
    @Test
    fun healthFeatureOpensItsOverlay() {
        signInSeedUser()
        val main = launch().get()
        // This is the broadcast a health tile sends. Sending it directly skips finding the tile.
        app.sendBroadcast(Intent("feature-click").putExtra("feature", "health").putExtra("featureLabel", "Wellbeing"))
        shadowOf(Looper.getMainLooper()).idle()
        val overlay = main.findViewById<View>(R.id.featureOverlay)!!
        assertEquals(View.VISIBLE, overlay.visibility)
        assertTrue(main.supportFragmentManager.fragments.single { it is MentalHealthOverlayFragment }.view!!.isShown)
        // Back closes the overlay and leaves the activity open.
        main.onBackPressed()
        assertEquals(View.GONE, overlay.visibility)
    }
}

/**
 * Plays the device's geocoder: every reverse look-up, and every look-up by name, finds [address]. (Robolectric's
 * ShadowGeocoder answers look-ups by name only in the listener form that the blocking form doesn't go through.)
 */
@Implements(Geocoder::class)
class DeviceGeocoder {
    /**
     * These companion fields are shared by every shadow instance and last the whole JVM, so each
     * test that relies on them sets address first.
     */
    companion object {
        var address: Address? = null
        /** The thread of the latest reverse look-up. */
        var lookupThread: Thread? = null
    }

    /**
     * Returns the single address trimmed to maxResults, or an empty list when address is null, and
     * records the calling thread.
     */
    @Implementation
    fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> =
        listOfNotNull(address).take(maxResults).also { lookupThread = Thread.currentThread() }

    /**
     * Answers through the listener at once, on the caller's thread, and ignores the name and the
     * bounds.
     */
    @Implementation
    fun getFromLocationName(name: String, maxResults: Int, lowerLeftLatitude: Double, lowerLeftLongitude: Double,
                            upperRightLatitude: Double, upperRightLongitude: Double, listener: Geocoder.GeocodeListener) =
        listener.onGeocode(listOfNotNull(address).take(maxResults))
}
