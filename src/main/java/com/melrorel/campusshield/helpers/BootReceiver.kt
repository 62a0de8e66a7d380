/*
 * After a device boot, asks again for the pending self-assessment reminder stored in shared
 * preferences. It reads the badge and lockout flags, the expiry time in epoch milliseconds and the
 * feature name. It then picks the badge or lockout message set and sends a schedule-notification
 * broadcast whose delay is the time left until expiry.
 */
package com.melrorel.campusshield.helpers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.melrorel.campusshield.R

class BootReceiver: BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Any other action reaching this receiver is ignored.
        if(intent.action.equals("android.intent.action.BOOT_COMPLETED")){
            val sharedPreference =  context.getSharedPreferences(context.getString(R.string.preference_file_key), Context.MODE_PRIVATE)
            val hasBadge = sharedPreference.getBoolean(context.getString(R.string.assessment_has_badge), false)
            val isLockedOut = sharedPreference.getBoolean(context.getString(R.string.assessment_locked_out), false)
            val expireDate = sharedPreference.getLong(context.getString(R.string.assessment_expire_date), 0)
            // The fallback name also covers a stored null value.
            val featureName = sharedPreference.getString(context.getString(R.string.assessment_feature_name), "Self Assessment") ?: "Self Assessment"

            // 0 is the default when no expiry is stored, so in that case no reminder is requested.
            if((hasBadge||isLockedOut) &&expireDate != 0L) {
                var title : String?
                var oneLiner : String?
                var content : String?

                if(hasBadge){
                    // When both flags are set, the badge messages win because this branch is
                    // checked first.
                    title = context.getString(R.string.assessment_pushnote_badge_title)
                    oneLiner = context.getString(R.string.assessment_pushnote_badge_shortMessage)
                    content = context.getString(R.string.assessment_pushnote_badge_content, featureName)

                    val assessmentIntent = Intent("schedule-notification")
                    assessmentIntent.putExtra("title", title)
                    assessmentIntent.putExtra("oneLiner", oneLiner)
                    assessmentIntent.putExtra("content", content)
                    // Delay is expiry minus now: an expiry 3600000 ms ahead gives a delay of
                    // 3600000, one hour.
                    assessmentIntent.putExtra("delay", expireDate - System.currentTimeMillis())
                    assessmentIntent.putExtra("type", "assessment")
                    context.sendBroadcast(assessmentIntent)
                }
                else if(!hasBadge){
                    // Reaching this branch requires isLockedOut to be true, since the outer check
                    // needs one of the two flags.
                    title = context.getString(R.string.assessment_pushnote_lockout_title)
                    oneLiner = context.getString(R.string.assessment_pushnote_lockout_shortMessage)
                    content = context.getString(R.string.assessment_pushnote_lockout_content, featureName)

                    val assessmentIntent = Intent("schedule-notification")
                    assessmentIntent.putExtra("title", title)
                    assessmentIntent.putExtra("oneLiner", oneLiner)
                    assessmentIntent.putExtra("content", content)
                    assessmentIntent.putExtra("delay", expireDate - System.currentTimeMillis())
                    assessmentIntent.putExtra("type", "assessment")
                    context.sendBroadcast(assessmentIntent)
                }
            }
        }
    }
}
