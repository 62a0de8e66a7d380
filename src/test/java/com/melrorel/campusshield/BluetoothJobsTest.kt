/*
 * Drives the Bluetooth panic-button flows against StandInServer. It covers the pairing wizard from
 * BpbMain through terms, scanning, naming and the test screen. It then covers the running
 * BluetoothService reacting to clicks, battery levels and Bluetooth state changes. Each test
 * starts with Bluetooth on, the permissions granted, no stored button and the seed user signed in.
 * Buttons appear through the Flic managers' putInRange, and results are checked in the server
 * state, the local Room table read through dao, and the managers' known buttons.
 */
package com.melrorel.campusshield

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.melrorel.campusshield.bluetooth.BpbMain
import com.melrorel.campusshield.bluetooth.BpbName
import com.melrorel.campusshield.bluetooth.BpbScanner
import com.melrorel.campusshield.bluetooth.BpbSuccessTest
import com.melrorel.campusshield.bluetooth.BpbTerms
import com.melrorel.campusshield.dataAdapters.SwipeToDeleteBpbCallback
import com.melrorel.campusshield.features.EmergencyResultActivity
import com.melrorel.campusshield.repositories.AppRoomDatabase
import com.melrorel.campusshield.repositories.Bluetooth
import com.melrorel.campusshield.services.BluetoothService
import io.flic.flic2libandroid.BatteryLevel
import io.flic.flic2libandroid.Flic2Button
import io.flic.flic2libandroid.Flic2Manager
import io.flic.poiclib.FlicButton
import io.flic.poiclib.FlicManager
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer

/** The Bluetooth panic buttons, J44 (pairing wizard) and J45 (button service). */
class BluetoothJobsTest : AppTest() {
    /**
     * A getter, so each use fetches the DAO again from AppRoomDatabase.getDatabase.
     */
    private val dao get() = AppRoomDatabase.getDatabase(app, GlobalScope).bluetoothDao()
    /**
     * Both helpers parse a fresh snapshot of the server state on every call, so they can be polled
     * inside waitFor.
     */
    private fun linked() = JSONObject(StandInServer.state()).getJSONArray("buttons")
    private fun checkIns() = JSONObject(StandInServer.state()).getJSONArray("buttonCheckIns").length()

    /** A device with Bluetooth on, the permissions granted, sounds playable and no button stored yet; the seed user signed in. */
    @Before
    fun device() {
        // Every media file reports a 1000 ms duration and no preparation delay, so the sounds the
        // screens play can prepare and play.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        // Removes every stored button so each test starts with an empty button table.
        dao.getAllBluetoothButtons().forEach { dao.deleteBluetooth(it.uuid) }
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION,
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        shadowOf(app.getSystemService(BluetoothManager::class.java)!!.adapter).setState(BluetoothAdapter.STATE_ON)
        signInSeedUser()
    }

    /**
     * BpbScanner scans while Android creates the service it started; then a button comes in range,
     * and the scanner, told of it, opens BpbName. Returns the BpbName intent; the scanner is left.
     */
    private fun scan(scannerIntent: Intent, putInRange: () -> Unit): Intent {
        val scanner = Robolectric.buildActivity(BpbScanner::class.java, scannerIntent).setup()
        // The service is built from the intent the scanner started and is only created. That
        // intent must therefore be the next started service at this point.
        Robolectric.buildService(BluetoothService::class.java, shadowOf(app).nextStartedService).create()
        Thread.sleep(300) // the service's start-up pass over the managers' paired buttons runs in the background
        putInRange()
        // pause and stop run the scanner's onPause and onStop once BpbName has been started.
        return startedActivity(BpbName::class.java).also { scanner.pause().stop() }
    }

    private fun pairFlic2(): Flic2Button {
        val button = Flic2Button("80:E4:DA:70:00:01", "flic2-uuid", "BA00-0001", null, BatteryLevel(2.9f, 45))
        scan(Intent(app, BpbScanner::class.java)) { Flic2Manager.getInstance().putInRange(button) }
        // Waits for both the server link and the local row, since later steps read each of them.
        waitFor("link") { linked().length() == 1 && dao.getBluetoothButton(button.bdAddr) != null }
        return button
    }

