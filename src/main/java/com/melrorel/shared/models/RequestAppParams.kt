package com.melrorel.shared.models

import com.squareup.moshi.JsonClass

/**
 * Params for requesting an institution's app.
 *
 * @param institutionId The identifier of the institution.
 */
@JsonClass(generateAdapter = true)
public data class RequestAppParams(
  public val institutionId: Int
)
