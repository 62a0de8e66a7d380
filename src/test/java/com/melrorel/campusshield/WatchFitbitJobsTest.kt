/*
 * Tests Fitbit pairing and the watch bridge, with the seed user signed in before each test.
 * Pairing must open an authorization URL, and a deep link ending in an id must show success, store
 * that id on the server under user 1001 and show it as a code in FitbitMain; a link without an id
 * shows failure and leaves the server's fitbit object empty. A fresh WearableDataListenerService
 * receives the watch's messages and data changes for sign-in, panic and dialing.
 */
package com.melrorel.campusshield

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import com.google.android.gms.wearable.DataEvent
import com.google.android.gms.wearable.DataEventBuffer
import com.google.android.gms.wearable.DataItem
import com.google.android.gms.wearable.DataMap
import com.google.android.gms.wearable.DataMapItem
import com.google.android.gms.wearable.MessageEvent
import com.google.android.gms.wearable.Wearable
import com.melrorel.campusshield.fitbit.FitbitMain
import com.melrorel.campusshield.fitbit.FitbitPairingComplete
import com.melrorel.campusshield.main.ModalActivity
import com.melrorel.campusshield.services.WearableDataListenerService
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric

/** Fitbit pairing (J46) and the watch bridge (J47). */
class WatchFitbitJobsTest : AppTest() {
    /**
     * The server's Fitbit pairings, keyed by user id as text, with the pairing id as value.
     */
    private fun fitbit() = JSONObject(StandInServer.state()).getJSONObject("fitbit")
    private fun watch() = Robolectric.buildService(WearableDataListenerService::class.java).create().get()

    @Before
    fun signedIn() = signInSeedUser()

    /** The OAuth return, as the browser opens it: resolved by the manifest's intent filter. */
    private fun deepLink(link: String): FitbitPairingComplete {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE)
        // Fails unless the manifest routes the link to FitbitPairingComplete; no match gives null
        // and !! throws.
        assertEquals(FitbitPairingComplete::class.java.name, app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name)
        return Robolectric.buildActivity(FitbitPairingComplete::class.java, intent).setup().get()
    }

    @Test
    fun j46PairingOpensTheAuthorizationAndTheDeepLinksIdReachesTheServer() {
        Robolectric.buildActivity(FitbitMain::class.java).setup().get()
            .findViewById<View>(R.id.buttonPairFitbitAccountPrimary)!!.performClick()
        var tab: Intent? = null
        // tab is set inside the condition, so the loop ends with the first started activity.
        waitFor("custom tab") { tab = nextStartedActivity(); tab != null }
        assertTrue(tab!!.dataString!!.startsWith("https://fitbit.example/oauth2/authorize?"))

        // 7QX9ZT, the last path segment, is what the server and the code line later show.
        val complete = deepLink("campusshield://fitbit/success/7QX9ZT")
        assertTrue(visibleTexts(complete).contains(app.getString(R.string.fitbit_pairing_success_title)))
        waitFor("pairing on the server") { fitbit().optString("1001") == "7QX9ZT" }
        val main = Robolectric.buildActivity(FitbitMain::class.java, startedActivity(FitbitMain::class.java)).setup().get()
        waitFor("code shown") { visibleTexts(main).contains("Code: 7QX9ZT") }
    }

    @Test
    fun aDeepLinkWithoutAnIdShowsFailure() {
        val complete = deepLink("campusshield://fitbit/success")
        assertTrue(visibleTexts(complete).contains(app.getString(R.string.fitbit_pairing_fail_title)))
        assertEquals(0, fitbit().length())
    }

    @Test
    fun j47ASignInRequestFromTheWatchSendsTheStoredAccount() {
        // The request carries no payload; the account is written only after the modal's action
        // button is pressed.
        watch().onMessageReceived(MessageEvent("/sign_in_request", ByteArray(0)))
        val modal = Robolectric.buildActivity(ModalActivity::class.java, startedActivity(ModalActivity::class.java)).setup().get()
        modal.findViewById<View>(R.id.modalActionButton)!!.performClick()
        // Read from the data client at /sync_preferences, where the account is expected.
        val data = DataMapItem.fromDataItem(Wearable.getDataClient(app).findDataItem("/sync_preferences")).dataMap
        assertEquals(1001, data.getInt("userId"))
        assertEquals(prefs().getString(app.getString(R.string.email), null), data.getString("email"))
        assertEquals("seed-token-1001", data.getString("mobileAuthToken"))
    }

    @Test
    fun j47TheWatchsPanicSetsTheActivePanicFlag() {
        // activePanic is sent as the string true, not a boolean.
        val panic = DataMap().apply { putString("activePanic", "true") }
        watch().onDataChanged(DataEventBuffer(DataEvent(DataItem(Uri.parse("wear://watch/sync_panic"), panic))))
        waitFor("active panic") { app.activePanic }
    }

    @Test
    fun theWatchDialsANumberAsATelUri() {
        // The payload bytes are the number, expected back as the data of a tel: intent.
        watch().onMessageReceived(MessageEvent("/dial_number", "+15550102000".toByteArray()))
        assertEquals("tel:+15550102000", nextStartedActivity()!!.dataString)
    }
}
