package com.melrorel.campusshield

import android.app.Activity
import com.melrorel.campusshield.registration.RegistrationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import java.io.File
import org.json.JSONObject
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.Robolectric
import org.robolectric.annotation.GraphicsMode

/** J1: the start, logged out and logged in. Also the README's look at the first screens. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest : AppTest() {
    private fun show(activity: Activity, name: String) {
        println("== $name: " + visibleTexts(activity).joinToString(" | "))
        println("== $name: " + screenshot(activity, name).path)
    }

    @Test
    fun loggedOutStartOpensRegistration() {
        launch()
        val next = nextStartedActivity()!!
        assertEquals(RegistrationActivity::class.java.name, next.component!!.className)
        // Robolectric records the started activity instead of opening it, so the test builds
        // RegistrationActivity from that intent itself.
        show(Robolectric.buildActivity(RegistrationActivity::class.java, next).setup().get(), "start-logged-out")
    }

    @Test
    fun loggedInStartShowsTheInstitutionsFeatureTiles() {
        signInSeedUser()
        val main = launch().get()
        waitFor("feature tiles") { visibleTexts(main).containsAll(listOf("Report a Tip", "Chat")) }
        show(main, "start-logged-in")
    }

    /** J4: the device check-in. */
    @Test
    fun checkInReachesTheServerWithTheStoredTokenAndInstitution() {
        signInSeedUser()
        app.checkIn()
        // The server's check-in list is polled rather than read once, so the check does not depend
        // on checkIn finishing its request before it returns.
        waitFor("check-in") { JSONObject(StandInServer.state()).getJSONArray("checkIns").length() > 0 }
        val checkIn = JSONObject(StandInServer.state()).getJSONArray("checkIns").getJSONObject(0)
        assertEquals(1001, checkIn.getInt("userId"))
        assertEquals(593, checkIn.getInt("institutionId"))
    }

    /** J4: changed settings are stored and announced with "refresh-settings". */
    @Test
    fun changedInstitutionSettingsAreStoredAndAnnounced() {
        signInSeedUser()
        app.getInstitutionSettings()
        // The default "" keeps contains from failing on a missing key, so the loop just keeps
        // waiting.
        waitFor("settings") { prefs().getString(app.getString(R.string.institution_settings), "")!!.contains("+15550102000") }
        assertTrue(shadowOf(app).broadcastIntents.any { it.action == "refresh-settings" })
    }

    /** J5: a user of the legacy app is migrated, then signed in from the guid it left in profile.txt. */
    @Test
    fun legacyUserIsMigratedAndSignedInFromItsGuid() {
        // commit writes the legacy values before onCreate runs below, unlike apply, which may
        // write them later.
        app.getSharedPreferences(app.getString(R.string.legacy_preference_file_key), 0).edit()
            .putBoolean(app.getString(R.string.legacy_is_login), true)
            .putString(app.getString(R.string.legacy_first_name), "Avery")
            .putString(app.getString(R.string.legacy_last_name), "Stone")
            .putString(app.getString(R.string.legacy_email), "avery@northfield.example")
            .putString(app.getString(R.string.legacy_institute_id), "593")
            .commit()
        File(app.filesDir, "profile.txt").writeText("legacy-guid-1001\n")
        app.onCreate() // the process starting again, now with the legacy files in place
        assertEquals("Avery Stone", prefs().getString(app.getString(R.string.full_name), ""))
        assertEquals(593, prefs().getInt(app.getString(R.string.institution_id), 0))
        // With true as the default, this passes only if the migration stored false for the legacy
        // login flag, not if it removed the key.
        assertFalse(app.getSharedPreferences(app.getString(R.string.legacy_preference_file_key), 0)
            .getBoolean(app.getString(R.string.legacy_is_login), true))
        waitFor("guid sign-in") { prefs().getString(app.getString(R.string.mobile_auth_token), "") == "seed-token-1001" }
    }
}
