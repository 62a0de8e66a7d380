/*
 * Robolectric tests for how the app handles Firebase data messages, the mass notes those messages
 * start, the notification inbox and overlay, and the reminder armed at boot. push hands a payload
 * straight to MyFirebaseMessagingService.onMessageReceived. Robolectric only records the services
 * and activities the app starts, so the tests take the recorded intent and build MassNoteService
 * or MainActivity from it themselves. Notes are checked in the Room notification table, which is
 * emptied before each test. Server effects are checked in StandInServer's JSON state. locate sets
 * the last-known GPS fix that the geofence checks run against.
 */
package com.melrorel.campusshield

import android.Manifest
import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.text.Spanned
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.messaging.RemoteMessage
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.melrorel.campusshield.bluetooth.BpbMain
import com.melrorel.campusshield.features.ChatRoomActivity
import com.melrorel.campusshield.features.SubmitTipActivity
import com.melrorel.campusshield.firebase.MyFirebaseMessagingService
import com.melrorel.campusshield.helpers.BootReceiver
import com.melrorel.campusshield.repositories.AppRoomDatabase
import com.melrorel.campusshield.repositories.Bluetooth
import com.melrorel.campusshield.services.BluetoothService
import com.melrorel.campusshield.services.MassNoteService
import com.melrorel.shared.api.MelroRelApiService
import com.melrorel.shared.models.BluetoothButton
import io.flic.flic2libandroid.BatteryLevel
import io.flic.flic2libandroid.Flic2Button
import io.flic.flic2libandroid.Flic2Manager
import io.flic.flic2libandroid.Flic2ScanCallback
import java.time.Duration
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.runBlocking
import kotlin.concurrent.thread
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** J32–J35: push messages, mass notes, the notification overlay with its safety poll, scheduled notifications. */
class NotificationsJobsTest : AppTest() {
    /**
     * This is a getter, so each use takes the NotificationManager's shadow as it currently stands.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))
    /**
     * The DAO is fetched again on every call from the database that getDatabase returns for
     * GlobalScope.
     */
    private fun notes() = AppRoomDatabase.getDatabase(app, GlobalScope).notificationDao()

    /** Room's database outlives a test in this JVM: each test starts with it empty. */
    @Before
    fun emptyRoom() = thread { AppRoomDatabase.getDatabase(app, GlobalScope).clearAllTables() }.join()

    /** Firebase handing the app a data message. */
    private fun push(vararg data: Pair<String, String>) =
        Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
            .onMessageReceived(RemoteMessage.Builder("x").setData(mapOf(*data)).build())

    /**
     * Turns the notification's PendingIntent into the Intent it would fire. The notification has
     * to exist, otherwise !! throws.
     */
    private fun openedBy(id: Int) = shadowOf(notifications.getNotification(id)!!.contentIntent).savedIntent

    /** Runs the MassNoteService the push started, as Android would; [checks] = geofence checks already made. */
    private fun runMassNoteService(checks: Int = 0): MassNoteService {
        // nextStartedService takes the intent off Robolectric's queue, so each recorded start is
        // run here at most once.
        val controller = Robolectric.buildService(MassNoteService::class.java, shadowOf(app).nextStartedService!!).create()
        // The count is set after create and before startCommand, so the very first check already
        // sees it.
        controller.get().numAttempts = checks
        return controller.startCommand(0, 1).get()
    }

    private fun locate(lat: Double, lng: Double) {
        // The fix is stamped with the current time. The permission lets the app read it.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val location = Location("gps").apply { latitude = lat; longitude = lng; time = System.currentTimeMillis() }
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation("gps", location)
    }

    private fun state() = JSONObject(StandInServer.state())

    @Test
    fun chatPushPostsANotificationThatOpensTheChatAndAnnouncesIt() {
        // The payload's id doubles as the notification id that openedBy looks up.
        push("type" to "chat", "id" to "31", "message" to "Hello", "sessionId" to "s-1")
        val opens = openedBy(31)
        assertEquals(ChatRoomActivity::class.java.name, opens.component!!.className)
        assertEquals("s-1", opens.getStringExtra("sessionId"))
        assertEquals("New Chat Message", shadowOf(notifications.getNotification(31)).contentTitle)
        // The new-chat broadcast tells any open screen that a message arrived.
        assertTrue(shadowOf(app).broadcastIntents.any { it.action == "new-chat" })
    }

