/*
 * Collects stateless helpers: input validation, adding and stripping link tags, country lookup,
 * dp-to-pixel conversion, zero padding, and relative-time text for UTC timestamps. The PIN, phone
 * and chat checks read shared preferences on every call; the chat checks also deserialize
 * institution settings or features through Store each time. Each check returns false when the
 * context is null or the value is missing.
 */
package com.melrorel.shared.helpers

import android.content.Context
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.text.format.DateUtils
import android.util.Log
import android.util.Patterns
import android.util.TypedValue
import com.melrorel.shared.Preferences.Store
import com.melrorel.shared.R
import java.util.Locale
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

fun validateEmail(email: String): Boolean {
    // The empty check comes first, and Patterns.EMAIL_ADDRESS must match the whole string, not
    // just part of it.
    return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches()
}

fun validatePhone(phone: String): Boolean {
    return !TextUtils.isEmpty(phone) && Patterns.PHONE.matcher(phone).matches()
}

fun stripHrefTags(input: String): String {
    return input.replace("<a href='.*?'>".toRegex(), "")
}

fun addHrefTags(input: String): String {
    var newInput = input
    Regex("http://(.*?)(?=\\s|\$)|https://(.*?)(?=\\s|\$)").findAll(input).forEach {
        Log.d("Helper", it.value)
        newInput = newInput.replace(it.value, "<a href='${it.value}'>${it.value}", false)
    }
    return newInput
}

fun getCountryIso(context: Context?): String {
    //Try using sim country
    var iso = ""
    if(context != null) {
        val telephonyManager =
            context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // The country is tried from the SIM first, then from the network, then from the default
        // locale; if all are empty, the result is "".
        iso = telephonyManager.simCountryIso
        if (TextUtils.isEmpty(iso)) {
            iso = telephonyManager.networkCountryIso
        }
    }
    //Try using locale country field
    if (TextUtils.isEmpty(iso)) {
        iso = Locale.getDefault().country
    }
    return if (TextUtils.isEmpty(iso)) "" else iso
}

fun dpToPixels(context: Context?, dp: Float): Int {
    val displayMetrics = context?.resources?.displayMetrics
    // The dp value is scaled by the screen density and truncated toward zero: 10dp at density
    // 2.625 gives 26.25, so 26.
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
            dp, displayMetrics).toInt()
}

fun toDoubleDigits(text: String): String {
    // Only one-character strings are padded: "5" becomes "05", while "12" and "" are returned
    // unchanged.
    return if (text.length == 1) {
        "0$text"
    }else{
        text
    }
}

fun hasSecurePin(context: Context?): Boolean {
    val sharedPref = context?.getSharedPreferences(context.getString(R.string.preference_file_key), Context.MODE_PRIVATE)
    val securePin = sharedPref?.getString(context?.getString(R.string.secure_pin), null)
    // A PIN counts only if the stored string has exactly four characters.
    return securePin != null && securePin.length == 4
}

fun hasPhoneNumber(context: Context?): Boolean {
    val sharedPref = context?.getSharedPreferences(context.getString(R.string.preference_file_key), Context.MODE_PRIVATE)
    val phoneNumber = sharedPref?.getString(context?.getString(R.string.phone), null)
    return phoneNumber != null && phoneNumber.isNotEmpty()
}

fun chatButtonEnabled(context: Context?) : Boolean {
    // True when either the emergency chat setting or a chat feature is enabled.
    return emergencyChatEnabled(context) || nonEmergencyChatEnabled(context)
}

fun emergencyChatEnabled(context: Context?) : Boolean {
    val sharedPref = context?.getSharedPreferences(context.getString(R.string.preference_file_key), Context.MODE_PRIVATE)
    val institutionSettingsString = sharedPref?.getString(context?.getString(R.string.institution_settings),"")
    val institutionSettings = Store().deserializeInstitutionSettings(institutionSettingsString)
    // The emergencyChat flag comes straight from the settings that Store deserializes; a missing
    // preference is passed to Store as an empty string.
    return institutionSettings.emergencyChat
}

fun nonEmergencyChatEnabled(context: Context?) : Boolean {
    val sharedPref = context?.getSharedPreferences(context.getString(R.string.preference_file_key), Context.MODE_PRIVATE)
    val institutionFeaturesString = sharedPref?.getString(context?.getString(R.string.institution_features),"")
    val institutionFeatures = Store().deserializeInstitutionFeatures(institutionFeaturesString)
    for (feature in institutionFeatures) {
        // The name is compared in lowercase, so "Chat" and "CHAT" both match, and any one matching
        // feature is enough.
        if (feature.feature.lowercase(Locale.getDefault()) == "chat") {
            return true
        }
    }
    return false
}

fun getRelativeTime(context: Context, dateString: String?): String {
    var relativeTime = ""
    val now = DateTime.now(DateTimeZone.UTC)
    dateString?.let{
        // The input is expected as "yyyy-MM-ddTHH:mm:ss[.fraction]Z". Swapping T for a space and
        // dropping Z leaves a date part and a time part; split[1] must exist, or indexing throws.
        var time = dateString.replace('T', ' ')
        time = time.replace("Z", "")
        val split = time.split(' ')
        val dateParts = split[0].split(*charArrayOf('-'))
        val timeParts = split[1].split(*charArrayOf(':'))
        var year: Int
        var month: Int
        var date: Int
        var hour = 0
        var minutes = 0
        var seconds = 0
        var millis = 0

        if (dateParts.size == 3) {
            year = dateParts[0].toInt()
            month = dateParts[1].toInt()
            date = dateParts[2].toInt()
        } else {
           // Without three date parts, the function returns "" with no time computed.
           return ""
        }

        // A time that lacks three parts leaves hour, minutes and seconds at zero, so midnight of
        // that date is used.
        if (timeParts.size == 3){
            hour = timeParts[0].toInt()
            minutes = timeParts[1].toInt()
            if (timeParts[2].contains('.')) {
                val secondAndFraction = timeParts[2].split(*charArrayOf('.'))
                seconds = secondAndFraction[0].toInt()
                // The fraction's first three digits are its milliseconds, whatever its length.
                millis = secondAndFraction[1].padEnd(3, '0').take(3).toInt()
            } else {
                seconds = timeParts[2].toInt()
            }
        }

        // The parsed fields are read as UTC, the same zone as now, so the difference below is pure
        // elapsed milliseconds.
        val yearDT = DateTime(year, month, date, hour, minutes, seconds, millis, DateTimeZone.UTC)

        val identity = 60 * 1000L // one minute in milliseconds

        val difference = now.millis - yearDT.millis
        // Under 15000 ms gives "a few seconds ago", 15000 to 59999 ms gives "thirty seconds ago",
        // and anything longer goes to DateUtils. A difference of 20000 ms therefore picks the
        // thirty-seconds string, and a future time, being negative, picks the few-seconds string.
        relativeTime = when (difference < identity) {
            true -> {
                when (difference < identity/4) {
                    true -> context.getString(R.string.a_few_seconds_ago)
                    false -> context.getString(R.string.thirty_seconds_ago)
                }
            }
            false -> {
                // A minimum resolution of 0 lets DateUtils choose its unit from the span.
                DateUtils.getRelativeTimeSpanString(yearDT.millis, now.millis, 0).toString()
            }
        }
    }
    // A null dateString skips the block, so the result is "".
    return relativeTime
}
