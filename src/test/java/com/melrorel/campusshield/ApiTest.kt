/*
 * Checks the API plumbing that every screen's calls depend on. ResponseInterceptor must turn HTML
 * answers and connection failures into the status codes 419 and 420. ApiResultHandler.safeApiCall
 * must reduce any outcome to a body or null. A configured auth token must let later calls through,
 * and Store must round-trip institution settings and features.
 */
package com.melrorel.campusshield

import com.melrorel.shared.Preferences.Store
import com.melrorel.shared.api.ApiResultHandler
import com.melrorel.shared.api.MelroRelApiService
import com.melrorel.shared.api.ResponseInterceptor
import com.melrorel.shared.models.InstitutionFeatures
import com.melrorel.shared.models.InstitutionSettings
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import retrofit2.Response

/** The rules every job's API call rests on. */
class ApiTest : AppTest() {
    /**
     * A bare client with only ResponseInterceptor, so the codes asserted below come from that
     * interceptor alone.
     */
    private fun client() = OkHttpClient.Builder().addInterceptor(ResponseInterceptor()).build()

    @Test
    fun responseInterceptorTurnsHtmlInto419AndFailuresInto420() {
        // Port 0 lets the OS pick a free port, and the server answers every path with an HTML page
        // and status 200.
        val html = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        html.createContext("/") { exchange ->
            val body = "<html>maintenance</html>".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        html.start()
        try {
            val url = "http://127.0.0.1:${html.address.port}/Mobile/CheckIn"
            assertEquals(419, client().newCall(Request.Builder().url(url).build()).execute().code())
        } finally {
            // Stopping inside finally frees the server even if the assertion fails, and it leaves
            // the port closed for the second call.
            html.stop(0)
        }
        // Nothing listens on the stopped server's port any more: the failure becomes a 420.
        val closed = "http://127.0.0.1:${html.address.port}/Mobile/CheckIn"
        // execute() returns a response here instead of throwing, because the interceptor turns the
        // connection failure into one.
        assertEquals(420, client().newCall(Request.Builder().url(closed).build()).execute().code())
    }

    @Test
    fun safeApiCallGivesTheBodyOfASuccessAndNullOtherwise() = runBlocking {
        val api = MelroRelApiService.melroRelApi
        // Without a signed-in user the stand-in server answers 401.
        assertNull(ApiResultHandler().safeApiCall(call = { api.getTipCategoriesAsync().await() }, errorMessage = "tips"))
        assertEquals("ok", ApiResultHandler().safeApiCall(call = { Response.success("ok") }, errorMessage = "x"))
        // An exception thrown by the call is swallowed and reported as null, the same as a failed
        // response.
        assertNull(ApiResultHandler().safeApiCall<String>(call = { throw java.io.IOException("down") }, errorMessage = "x"))
    }

    @Test
    fun configuredTokenIsSentWithEveryLaterCall() = runBlocking {
        // The token is set before the call; without it the same request yields null, as in
        // safeApiCallGivesTheBodyOfASuccessAndNullOtherwise.
        MelroRelApiService.configureMobileAuthToken("seed-token-1001")
        val categories = ApiResultHandler().safeApiCall(
            call = { MelroRelApiService.melroRelApi.getTipCategoriesAsync().await() }, errorMessage = "tips")
        assertNotNull(categories)
        assert(categories!!.isNotEmpty())
    }

    @Test
    fun storeRoundTripsSettingsAndFeatures() {
        val settings = InstitutionSettings(hexColorPrimary = "#123456", emergencyChat = true)
        // Passes only if every field given survives serializing and then deserializing.
        assertEquals(settings, Store().deserializeInstitutionSettings(Store().serializeInstitutionSettings(settings)))
        val features = listOf(InstitutionFeatures(feature = "bus", label = "Shuttle", index = 5, phone = "+15550100000"))
        assertEquals(features, Store().deserializeInstitutionFeatures(Store().serializeInstitutionFeatures(features)))
    }
}
