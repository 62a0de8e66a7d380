package com.melrorel.shared.api

import retrofit2.Response
import timber.log.Timber

/**
 * Runs an API call and gives back the body of a successful response, or null (logging errorMessage)
 * when the call fails or answers with an error status.
 */
class ApiResultHandler {
    suspend fun <T> safeApiCall(call: suspend () -> Response<T>, errorMessage: String): T? {
        return try {
            val response = call()
            if (response.isSuccessful) {
                response.body()
            } else {
                Timber.e("$errorMessage: ${response.code()} ${response.message()}")
                null
            }
        } catch (e: Exception) {
            Timber.e("$errorMessage: ${e.message}")
            null
        }
    }
}
