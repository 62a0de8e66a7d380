/*
 * Tests getRelativeTime on the server's ISO dates, and tests how chatButtonEnabled reads the
 * institution settings and features stored in preferences.
 */
package com.melrorel.campusshield

import com.melrorel.shared.Preferences.Store
import com.melrorel.shared.helpers.chatButtonEnabled
import com.melrorel.shared.helpers.getRelativeTime
import com.melrorel.shared.models.InstitutionFeatures
import com.melrorel.shared.models.InstitutionSettings
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The rules the chat and timer screens rest on. */
class HelpersTest : AppTest() {
    /** The server's dates: JavaScript's toISOString, with or without milliseconds (or with microseconds). */
    private fun serverDate(secondsAgo: Long, pattern: String = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'") =
        SimpleDateFormat(pattern, Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
            .format(Date(System.currentTimeMillis() - secondsAgo * 1000))

    @Test
    fun relativeTimeReadsTheServersDates() {
        // Each date is built from the current clock, so the expected bucket follows from the
        // seconds subtracted: 5 seconds here, then 40.
        assertEquals(app.getString(R.string.a_few_seconds_ago), getRelativeTime(app, serverDate(5)))
        assertEquals(app.getString(R.string.thirty_seconds_ago), getRelativeTime(app, serverDate(40)))
        // The literal 999 after the milliseconds gives six fractional digits, as a microsecond
        // timestamp would have.
        assertEquals(app.getString(R.string.thirty_seconds_ago), getRelativeTime(app, serverDate(40, "yyyy-MM-dd'T'HH:mm:ss.SSS'999Z'")))
        // A time 3 hours and 60 seconds back, written with no fraction, reads as whole hours.
        assertEquals("3 hours ago", getRelativeTime(app, serverDate(3 * 3600 + 60, "yyyy-MM-dd'T'HH:mm:ss'Z'")))
        // Text that is not a date yields an empty string rather than an exception.
        assertEquals("", getRelativeTime(app, "yesterday noon"))
    }

    @Test
    fun chatButtonShowsForEmergencyChatOrAChatFeature() {
        fun enabled(emergencyChat: Boolean, vararg features: String): Boolean {
            // commit() writes synchronously, so chatButtonEnabled reads the values just stored.
            prefs().edit()
                .putString(app.getString(R.string.institution_settings),
                    Store().serializeInstitutionSettings(InstitutionSettings(emergencyChat = emergencyChat)))
                .putString(app.getString(R.string.institution_features), Store().serializeInstitutionFeatures(
                    features.mapIndexed { i, f -> InstitutionFeatures(feature = f, label = f, index = i) }))
                .commit()
            return chatButtonEnabled(app)
        }
        assertTrue(enabled(true, "tip"))
        assertTrue(enabled(false, "tip", "chat"))
        // With emergencyChat false and no chat in the feature list, the button stays hidden.
        assertFalse(enabled(false, "tip", "timer"))
    }
}
