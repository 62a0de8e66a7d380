package com.melrorel.shared.api

import okhttp3.Credentials
import okhttp3.Interceptor
import okhttp3.Response

/** Signs every request with HTTP basic auth: user and password (the mobile auth token). */
class BasicAuthInterceptor(user: String, password: String) : Interceptor {
    private val credentials = Credentials.basic(user, password)

    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(chain.request().newBuilder().header("Authorization", credentials).build())
    }
}