    @Test
    fun j44AButtonInRangeIsFoundNamedLinkedAndListed() {
        // The primary pair button on BpbMain starts BpbTerms, which is then built from that very
        // intent.
        Robolectric.buildActivity(BpbMain::class.java).setup().get().findViewById<View>(R.id.buttonPairButtonPrimary)!!.performClick()
        val terms = Robolectric.buildActivity(BpbTerms::class.java, startedActivity(BpbTerms::class.java)).setup().get()
        // The box is ticked before the accept button is pressed, and pairButton is pressed after
        // the accept step.
        terms.findViewById<CheckBox>(R.id.checkBox)!!.isChecked = true
        terms.findViewById<View>(R.id.termsAcceptButton)!!.performClick()
        terms.findViewById<View>(R.id.pairButton)!!.performClick()
        val button = Flic2Button("80:E4:DA:70:00:02", "flic2-uuid-2", "BA00-0002", null, BatteryLevel(3.0f, 90))
        val nameIntent = scan(startedActivity(BpbScanner::class.java)) { Flic2Manager.getInstance().putInRange(button) }
        // BpbName learns which button to name through the macAddress extra, which equals the
        // button's bdAddr.
        assertEquals(button.bdAddr, nameIntent.getStringExtra("macAddress"))
        // The button is linked on the server before it has a name.
        waitFor("link") { linked().length() == 1 }

        val name = Robolectric.buildActivity(BpbName::class.java, nameIntent).setup().get()
        name.findViewById<EditText>(R.id.buttonName)!!.setText("Backpack")
        name.findViewById<View>(R.id.doneButton)!!.performClick()
        startedActivity(BpbSuccessTest::class.java)
        waitFor("nickname on the server") { linked().getJSONObject(0).optString("nickname") == "Backpack" }
        // A button created with BatteryLevel(3.0f, 90) is linked with batteryLife 3.
        assertEquals(3, linked().getJSONObject(0).getInt("batteryLife"))

        val main = Robolectric.buildActivity(BpbMain::class.java).setup().get()
        waitFor("listed") { visibleTexts(main).contains("Backpack") }
        val list = main.findViewById<RecyclerView>(R.id.bluetoothButtonRecycler)!!
        // Calls the swipe callback directly with a left swipe instead of simulating the gesture.
        SwipeToDeleteBpbCallback(main.viewAdapter, main).onSwiped(list.findViewHolderForAdapterPosition(0)!!, ItemTouchHelper.LEFT)
        // Deletion must reach all three places: the server link, the on-screen list and the local
        // row.
        waitFor("de-linked") { linked().length() == 0 && main.viewAdapter.itemCount == 0 && dao.getBluetoothButton(button.bdAddr) == null }
        assertNull(Flic2Manager.getInstance().getButtonByBdAddr(button.bdAddr))
    }

    @Test
    fun j45ASingleClickChecksInAndADoubleClickOpensTheAlertScreen() {
        val button = pairFlic2()
        // A single click checks in once. Afterwards the server's batteryLife for this button,
        // created with BatteryLevel(2.9f, 45), is 2.
        button.singleClick()
        waitFor("check-in") { checkIns() == 1 }
        assertEquals(2, linked().getJSONObject(0).getInt("batteryLife"))
        button.doubleClick()
        startedActivity(EmergencyResultActivity::class.java)
    }

    @Test
    fun j45BluetoothOffWarnsAndStopsTheServiceAndOnRestartsIt() {
        pairFlic2()
        val notifications = app.getSystemService(NotificationManager::class.java)
        // A STATE_OFF broadcast must post the warning notification with id 7771 and stop
        // BluetoothService.
        app.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF))
        waitFor("warning") { shadowOf(notifications).getNotification(7771) != null }
        assertEquals(BluetoothService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        // Turning Bluetooth back on removes that notification and starts the service again.
        app.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON))
        waitFor("warning removed") { shadowOf(notifications).getNotification(7771) == null }
        assertEquals(BluetoothService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
    }

    /** J1/J14 with a stored button: settings refreshes rebuild Home while it looks the buttons up. */
    @Test
    fun homeWithAStoredButtonAndNoBackgroundLocationAsksForIt() {
        // insert runs inside runBlocking, and the row has sdk 2, batteryLife 3 and no voltage.
        runBlocking { dao.insert(Bluetooth("flic2-uuid", "", "80:E4:DA:70:00:03", "BA00-0003", "Backpack", batteryLife = 3, connectionState = 0, batteryVoltage = null, sdk = 2)) }
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        val main = launch().get()
        // Three refresh broadcasts, each followed by idling the main looper, rebuild Home
        // repeatedly while the stored buttons are still being looked up.
        repeat(3) { app.sendBroadcast(Intent("refresh-settings")); shadowOf(Looper.getMainLooper()).idle() }
        waitFor("background location card") { app.getString(R.string.location_warning) in visibleTexts(main) }
    }

    @Test
    fun twoSingleClicksWithinTheWindowRaiseThePanic() {
        val button = pairFlic2()
        button.singleClick()
        waitFor("check-in") { checkIns() == 1 }
        // The second single click comes within the window, so it opens the alert screen instead of
        // checking in again, and the check-in count stays 1.
        button.singleClick()
        startedActivity(EmergencyResultActivity::class.java)
        assertEquals(1, checkIns())
    }

    @Test
    fun aDoubleClickInTheWizardsTestScreenRaisesNoPanic() {
        val button = pairFlic2()
        val test = Robolectric.buildActivity(BpbSuccessTest::class.java).setup().get()
        // With BpbSuccessTest in front, a double click only enables its Continue button.
        button.doubleClick()
        waitFor("continue enabled") { test.findViewById<View>(R.id.buttonContinue)!!.isEnabled }
        // The pause gives any late start time to be recorded before every started intent is
        // drained and searched.
        Thread.sleep(300)
        assertFalse(generateSequence { nextStartedActivity() }.any { it.component?.className == EmergencyResultActivity::class.java.name })
    }

    @Test
    fun aFlic1BatteryIsStoredOnTheZeroToThreeScale() {
        // A Flic 1 button at battery level 80 must be stored as 3 both on the server and locally,
        // and kept among FlicManager's known buttons.
        val button = FlicButton("80:E4:DA:10:00:01", "flic1-uuid", "F010001").apply { setBatteryLevel(80) }
        scan(Intent(app, BpbScanner::class.java)) { FlicManager.getManager().putInRange(button) }
        waitFor("link") { linked().length() == 1 }
        assertEquals(3, linked().getJSONObject(0).getInt("batteryLife"))
        assertEquals(3, dao.getBluetoothButton(button.bdAddr)!!.batteryLife)
        assertTrue(FlicManager.getManager().knownButtons.contains(button))
    }
}
