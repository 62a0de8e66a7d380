package com.melrorel.shared.models

import com.squareup.moshi.JsonClass

/**
 * Params for removing an emergency contact.
 *
 * @param userId The user whose emergency contact is being removed.
 * @param contactId The identifier of the emergency contact being removed.
 */
@JsonClass(generateAdapter = true)
public data class RemoveEmergencyContactParams(
  public val userId: Int,
  public val contactId: Int
)
