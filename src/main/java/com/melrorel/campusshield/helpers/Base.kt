/*
 * Provides activities with a shared base that loads the app's three theme colours and the stored
 * institution logo URL from shared preferences, plus a main-thread coroutine scope tied to the
 * activity's lifetime. Both onCreate and onResume reload the same values, so subclasses can read
 * the fields after either call.
 */
package com.melrorel.campusshield.helpers

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.melrorel.campusshield.R
import com.melrorel.shared.helpers.AppColors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

abstract class Base: AppCompatActivity() {
    var headerUrl: String? = null
    /**
     * Coroutines launched here run on the main thread and are cancelled in onDestroy.
     */
    val scope: CoroutineScope = MainScope()

    /**
     * These hex defaults hold only until onCreate overwrites them from AppColors.
     */
    var primaryColor = "#000000"
    var emergencyColor = "#d0012b"
    var localAssistColor = "#f7ce46"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val appColors = AppColors(this)
        appColors.also {
            primaryColor = it.getAppColorPrimary()
            emergencyColor = it.getAppColorEmergency()
            localAssistColor = it.getAppColorLocalAssist()
        }
        var sharedPreference =  this.getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE)

        headerUrl = sharedPreference.getString(getString(R.string.institution_logo_url),"")
    }
    override fun onResume() {
        super.onResume()

        val appColors = AppColors(this)
        appColors.also {
            primaryColor = it.getAppColorPrimary()
            emergencyColor = it.getAppColorEmergency()
            localAssistColor = it.getAppColorLocalAssist()
        }

        var sharedPreference =  this.getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE)
        // Reloading on resume picks up a logo URL saved while the activity was paused, and an
        // absent key yields an empty string.
        headerUrl = sharedPreference.getString(getString(R.string.institution_logo_url),"")
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

}