    @Test
    fun tipSolicitationAndMassNotePushesStartMassNoteServiceWithThePayload() {
        // catId arrives as the string "2" and has to come out as the int extra categoryId.
        push("type" to "tipSolicitation", "id" to "41", "title" to "Seen it?", "message" to "Tell us", "catId" to "2")
        val tip = shadowOf(app).nextStartedService!!
        assertEquals(MassNoteService::class.java.name, tip.component!!.className)
        assertEquals(2, tip.getIntExtra("categoryId", 0))
        // The default is true, so reading false proves the extra was set. Tip solicitations skip
        // the geofence.
        assertFalse(tip.getBooleanExtra("checkGeofence", true))
        // Polygons are lat@lng points joined by '|'. overridePolygons "false" keeps the geofence
        // check on.
        push("type" to "massNote", "id" to "42", "message" to "Storm", "polygons" to "1@1|1@2|2@2", "overridePolygons" to "false")
        val note = shadowOf(app).nextStartedService!!
        assertEquals("1@1|1@2|2@2", note.getStringExtra("polygonString"))
        assertEquals(42, note.getIntExtra("notificationId", 0))
        // The default is false, so reading true proves the mass note asked for the geofence check.
        assertTrue(note.getBooleanExtra("checkGeofence", false))
    }

    @Test
    fun bluetoothReportPushChecksInEveryPairedButton() {
        signInSeedUser()
        // The button is built here and put in range, and the scan then pairs it. The following
        // wait watches the manager's button list.
        val button = Flic2Button("AA:BB:CC:00:00:01", "uuid-1", "SN-1", "Flic", BatteryLevel(3.0f, 80))
        Flic2Manager.getInstance().putInRange(button)
        Flic2Manager.getInstance().startScan(object : Flic2ScanCallback() {
            override fun onDiscoveredAlreadyPairedButton(button: Flic2Button) {}
            override fun onDiscovered(bdAddr: String) {}
            override fun onConnected() {}
            override fun onComplete(result: Int, subCode: Int, button: Flic2Button) {}
        })
        waitFor("pairing") { Flic2Manager.getInstance().buttons.isNotEmpty() }
        // runBlocking holds the test until the Room insert and the server link have both finished,
        // so the push below finds the button set up.
        runBlocking {
            AppRoomDatabase.getDatabase(app, GlobalScope).bluetoothDao()
                .insert(Bluetooth("uuid-1", "", button.bdAddr, "SN-1", "Keys", 0, 3, 1, 3.0f, 2))
            MelroRelApiService.melroRelApi.linkBluetoothButtonAsync(BluetoothButton("uuid-1", "", button.bdAddr, "SN-1",
                "Keys", 3, 0.0, 1, 3.0f, 2, false, "Never")).await()
        }
        // This push carries only its type, with no id and no message.
        push("type" to "bluetoothReport")
        waitFor("button check-in") { state().getJSONArray("buttonCheckIns").length() == 1 }
        // The check-in is matched to the paired button by its MAC address.
        assertEquals(button.bdAddr, state().getJSONArray("buttonCheckIns").getJSONObject(0).getString("macAddress"))
    }

    @Test
    fun disconnectedAndLowBatteryPushesOpenTheButtonList() {
        push("type" to "disconnected", "id" to "51", "message" to "Button disconnected")
        push("type" to "lowbattery", "id" to "52", "message" to "Battery low")
        // Each of the two pushes posts its own notification under its id, and both open BpbMain
        // with the same title.
        for (id in listOf(51, 52)) {
            assertEquals(BpbMain::class.java.name, openedBy(id).component!!.className)
            assertEquals("Bluetooth Panic Button Notification", shadowOf(notifications.getNotification(id)).contentTitle)
        }
    }

    @Test
    fun healthAssessmentPushOpensTheAssessmentAndLeavesTheButtonServiceNotification() {
        // The button service is created first so that it owns a foreground notification the health
        // push must leave alone.
        val buttonService = shadowOf(Robolectric.buildService(BluetoothService::class.java).create().get())
        push("type" to "healthAssessment", "id" to "61", "title" to "Check in", "message" to "Time for your assessment")
        // Finding the same notification object under the service's id shows the push did not
        // replace it.
        assertSame(buttonService.lastForegroundNotification, notifications.getNotification(buttonService.lastForegroundNotificationId))
        // single fails if the "Check in" notification was posted more than once or not at all.
        val posted = notifications.allNotifications.single { shadowOf(it).contentTitle == "Check in" }
        val opens = shadowOf(posted.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, opens.component!!.className)
        assertTrue(opens.getBooleanExtra("openAssessment", false))
    }

