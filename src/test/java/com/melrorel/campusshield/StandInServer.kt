package com.melrorel.campusshield

import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/**
 * Starts the stand-in server of stubs/server once for the test JVM and points the app's API and hub
 * settings at it. Also reads and resets its state for the tests.
 */
object StandInServer {
    val url: String by lazy {
        val script = File("stubs/server/server.js").absoluteFile
        val process = ProcessBuilder("node", script.path, "0", "--exit-on-stdin-close")
            .redirectError(ProcessBuilder.Redirect.INHERIT).start()
        val reader = process.inputStream.bufferedReader()
        val line = reader.readLine() ?: error("stand-in server did not start")
        val base = line.substringAfter("listening on ").trim()
        Thread {
            reader.lineSequence().forEach { output.add(it) }
        }.apply { isDaemon = true }.start()
        System.setProperty("melrorel.api.url", base)
        System.setProperty("melrorel.hub.url", base)
        base
    }

    /** What the server printed after its start line (for example the verification codes it sent). */
    val output: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())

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
