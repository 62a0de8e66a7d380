package com.melrorel.campusshield

import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/**
 * Starts the stand-in server of stubs/server once for the test JVM and points the app's API and hub
 * settings at it. Also reads and resets its state for the tests.
 */
object StandInServer {
    /** One server for the whole test JVM: Robolectric loads this object again in each sandbox. */
    val url: String by lazy { System.getProperty("melrorel.stub.url") ?: start() }

    private fun start(): String {
        val script = File("stubs/server/server.js").absoluteFile
        val process = ProcessBuilder("node", script.path, "0", "--exit-on-stdin-close")
            .redirectError(ProcessBuilder.Redirect.INHERIT).start()
        val reader = process.inputStream.bufferedReader()
        val line = reader.readLine() ?: error("stand-in server did not start")
        val base = line.substringAfter("listening on ").trim()
        // What the server prints later (the codes it sends, for example) goes to the test output.
        Thread { reader.lineSequence().forEach { println("stand-in server: $it") } }.apply { isDaemon = true }.start()
        System.setProperty("melrorel.api.url", base)
        System.setProperty("melrorel.hub.url", base)
        System.setProperty("melrorel.stub.url", base)
        return base
    }

    fun reset() = call("POST", "/__stub/reset")

    /** The server's whole state as JSON text. */
    fun state(): String = call("GET", "/__stub/state")

    fun call(method: String, path: String, body: String? = null): String {
        val connection = URL(url + path).openConnection() as HttpURLConnection
        connection.requestMethod = method
        if (body != null) {
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(body.toByteArray()) }
        }
        return connection.inputStream.bufferedReader().use { it.readText() }
    }
}
