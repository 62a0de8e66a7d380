/*
 * Base for services that open a SignalR hub connection when started and report the outcome to
 * subclasses. Each start command opens the connection and launches a main-scope coroutine that
 * polls its state. The coroutine calls onSignalRTimeout if the hub never connects, or
 * onSignalRConnectionSuccess once it does. Destroying the service cancels the polling and closes
 * the connection.
 */
package com.melrorel.campusshield.helpers

import android.app.Service
import android.content.Intent
import com.microsoft.signalr.HubConnectionState
import com.melrorel.shared.services.SignalRService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

abstract class SignalRBase : Service(){
    val scope: CoroutineScope = MainScope()
    protected var signalRService = SignalRService("mass")

    /**
     * Set to true only after the poll sees a CONNECTED state; nothing here resets it.
     */
    protected var hasConnectedToHub = false

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Timber.d("onStartCommand SignalRBase")
        initiateHubConnection()
        // A sticky return asks the system to recreate the service after it is killed, which opens
        // the connection again.
        return START_STICKY
    }

    private fun initiateHubConnection(){
        signalRService.openConnection()

        scope.launch {
            //polls every 100 ms until the hub is connected
            var elapsedMs = 0
            while(signalRService.hubConnection.connectionState != HubConnectionState.CONNECTED){
                delay(100)
                Timber.e("still not connected to signal r")
                // The timeout fires after 101 polls, about 10.1 s.
                elapsedMs += 100

                //gives up after about 10 seconds
                if(elapsedMs > 10000){
                    Timber.e("Failed to connect to signalR hub")
                    onSignalRTimeout()
                    return@launch
                }
            }

            if(signalRService.hubConnection.connectionState == HubConnectionState.CONNECTED) {
                hasConnectedToHub = true
                Timber.e("CONNECTED TO SIGNALR")
           try {
                // Exceptions from the subclass hook are logged here so they do not propagate out
                // of the coroutine.
                onSignalRConnectionSuccess()
              }catch (e: Exception){
               Timber.e("Exception in onSignalRConnectionSuccess ${e.message}")
           }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Timber.d("destroy service")
       scope.cancel()
       signalRService.closeConnection()
    }

    abstract fun onSignalRTimeout()
    abstract fun onSignalRConnectionSuccess()
}
