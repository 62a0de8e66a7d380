package com.melrorel.shared.Preferences

import com.melrorel.shared.models.EmergencyButtonModel
import com.melrorel.shared.models.InstitutionFeatures
import com.melrorel.shared.models.InstitutionSettings
import com.melrorel.shared.models.SafetyTimer
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.io.IOException

class Store {
    val moshi: Moshi = Moshi.Builder().build()

    /**
     * Serializes a list of InstitutionFeatures into a JSON string.
     *
     * @param featureList The list of InstitutionFeatures.
     * @return The JSON string.
     */
    fun serializeInstitutionFeatures(featureList: List<InstitutionFeatures>): String {
        val type = Types.newParameterizedType(
            MutableList::class.java,
            InstitutionFeatures::class.java
        )

        return moshi.adapter<List<InstitutionFeatures>>(type).toJson(featureList)
    }

    /**
     * Deserializes a JSON string into a list of InstitutionFeatures.
     *
     * @param json The JSON string (nullable).
     * @return The deserialized list of InstitutionFeatures, or an empty list if the JSON string is null or empty.
     */
    fun deserializeInstitutionFeatures(json: String?): List<InstitutionFeatures> {
        if (json == null || json == "") return mutableListOf()

        val type = Types.newParameterizedType(
            MutableList::class.java,
            InstitutionFeatures::class.java
        )

        return moshi.adapter<List<InstitutionFeatures>>(type).fromJson(json)
            ?: mutableListOf()
    }

    /**
     * Serializes InstitutionSettings into a JSON string.
     *
     * @param institutionSettings The InstitutionSettings.
     * @return The JSON string.
     */
    fun serializeInstitutionSettings(
        institutionSettings: InstitutionSettings
    ): String {
        return moshi.adapter(InstitutionSettings::class.java).toJson(institutionSettings)
    }

    /**
     * Deserializes a JSON string into InstitutionSettings.
     *
     * @param json The JSON string (nullable).
     * @return The deserialized InstitutionSettings, or default settings if the JSON string is null or empty.
     */
    fun deserializeInstitutionSettings(json: String?): InstitutionSettings {
        val model = InstitutionSettings()

        if (json == null || json == "") return model

        return moshi.adapter(InstitutionSettings::class.java).fromJson(json)
            ?: model
    }


    /**
     * Serializes a list of EmergencyButtonModel into a JSON string.
     *
     * @param emergencyButtons The list of EmergencyButtonModel.
     * @return The JSON string.
     */
    fun serializeEmergencyButtons(emergencyButtons: List<EmergencyButtonModel>): String {
        val type =
            Types.newParameterizedType(MutableList::class.java, EmergencyButtonModel::class.java)

        return moshi.adapter<List<EmergencyButtonModel>>(type).toJson(emergencyButtons)
    }

    /**
     * Deserializes a JSON string into a list of EmergencyButton.
     *
     * @param json The JSON string (nullable).
     * @return The deserialized list of EmergencyButton, or an empty list if the JSON string is null or empty.
     */
    @Throws(IOException::class)
    fun deserializeEmergencyButtons(json: String?): List<EmergencyButtonModel> {
        if (json == null || json == "") return mutableListOf()

        val type =
            Types.newParameterizedType(MutableList::class.java, EmergencyButtonModel::class.java)

        return moshi.adapter<List<EmergencyButtonModel>>(type).fromJson(json)
            ?: mutableListOf()
    }

    /**
     * Serializes a SafetyTimer into a JSON string.
     *
     * @param safetyTimer The SafetyTimer data class.
     * @return The JSON string representation of the SafetyTimer.
     */
    fun serializeSafetyTimer(safetyTimer: SafetyTimer): String {
        val adapter = moshi.adapter(SafetyTimer::class.java)

        return adapter.toJson(safetyTimer)
    }

    /**
     * Deserializes a JSON string into a SafetyTimer.
     *
     * @param json The JSON string representation of the SafetyTimer.
     * @return The deserialized SafetyTimer object, or null if json is null or empty.
     */
    fun deserializeSafetyTimer(json: String?): SafetyTimer? {
        val adapter = moshi.adapter(SafetyTimer::class.java)

        if (json == null || json == "") return null

        return adapter.fromJson(json) // Moshi handles the deserialization
    }
}