    @Test
    fun newTokenIsStoredAndCheckedInWith() {
        signInSeedUser()
        Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get().onNewToken("fcm-token-9")
        // The token is kept in prefs under the firebase_token string key. An empty default means a
        // missing token fails the check.
        assertEquals("fcm-token-9", prefs().getString(app.getString(R.string.firebase_token), ""))
        // Scans every device record on the server for the token in its PushToken field.
        waitFor("check-in with the token") { state().getJSONArray("devices").let { d -> (0 until d.length()).any { d.getJSONObject(it).optString("PushToken") == "fcm-token-9" } } }
    }

    /** J33: inside the note's polygon the note is stored, announced and shown; an override skips the check. */
    @Test
    fun massNoteInsideItsPolygonOrWithTheCheckOverriddenIsStoredAndShown() {
        // The fix at 40.005, -83.010 lies inside the square pushed next, which spans lat 40.0 to
        // 40.01 and lng -83.02 to -83.0.
        locate(40.005, -83.010)
        push("type" to "massNote", "id" to "71001", "message" to "Storm", "polygons" to "40.0@-83.02|40.01@-83.02|40.01@-83.0|40.0@-83.0")
        val inside = runMassNoteService()
        waitFor("note stored") { notes().getNoteByNotificationId(71001) != null }
        waitFor("note announced") { shadowOf(app).broadcastIntents.any { it.action == "mass-note-change" } }
        assertEquals("Storm", notes().getNoteByNotificationId(71001)!!.message)
        assertNotNull(notifications.getNotification(71001))
        // Once the note is handled, the service stops itself.
        assertTrue(shadowOf(inside).isStoppedBySelf)
        // This triangle lies far from the fix. Only overridePolygons "true" lets the note through.
        push("type" to "massNote", "id" to "71002", "message" to "Everyone", "polygons" to "41.0@-80.0|41.1@-80.0|41.1@-79.9", "overridePolygons" to "true")
        val overridden = runMassNoteService()
        waitFor("overridden note stored") { notes().getNoteByNotificationId(71002) != null }
        assertTrue(shadowOf(overridden).isStoppedBySelf)
    }

    /** J33: a second note while the first still waits for the device to enter its polygon: each is stored with its own text. */
    @Test
    fun secondNoteWhileTheFirstIsStillCheckedLeavesBothTheirOwnText() {
        // Latitude 40.02 is north of the square's 40.01 edge, so the first note is held while its
        // check is retried.
        locate(40.02, -83.010)
        push("type" to "massNote", "id" to "73001", "message" to "Storm", "polygons" to "40.0@-83.02|40.01@-83.02|40.01@-83.0|40.0@-83.0")
        // Built by hand instead of through runMassNoteService, so the same controller can take the
        // second start below.
        val service = Robolectric.buildService(MassNoteService::class.java, shadowOf(app).nextStartedService!!).create().startCommand(0, 1)
        shadowOf(Looper.getMainLooper()).idle()
        push("type" to "massNote", "id" to "73002", "message" to "Everyone", "overridePolygons" to "true")
        // The second note's intent reaches the same running service as start id 2 while the first
        // note is still waiting.
        service.withIntent(shadowOf(app).nextStartedService!!).startCommand(0, 2)
        waitFor("second note stored") { notes().getNoteByNotificationId(73002) != null }
        // Moving the fix into the square lets a later retry of the first note pass. The 15 s wait
        // leaves room for those retries.
        locate(40.005, -83.010)
        waitFor("first note stored", 15000) { notes().getNoteByNotificationId(73001) != null }
        // Each note keeps its own message, so the second start did not overwrite the first note's
        // text.
        assertEquals("Storm", notes().getNoteByNotificationId(73001)!!.message)
        assertEquals("Everyone", notes().getNoteByNotificationId(73002)!!.message)
    }

