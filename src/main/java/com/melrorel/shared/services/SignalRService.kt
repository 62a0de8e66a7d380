/*
 * Holds one SignalR hub connection to the given route under a base URL. openConnection starts that
 * connection on a background task and returns before the start finishes. send calls the hub method
 * "Test" with one message, and closeConnection stops the hub.
 */
package com.melrorel.shared.services

import android.os.AsyncTask
import com.microsoft.signalr.HubConnection
import com.microsoft.signalr.HubConnectionBuilder
import timber.log.Timber

class SignalRService(route: String) {
    val hubConnection: HubConnection
    var mobileAuthToken: String? = null

    init {
        val url = baseRepositoryURL
        hubConnection = HubConnectionBuilder.create("$url/$route").build()
        Timber.tag(TAG)
        Timber.d("MelroRel API Initialized")
    }

    fun openConnection() {
        val connect = HubConnectionTask()
        connect.execute(hubConnection)
    }

    fun send(message: String) {
        hubConnection.send("Test", message)
    }

    fun closeConnection() {
        hubConnection.stop()
    }

    // Starts the hub connection off the main thread.
    class HubConnectionTask : AsyncTask<HubConnection, Void?, Void?>() {
        override fun onPreExecute() {
            super.onPreExecute()
        }

        override fun doInBackground(vararg hubConnections: HubConnection): Void? {
            val hubConnection = hubConnections[0]
            (try {
                // blockingAwait keeps the worker thread waiting until the start completes. A
                // failure is only logged, so the caller sees no error and the hub stays unstarted.
                hubConnection.start().blockingAwait()
            } catch (e: Exception) {
                Timber.d("Could not connect to signalr. " + e.message)
            })
            return null

        }
    }

    companion object {
        private val TAG = SignalRService::class.java.simpleName

        /**
         * This value is read once, when the class is initialised, so setting the property after
         * that has no effect.
         */
        private val baseRepositoryURL = System.getProperty("melrorel.hub.url", "https://portal.dispatch.example")
    }
}
