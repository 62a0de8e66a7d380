/*
 * Robolectric tests for saving points of interest. Each test drives the real screens, reached
 * either from Profile or from APMainActivity's home tile. The DeviceGeocoder shadow and a
 * last-known GPS fix play the device's location, and the tests then read StandInServer's JSON
 * state to see what was sent. deviceAtCampus has to run before any screen reads the location,
 * because the fix and the geocoder address are set up front. homeTile creates, starts and
 * registers LocationService for binding before it builds APMainActivity. swipeLeft fakes a left
 * drag across a list row.
 */
package com.melrorel.campusshield

import android.Manifest
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.location.Address
import android.location.Location
import android.location.LocationManager
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.melrorel.campusshield.accesspoints.APLocationsActivity
import com.melrorel.campusshield.accesspoints.APMainActivity
import com.melrorel.campusshield.accesspoints.APPermissionsActivity
import com.melrorel.campusshield.accesspoints.MyLocationsActivity
import com.melrorel.campusshield.services.LocationService
import java.time.Duration
import java.util.Locale
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock

/** J43 saved locations (points of interest). */
@Config(shadows = [DeviceGeocoder::class])
class LocationsJobsTest : AppTest() {
    /**
     * Parses StandInServer's state afresh on every call, so each assertion sees what the server
     * holds at that moment.
     */
    private fun state() = JSONObject(StandInServer.state())

    /** The device: location allowed, a fix at the campus, and the geocoder knowing its street address. */
    private fun deviceAtCampus() {
        // Granting fine location first lets the app read the last-known fix set just below. The
        // address below uses the same coordinates, so the fix and the geocoded address agree.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val fix = Location("gps").apply { latitude = 40.005; longitude = -83.01; time = System.currentTimeMillis() }
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation("gps", fix)
        DeviceGeocoder.address = Address(Locale.US).apply {
            subThoroughfare = "100"; thoroughfare = "College Ave"; locality = "Columbus"; adminArea = "OH"
            postalCode = "43210"; latitude = 40.005; longitude = -83.01
        }
    }

    /** Profile's locations row, as the user reaches it from Home. */
    private fun openMyLocations(): MyLocationsActivity {
        val main = launch().get()
        // Switching to the Profile tab and idling the main looper lets the fragment lay out before
        // buttonViewLocations is looked up.
        main.findViewById<BottomNavigationView>(R.id.nav_view)!!.selectedItemId = R.id.navigation_profile
        shadowOf(Looper.getMainLooper()).idle()
        main.findViewById<View>(R.id.buttonViewLocations)!!.performClick()
        // In Robolectric, the click only records the intent. Building the activity from that
        // recorded intent is what runs MyLocationsActivity with whatever the app put in it.
        return Robolectric.buildActivity(MyLocationsActivity::class.java, startedActivity(MyLocationsActivity::class.java)).setup().get()
    }

    /** New location → [homeTile]. */
    private fun newHomeLocation(list: MyLocationsActivity): APLocationsActivity {
        list.findViewById<View>(R.id.newLocation)!!.performClick()
        // The tap on newLocation should start APMainActivity. Its intent is passed on, so any
        // extras it carries reach the home tile screen.
        return homeTile(startedActivity(APMainActivity::class.java))
    }

    /** APMainActivity with LocationService started and bound as Android does → the home tile. */
    private fun homeTile(apMain: Intent): APLocationsActivity {
        val serviceIntent = Intent(app, LocationService::class.java)
        // startCommand(0, 1) runs onStartCommand with flags 0 and start id 1, as Android would
        // after startService.
        val service = Robolectric.buildService(LocationService::class.java, serviceIntent).create().startCommand(0, 1).get()
        // After this, every bindService call for LocationService receives this binder.
        // APMainActivity therefore binds to the same service instance created just above.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, LocationService::class.java), service.onBind(serviceIntent))
        val screen = Robolectric.buildActivity(APMainActivity::class.java, apMain).setup().get()
        // The tile is tapped only once the service holds a geocoded address, so the form it opens
        // has something to prefill from.
        waitFor("the fix's address") { service.getAddress() != null }
        screen.findViewById<View>(R.id.locationHome)!!.performClick()
        return Robolectric.buildActivity(APLocationsActivity::class.java, startedActivity(APLocationsActivity::class.java)).setup().get()
    }

