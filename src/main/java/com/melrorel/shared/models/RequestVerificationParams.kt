package com.melrorel.shared.models

import com.squareup.moshi.JsonClass

/**
 * Params for requesting a verification code.
 *
 * @param type The method of communication with the verification code.
 * @param isUpdate Whether or not the verification being requested is for an update.
 * @param requestCount The number of times a verification code has been requested.
 */
@JsonClass(generateAdapter = true)
public data class RequestVerificationParams(
  public val type: String,
  public val appName: String,
  public val isUpdate: Boolean,
  public val requestCount: Int
)
