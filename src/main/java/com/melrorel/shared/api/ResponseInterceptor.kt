package com.melrorel.shared.api

import java.nio.charset.Charset

import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

import timber.log.Timber

/**
 * Turns HTML responses and any failure during the call into empty-bodied responses with codes 419
 * and 420, so callers see a status code instead of an HTML page or an exception.
 */
internal class ResponseInterceptor: Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        Timber.tag("Interceptor")

        val request: Request = chain.request()

        return try {
            val response = chain.proceed(request)

            val responseBody = response.body()
            if (responseBody != null) {
                val source = responseBody.source()
                // Pulls the entire body into memory before checking it, so even a large download
                // is held in full here.
                source.request(Long.MAX_VALUE) // Buffer the entire body.
                val buffer = source.buffer

                val contentType = responseBody.contentType()
                // Uses the Content-Type charset if the header names one. If the header has no
                // charset it falls back to UTF-8, and if there is no Content-Type at all it uses
                // the platform default.
                val charset: Charset = contentType?.charset(Charset.forName("UTF-8")) ?: Charset.defaultCharset()

                // Reads a clone so the original buffer stays unconsumed and the body can still be
                // parsed downstream. A body that contains an "<html" tag opening, in any case,
                // anywhere, even inside a JSON string value, is replaced.
                if (buffer.clone().readString(charset).contains("<html", ignoreCase = true)) {
                    // Response.Builder needs request, protocol, code and message set before build.
                    // The body is left empty, so the caller gets no content with the 419.
                    return Response.Builder()
                            .code(419)
                            .protocol(Protocol.HTTP_2)
                            .message("Unknown API endpoint")
                            .body(ResponseBody.create(MediaType.get("text/html; charset=utf-8"), ""))
                            .request(chain.request())
                            .build()
                }
            }

            response
        } catch (t: Throwable) {
            Timber.e("Connection Intercepter: " + t.message)
            Response.Builder()
                    .code(420)
                    .protocol(Protocol.HTTP_2)
                    .message("Something went in ResponseInterceptor")
                    .body(ResponseBody.create(MediaType.get("text/html; charset=utf-8"), ""))
                    .request(chain.request())
                    .build()
        }
    }
}
