/*
 * Callback interface for reacting to a tap on a SafetyContact.
 */
package com.melrorel.campusshield.featureOverlays

import com.melrorel.shared.models.SafetyContact

interface MyAdapterCallback {
    fun onClick(contact: SafetyContact)
}
