/*
 * Relays chat messages for one session over a SignalR hub and delivers incoming ones to the app as
 * broadcasts. onStartCommand records the session id from the start intent and marks a subscription
 * as pending. When the base class reports a connection, the hub listener is registered and the
 * client subscribes to that session. Matching "mobileChat" messages become "incoming-chat"
 * broadcasts, and a timeout sends "failed-connection". Bound clients reach sendChat through
 * LocalBinder.
 */
package com.melrorel.campusshield.services

import android.content.Intent
import android.os.Binder
import android.os.IBinder
import com.microsoft.signalr.HubConnectionState
import com.melrorel.campusshield.helpers.SignalRBase
import com.melrorel.shared.models.Chat
import com.squareup.moshi.Moshi
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import timber.log.Timber

class ChatService : SignalRBase() {

    private val binder: IBinder = LocalBinder()
    /**
     * True from start until connection success; together with hasSubscribedToGroup it decides
     * whether sendChat may proceed.
     */
    private var subscribing: Boolean = false
    private var hasSubscribedToGroup: Boolean = false
    private var sessionId: String? = null

    override fun onBind(intent: Intent): IBinder? {
        Timber.tag("ChatService")
        return binder
    }

    override fun onSignalRConnectionSuccess() {
        setListenersForHub() // Set all of our listeners
        signalRService.hubConnection.send("SubscribeToMobileChat", sessionId)
        subscribing = false
        hasSubscribedToGroup = true
    }

    override fun onSignalRTimeout() {
        broadcastFailedConnection()
        hasSubscribedToGroup = false
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Timber.d("Started Chat Service")

        subscribing = true
        sessionId  = intent?.extras?.getString("sessionId")

        return super.onStartCommand(intent, flags, startId)
    }

    private fun setListenersForHub() {
        // Register our handlers, only chats for the current session are broadcast.
        signalRService.hubConnection.on("mobileChat", { sender: String?, message: String?, userType: String?, session: String? ->

            Timber.d("Recieved a chat: $sender - $message, UserType: $userType, Session: $session")

            // Kotlin == treats two nulls as equal, so without a sessionId, chats that carry no
            // session are also broadcast.
            if (session == sessionId) {
                // The timestamp is the local receive time in UTC, formatted by Joda as ISO 8601,
                // not a time sent by the hub.
                val created = DateTime.now(DateTimeZone.UTC).toString()
                broadcastIncomingChat(message!!, userType!!, created)
            }
        }, String::class.java, String::class.java, String::class.java, String::class.java)
    }

    fun sendChat(chat: Chat): Boolean {
        hasConnectedToHub = signalRService.hubConnection.connectionState == HubConnectionState.CONNECTED
        Timber.d("has connected ? ${hasConnectedToHub}")
        if (!hasConnectedToHub) {

            // TODO: Notify User we are disconnected..
            return false
        }

        // Blocks sends only while a subscription is pending: after onStartCommand the flags are
        // true and false, so sending fails; after connection success they are false and true, so
        // it proceeds.
        if (subscribing && !hasSubscribedToGroup) {
            return false
        }
        val moshi = Moshi.Builder().build()
        val jsonAdapter = moshi.adapter(Chat::class.java)
        val json = jsonAdapter.toJson(chat)
        try {
            signalRService.hubConnection.send("MobileChat", json)
        } catch (e: Exception){
            Timber.e("Exception to chat attempt ${e.message}")
        }
        // True means only that a send was attempted, since an exception from send is logged and
        // swallowed.
        return true
    }

    private fun broadcastIncomingChat(message: String, userType: String, created: String) {
        val intent = Intent("incoming-chat")
        intent.putExtra("message", message)
        intent.putExtra("userType", userType)
        intent.putExtra("created", created)
        sendBroadcast(intent)
    }

    private fun broadcastFailedConnection() {
        val intent = Intent("failed-connection")
        sendBroadcast(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        Timber.d("destroy service")
    }

    inner class LocalBinder : Binder() {
        val serverInstance: ChatService
            get() = this@ChatService
    }

}
