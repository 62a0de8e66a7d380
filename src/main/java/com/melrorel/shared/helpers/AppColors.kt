/*
 * Reads the institution settings JSON from shared preferences once, at construction, deserializes
 * it through Store, and exposes the primary, emergency and local-assist hex color strings. The
 * values are a snapshot, so settings saved later are seen only by a new instance.
 */
package com.melrorel.shared.helpers

import android.content.Context
import com.melrorel.shared.Preferences.Store
import com.melrorel.shared.R
import com.melrorel.shared.models.InstitutionSettings

class AppColors(context: Context) {

    private var primaryColor = ""
    private var emergencyColor = ""
    private var localAssistColor = ""
    private var institutionSettings: InstitutionSettings = InstitutionSettings()

    init {
        val sharedPref = context.getSharedPreferences(context.getString(R.string.preference_file_key), Context.MODE_PRIVATE)
        val institutionSettingsString = sharedPref.getString(context.getString(R.string.institution_settings),"")
        institutionSettings = Store().deserializeInstitutionSettings(institutionSettingsString)
        primaryColor = institutionSettings.hexColorPrimary
        emergencyColor = institutionSettings.hexColorEmergency
        // The local-assist color may be null in the settings; it becomes an empty string so all
        // three getters return non-null.
        localAssistColor = institutionSettings.hexColorLocalAssist ?: ""
    }

    fun getAppColorPrimary() = primaryColor

    fun getAppColorEmergency() = emergencyColor

    fun getAppColorLocalAssist() = localAssistColor

}
