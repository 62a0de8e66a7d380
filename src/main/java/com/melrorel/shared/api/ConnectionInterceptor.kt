package com.melrorel.shared.api

import android.content.Context
import android.net.ConnectivityManager
import com.melrorel.campusshield.App
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/** Fails a request at once when the device has no network, before OkHttp tries to connect. */
class ConnectionInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val connectivity = App.applicationContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (connectivity.activeNetworkInfo?.isConnected != true) {
            throw IOException("No network connection")
        }
        return chain.proceed(chain.request())
    }
}