    /** The rule: a note is for the device when its location lies in any of the note's polygons ("lat@lng|..." joined by "&"). */
    @Test
    fun pointInPolygonTestInsideOutsideAndOnANoteWithSeveralPolygons() {
        locate(40.005, -83.010)
        // The fix is inside the square and outside the triangle. The third case joins both
        // polygons with '&' and must still match.
        val square = "40.0@-83.02|40.01@-83.02|40.01@-83.0|40.0@-83.0"
        val elsewhere = "41.0@-80.0|41.1@-80.0|41.1@-79.9"
        for ((id, polygons, stored) in listOf(Triple(72001, square, true), Triple(72002, elsewhere, false),
                Triple(72003, "$elsewhere&$square", true))) {
            push("type" to "massNote", "id" to "$id", "message" to "m", "polygons" to polygons)
            // The last of the service's retries: the first check decides.
            val service = runMassNoteService(checks = 3)
            // Waiting for the stop first guarantees the check has run before the table is read, so
            // the null assertion means something.
            waitFor("check of $id") { shadowOf(service).isStoppedBySelf }
            if (stored) waitFor("note $id stored") { notes().getNoteByNotificationId(id) != null }
            else assertNull(notes().getNoteByNotificationId(id))
        }
    }

    /**
     * Shorthand for findViewById that fails the test when the view is missing.
     */
    private fun <T : View> MainActivity.view(id: Int): T = findViewById<T>(id)!!

    /** Opens the inbox and taps the row titled [title]. */
    private fun openFromInbox(main: MainActivity, title: String) {
        main.view<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_notifications
        // Looks only at rows currently laid out and matches labelTitle exactly. Gives null while
        // the list view is absent.
        fun row() = main.findViewById<RecyclerView>(R.id.notificationsRecycler)?.let { list -> (0 until list.childCount)
            .map { list.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(R.id.labelTitle)!!.text == title } }
        // The inbox polls for its loaded rows every 500 ms: let the device's clock move meanwhile.
        waitFor("inbox row $title") { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); row() != null }
        // The click goes to cellBackground, the part of the row that takes clicks.
        row()!!.findViewById<View>(R.id.cellBackground)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** J34 from the inbox: a missed note without a category, and a tip solicitation answered with a tip. */
    @Test
    fun inboxNoteOpensInTheOverlayIsMarkedViewedAndReceipted() {
        signInSeedUser()
        // categoryId 2 is later expected on the tip screen. The message holds a link that is later
        // checked as a URLSpan.
        push("type" to "tipSolicitation", "id" to "81", "title" to "Seen it?", "message" to "Tell us at https://northfield.example/tips", "catId" to "2")
        // Tip solicitations skip the geofence, so the default of zero checks is enough here.
        runMassNoteService()
        val main = launch().get()
        // Note 71 has no category, so its inbox row carries the generic mass_notification title.
        openFromInbox(main, app.getString(R.string.mass_notification))
        waitFor("receipt of note 71") { state().getJSONArray("noteReceipts").toString().contains("\"sendNoteId\":71") }
        // The overlay shows note 71's message.
        assertTrue(visibleTexts(main).contains("Welcome to Northfield safety alerts."))
        openFromInbox(main, "Seen it?")
        waitFor("receipt of note 81") { state().getJSONArray("noteReceipts").toString().contains("\"sendNoteId\":81") }
        assertTrue(notes().getNoteByNotificationId(81)!!.viewed)
        // The tapped note's fields go to this app alone.
        assertEquals(app.packageName, shadowOf(app).broadcastIntents.last { it.action == "feature-click" }.`package`)
        val message = main.view<TextView>(R.id.notificationMessage)
        // The message text has to be a Spanned with exactly one link span, and that span points at
        // the link in the pushed message.
        assertEquals("https://northfield.example/tips", (message.text as Spanned).getSpans(0, message.text.length, URLSpan::class.java).single().url)
        main.view<View>(R.id.reply).performClick()
        var tip: Intent? = null
        // Started activities are drained until the tip screen turns up, and the last one drained
        // is kept in tip.
        waitFor("tip screen") { nextStartedActivity()?.also { tip = it }?.component?.className == SubmitTipActivity::class.java.name }
        assertEquals(2, tip!!.getIntExtra("categoryId", 0))
        // The whole solicitation message is handed on as callToAction.
        assertEquals("Tell us at https://northfield.example/tips", tip!!.getStringExtra("callToAction"))
    }

