package com.melrorel.campusshield

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.melrorel.campusshield.features.ChatRoomActivity
import com.melrorel.campusshield.features.SubmitTipActivity
import com.melrorel.campusshield.services.ChatService
import com.melrorel.campusshield.services.TipService
import com.microsoft.signalr.HubConnectionBuilder
import java.io.File
import java.time.Duration
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** J30 tips and J31 chat, from the start against the stand-in server. */
class TipsChatJobsTest : AppTest() {
    /**
     * The GPS fix is stamped now at 40.005, -83.01; the FusedLocationProviderClient below picks
     * the newest last-known fix of its providers, so this one is found, and both later tests
     * expect latitude 40.005 in the server's tip.
     */
    private fun signedInHome(): MainActivity {
        signInSeedUser()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA)
        val locationManager = app.getSystemService(LocationManager::class.java)
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER)
            .apply { latitude = 40.005; longitude = -83.01; time = System.currentTimeMillis() })
        val main = launch().get()
        waitFor("feature tiles") { visibleTexts(main).contains("Chat") }
        return main
    }

    /** Presses the view that shows text (or its nearest clickable parent). */
    private fun tap(activity: Activity, text: String) {
        // Depth-first over the view tree, returning the first shown TextView whose text equals
        // text exactly; no match gives null, and the !! below fails the test.
        fun find(v: View): View? = if (v.isShown && v is TextView && v.text.toString() == text) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        var view = find(activity.window.decorView)!!
        // Climbs to the nearest ancestor with a click listener; if none has one, the cast fails
        // once the walk passes the top view.
        while (!view.hasOnClickListeners()) view = view.parent as View
        view.performClick()
    }

    /** waitFor with the main looper's clock moving, for the coroutines that poll with delay(). */
    private fun waitRunning(what: String, condition: () -> Boolean) =
        waitFor(what) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); condition() }

    /** Android's part: creates and starts the service the app started. */
    private fun <T : Service> runStartedService(service: Class<T>): T {
        waitFor("${service.simpleName} to be started") { shadowOf(app).peekNextStartedService() != null }
        val intent = shadowOf(app).nextStartedService
        assertEquals(service.name, intent.component!!.className)
        // Robolectric only records startService, so the test creates the service from the app's
        // intent and delivers one start command with flags 0 and start id 1.
        return Robolectric.buildService(service, intent).create().startCommand(0, 1).get()
    }

    private fun latestDialog() = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog?

    @Test
    fun tipWithACameraPhotoReachesTheServerWithItsAttachmentId() {
        val main = signedInHome()
        tap(main, "Report a Tip")
        waitFor("tip categories") { visibleTexts(main).contains("Theft") }
        tap(main, "Theft")
        val tip = Robolectric.buildActivity(SubmitTipActivity::class.java, nextStartedActivity()).setup().get()

        tip.findViewById<View>(R.id.tipCamera)!!.performClick()
        latestDialog()!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick() // New photo
        // Runs the work the click queued on the main looper, so the camera intent is recorded
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        val camera = shadowOf(tip).nextStartedActivityForResult.intent
        @Suppress("DEPRECATION") val output = camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // The camera app writes the photo into the file behind that FileProvider URI.
        File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.lastPathSegment!!).outputStream().use {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        // The result carries no data intent: the photo exists only in the file named by
        // EXTRA_OUTPUT.
        shadowOf(tip).receiveResult(camera, Activity.RESULT_OK, null)
        tip.findViewById<EditText>(R.id.tipMessage)!!.setText("Bike taken from the library rack")
        tip.findViewById<View>(R.id.tipSubmit)!!.performClick()

        runStartedService(TipService::class.java)
        waitFor("the success dialog") {
            latestDialog()?.let { shadowOf(it).title } == app.getString(R.string.tip_submitted_successfully)
        }
        val state = JSONObject(StandInServer.state())
        val upload = state.getJSONArray("uploads").getJSONObject(0)
        val sent = state.getJSONArray("tips").getJSONObject(0)
        // Exactly one upload, typed Tip, whose id is the tip's first attachment id, ties the photo
        // to the tip.
        assertEquals(1, state.getJSONArray("uploads").length())
        assertEquals("Tip", upload.getString("attachmentType"))
        assertEquals(upload.getInt("id"), sent.getJSONArray("attachmentIds").getInt(0))
        assertEquals("Theft", sent.getString("categoryName"))
        assertEquals("Avery Stone", sent.getString("fullName"))
        // 40.005 is the GPS fix set in signedInHome; 1e-9 is the allowed difference.
        assertEquals(40.005, sent.getDouble("latitude"), 1e-9)

        latestDialog()!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick() // Continue: the review flow, then close
        waitFor("the review flow to end") { tip.isFinishing }
    }

    @Test
    fun anEmptyTipMessageIsRefused() {
        signInSeedUser()
        // Opened directly with category 2, Theft, skipping the home screen and the category list.
        val intent = Intent(app, SubmitTipActivity::class.java).putExtra("categoryId", 2).putExtra("categoryName", "Theft")
        val tip = Robolectric.buildActivity(SubmitTipActivity::class.java, intent).setup().get()
        tip.findViewById<View>(R.id.tipSubmit)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(visibleTexts(tip).contains(app.getString(R.string.tip_message_required)))
        // No started service means the tip never went to TipService.
        assertNull(shadowOf(app).nextStartedService)
    }

    @Test
    fun newChatsFirstMessageReachesTheServerAndTheDispatchersReplyIsShown() {
        val main = signedInHome()
        tap(main, "Chat")
        waitFor("chat contacts") { main.findViewById<View>(R.id.emergencyServices)?.isShown == true }
        main.findViewById<View>(R.id.emergencyServices)!!.performClick()
        val room = Robolectric.buildActivity(ChatRoomActivity::class.java, nextStartedActivity()).setup().get()
        // Android's part of the room's bindService: the ChatService it starts and binds.
        val chat = Robolectric.buildService(ChatService::class.java).create()
        // Robolectric does not create bound services, so the test builds ChatService and registers
        // its binder for that component; the room's bindService then connects to this instance.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, ChatService::class.java), chat.get().onBind(Intent()))

        room.findViewById<EditText>(R.id.chatMessage)!!.setText("Someone is following me")
        room.findViewById<View>(R.id.buttonSendChat)!!.performClick()
        // The first message of a new chat goes out as a tip first; its sessionId, read below,
        // names the chat on the server.
        runStartedService(TipService::class.java)
        waitFor("the chat service to be started") { shadowOf(app).peekNextStartedService() != null }
        // The start command goes to the same ChatService instance the room is bound to, not a
        // second one.
        chat.withIntent(shadowOf(app).nextStartedService).startCommand(0, 1)
        waitFor("the hub connection") { JSONObject(StandInServer.state()).getJSONArray("hubConnections").length() > 0 }
        val tip = { JSONObject(StandInServer.state()).getJSONArray("tips").getJSONObject(0) }
        val session = tip().getString("sessionId")
        val messages = { JSONObject(StandInServer.state()).getJSONObject("chats").getJSONObject(session).getJSONArray("messages") }
        waitRunning("the first message by MobileChat") { messages().length() == 1 }
        assertEquals("Someone is following me", tip().getString("message"))
        assertEquals(40.005, tip().getDouble("latitude"), 1e-9)
        // The contact pressed was emergency services, and the server's first message has type
        // emergency.
        assertEquals("emergency", messages().getJSONObject(0).getString("type"))

        // A second SignalR client on the server's /mass hub acts as dispatcher: it subscribes to
        // the session, then sends a MobileChat JSON string with user_type dispatcher.
        val dispatcher = HubConnectionBuilder.create(StandInServer.url + "/mass").build()
        dispatcher.start().blockingAwait()
        dispatcher.send("SubscribeToMobileChat", session)
        dispatcher.send("MobileChat", JSONObject().put("message", "Officers are on their way").put("user_type", "dispatcher")
            .put("sessionId", session).toString())
        waitRunning("the dispatcher's reply") { visibleTexts(room).contains("Officers are on their way") }
        dispatcher.stop().blockingAwait()

        room.findViewById<View>(R.id.buttonLeaveChat)!!.performClick()
        // Leaving the room starts MainActivity, which the test builds to check that the chat page
        // lists the chat and its reply.
        val back = Robolectric.buildActivity(MainActivity::class.java, nextStartedActivity()).setup().get()
        waitRunning("the chat page") { visibleTexts(back).containsAll(listOf("Emergency", "Officers are on their way")) }

        // The same chat opened from its notification: no chat type, its history comes by GetChatRoom.
        launch { putExtra("notificationType", "chat").putExtra("sessionId", session) }
        val reopened = Robolectric.buildActivity(ChatRoomActivity::class.java, nextStartedActivity()).setup().get()
        waitRunning("the history") { visibleTexts(reopened).containsAll(listOf("Someone is following me", "Officers are on their way")) }
        // The reopened room shows the emergency services title even though the notification intent
        // carried no chat type.
        assertTrue(visibleTexts(reopened).contains(app.getString(R.string.emergency_services)))
        chat.destroy()
    }
}