    private fun swipeLeft(row: View) {
        val parent = row.parent as RecyclerView
        // Every event goes through the parent RecyclerView, at the row's vertical middle, so the
        // list's touch handling sees the gesture.
        val y = row.top + row.height / 2f
        val down = SystemClock.uptimeMillis()
        // All events share the same down time. Each event takes the current uptime as its event
        // time, and the clock advance in the loop moves that forward.
        fun send(action: Int, x: Float) = parent.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0))
        send(MotionEvent.ACTION_DOWN, row.width * 0.95f)
        // Ten moves, 20 ms apart, each 9% of the width to the left. x runs from 95% down to 0.95 −
        // 10 × 0.09 = 5% of the width over 200 ms, which is where UP is sent.
        for (i in 1..10) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(20))
            send(MotionEvent.ACTION_MOVE, row.width * (0.95f - i * 0.09f))
        }
        send(MotionEvent.ACTION_UP, row.width * 0.05f)
        // Two seconds of looper time let any animation and callbacks that follow the swipe run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    }

    /** J43: a new point of interest from the device's location reaches the server and the list; a swipe deletes it. */
    @Test
    fun newPointOfInterestReachesTheServerAndTheListAndSwipeDeletesIt() {
        signInSeedUser()
        deviceAtCampus()
        val form = newHomeLocation(openMyLocations())
        // Line one is prefilled as the house number followed by the street.
        assertEquals("100 College Ave", form.findViewById<EditText>(R.id.addressLn1)!!.text.toString())
        // DeviceGeocoder records the thread of each reverse look-up, so this proves the look-up
        // ran off the main thread.
        assertNotSame(Looper.getMainLooper().thread, DeviceGeocoder.lookupThread)
        form.findViewById<EditText>(R.id.locationName)!!.setText("Dorm")
        form.findViewById<View>(R.id.saveLocation)!!.performClick()
        waitFor("saved dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as android.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The positive button is expected to lead back to MainActivity.
        startedActivity(MainActivity::class.java)
        val poi = state().getJSONArray("pointsOfInterest").getJSONObject(0)
        assertEquals("residence", poi.getString("category"))
        // The server receives line one, city, state and zip joined by ", ".
        assertEquals("100 College Ave, Columbus, OH, 43210", poi.getString("address"))
        assertEquals(40.005, poi.getDouble("latitude"), 1e-9)

        // A fresh list screen built without an intent has to load the saved row from the server by
        // itself.
        val list = Robolectric.buildActivity(MyLocationsActivity::class.java).setup().get()
        val rows = list.findViewById<RecyclerView>(R.id.accessPointRecycler)!!
        waitFor("row") { rows.childCount == 1 }
        swipeLeft(rows.getChildAt(0))
        // The delete counts as done only when both the server list and the adapter are empty.
        waitFor("deleted") { state().getJSONArray("pointsOfInterest").length() == 0 && rows.adapter!!.itemCount == 0 }
    }

    /** APPermissionsActivity (which nothing in the app starts) reads the Wi-Fi network; "yes" sends it along. */
    @Test
    fun wifiNetworkGoesAlongWhenTheUserSaysTheyAreThere() {
        signInSeedUser()
        deviceAtCampus()
        // The SSID is given as bytes along with a BSSID, and the saved location must carry both.
        shadowOf(app.getSystemService(WifiManager::class.java)).setConnectionInfo(WifiInfo.Builder()
            .setSsid("CampusNet".toByteArray()).setBssid("02:00:00:aa:bb:cc").setNetworkId(7).build())
        // Only setting this screen up matters here; nothing on it is tapped.
        Robolectric.buildActivity(APPermissionsActivity::class.java).setup()
        val form = homeTile(startedActivity(APMainActivity::class.java))
        form.findViewById<EditText>(R.id.locationName)!!.setText("Dorm")
        form.findViewById<View>(R.id.saveLocation)!!.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("saved") { state().getJSONArray("pointsOfInterest").length() == 1 }
        val poi = state().getJSONArray("pointsOfInterest").getJSONObject(0)
        assertEquals("02:00:00:aa:bb:cc", poi.getString("bssid"))
        assertEquals("CampusNet", poi.getString("ssid"))
    }

    /** Rule: a fix whose address has no house number prefills the street alone. */
    @Test
    fun addressWithoutAHouseNumberPrefillsTheStreetAlone() {
        signInSeedUser()
        deviceAtCampus()
        // deviceAtCampus builds a new Address each time, so clearing the house number here affects
        // this test only.
        DeviceGeocoder.address!!.subThoroughfare = null
        // This intent carries no extras, as if APMainActivity were started directly rather than
        // from the list.
        val form = homeTile(Intent(app, APMainActivity::class.java))
        // trim allows for a leading blank where the house number would have gone.
        assertEquals("College Ave", form.findViewById<EditText>(R.id.addressLn1)!!.text.toString().trim())
    }

    /** Rule: LocationService started again keeps the newest start's updates alone, and none once it ends. */
    @Test
    fun locationServiceStartedTwiceLeavesNoUpdatesWhenItEnds() {
        deviceAtCampus()
        // Two starts with ids 1 and 2 reach the same service. Idling the looper then lets whatever
        // either start posted run.
        val service = Robolectric.buildService(LocationService::class.java).create().startCommand(0, 1).startCommand(0, 2)
        shadowOf(Looper.getMainLooper()).idle()
        val manager = shadowOf(app.getSystemService(LocationManager::class.java))
        // Exactly one GPS listener means the second start's registration replaced the first.
        assertEquals(1, manager.getLocationUpdateListeners("gps").size)
        // destroy runs onDestroy, which has to remove the remaining listener.
        service.destroy()
        assertTrue(manager.getLocationUpdateListeners("gps").isEmpty())
    }

    /** Rule: a missing required field stops the submit with its message. */
    @Test
    fun missingRequiredFieldStopsTheSubmitWithItsMessage() {
        signInSeedUser()
        deviceAtCampus()
        val form = newHomeLocation(openMyLocations())
        // The name is left empty while the address fields are prefilled from the fix.
        form.findViewById<View>(R.id.saveLocation)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(visibleTexts(form).contains("Please fill in the name, address, city, state and zip."))
        // The server holds no saved location, so the submit never went out.
        assertEquals(0, state().getJSONArray("pointsOfInterest").length())
    }
}