    /** J34 from a push: a safety poll answered on the hub, then closed by the server's NoteArchived. */
    @Test
    fun safetyPollAnswerReachesTheHubAndArchivingClosesIt() {
        signInSeedUser()
        // The institution settings are fetched and stored before the push. The following wait
        // holds until the stored settings contain "593".
        app.getInstitutionSettings()
        waitFor("settings") { prefs().getString(app.getString(R.string.institution_settings), "")!!.contains("593") }
        locate(40.004, -83.011)
        push("type" to "massNote", "id" to "72", "title" to "Are you safe?", "message" to "Severe weather", "safetyPolling" to "true", "overridePolygons" to "true")
        runMassNoteService()
        // MainActivity is built from the notification's own intent, just as a tap on the
        // notification would open it.
        val main = Robolectric.buildActivity(MainActivity::class.java, openedBy(72)).setup().get()
        waitFor("poll question") { main.findViewById<View>(R.id.imSafeButton)?.isShown == true }
        assertTrue(visibleTexts(main).containsAll(listOf("Are you safe?", "Severe weather")))
        // The app has to join the hub group for note 72 before the server can send NoteArchived to
        // it.
        waitFor("note subscription") { state().getJSONArray("hubConnections").toString().contains("note-72") }
        main.view<View>(R.id.imSafeButton).performClick()
        waitFor("safe answer") { state().getJSONArray("pollResponses").length() == 1 }
        val answer = state().getJSONArray("pollResponses").getJSONObject(0)
        assertEquals("safe", answer.getString("status"))
        // The safe answer carries the latitude of the fix that locate set.
        assertEquals(40.004, answer.getDouble("lat"), 1e-9)
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION) // the change goes without a location
        main.view<View>(R.id.changeStatusButton).performClick()
        waitFor("not-safe answer") { state().getJSONArray("pollResponses").length() == 2 }
        assertEquals("unsafe", state().getJSONArray("pollResponses").getJSONObject(1).getString("status"))
        // With the permission denied, lat goes to the server as JSON null.
        assertTrue(state().getJSONArray("pollResponses").getJSONObject(1).isNull("lat"))
        // The server sends NoteArchived for note 72 over the hub, and the poll overlay has to
        // switch to its closed state.
        StandInServer.call("POST", "/__stub/hub/send", """{"target":"NoteArchived","arguments":["72"],"session":"72"}""")
        waitFor("poll closed") { main.view<View>(R.id.safetyPollingClosedHeader).isShown }
    }

    /** J35: after a reboot the assessment reminder is armed again from the stored expiry; the alarm posts it. */
    @Test
    fun bootReArmsTheAssessmentReminderAndTheAlarmPostsIt() {
        // The expiry is one hour (3 600 000 ms) ahead and the badge flag is on. commit writes
        // synchronously, so the receiver sees both values.
        prefs().edit().putBoolean(app.getString(R.string.assessment_has_badge), true)
            .putLong(app.getString(R.string.assessment_expire_date), System.currentTimeMillis() + 3_600_000).commit()
        // An explicit intent to BootReceiver, carrying the boot action the system would send.
        app.sendBroadcast(Intent("android.intent.action.BOOT_COMPLETED").setClass(app, BootReceiver::class.java))
        shadowOf(Looper.getMainLooper()).idle()
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        val alarm = alarms.nextScheduledAlarm!!
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.type)
        // The alarm is set on the elapsed-realtime clock for now plus the hour left, allowing a
        // minute either way.
        assertEquals(SystemClock.elapsedRealtime() + 3_600_000.0, alarm.triggerAtTime.toDouble(), 60_000.0)
        // Sending the PendingIntent by hand plays the alarm firing, and the idle that follows lets
        // the notification be posted.
        alarm.operation!!.send()
        shadowOf(Looper.getMainLooper()).idle()
        val reminder = notifications.getNotification(12345)!!
        assertEquals(app.getString(R.string.assessment_pushnote_badge_title), shadowOf(reminder).contentTitle)
        val opens = shadowOf(reminder.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, opens.component!!.className)
        assertTrue(opens.getBooleanExtra("openAssessment", false))
    }
}
