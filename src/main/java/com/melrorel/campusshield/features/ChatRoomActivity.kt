/*
 * Shows one chat session's messages in a list and sends new ones, either through a bound
 * ChatService for an existing session or by starting TipService for a new one. For an existing
 * session, onCreate loads the history with getChats and then starts and binds ChatService through
 * initializeChatRoom. Messages that arrive as "incoming-chat" broadcasts are appended to the chats
 * list that the adapter renders. For a new chat, the first message waits in storedChat until a
 * "tip-response" broadcast supplies a sessionId; the room is then bound and the message resent. A
 * Handler runnable redraws the list periodically, and the lifecycle callbacks register receivers,
 * unbind and stop the service.
 */
package com.melrorel.campusshield.features

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melrorel.campusshield.MainActivity
import com.melrorel.campusshield.R
import com.melrorel.campusshield.dataAdapters.ChatRoomAdapter
import com.melrorel.campusshield.databinding.ActivityChatRoomBinding
import com.melrorel.campusshield.helpers.Base
import com.melrorel.campusshield.services.ChatService
import com.melrorel.campusshield.services.TipService
import com.melrorel.shared.api.ApiResultHandler
import com.melrorel.shared.api.MelroRelApiService
import com.melrorel.shared.helpers.getOffsetGrey
import com.melrorel.shared.models.Chat
import com.melrorel.shared.models.GetChatRoomParams
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

class ChatRoomActivity : Base() {
    /**
     * True only between onServiceConnected and an unbind or disconnect; the retry loop checks it
     * before reading mService, and onStop and onNewIntent check it before unbinding.
     */
    var mBound: Boolean = false
    val apiService = MelroRelApiService.melroRelApi
    private lateinit var mHandler: Handler
    private lateinit var mRunnable : Runnable
    private var chatsJob: Job? = null
    private lateinit var viewAdapter: RecyclerView.Adapter<*>
    private lateinit var viewManager: RecyclerView.LayoutManager
    private lateinit var recyclerView: RecyclerView
     /**
      * Null until it is set from the intent extras or a tip-response broadcast; outgoing chats use
      * "" while it is null, but getChats asserts it is non-null.
      */
     var sessionId: String ? = null
    private lateinit var binding: ActivityChatRoomBinding
    /**
     * The same list instance is handed to ChatRoomAdapter, so it is only mutated in place,
     * followed by an adapter notification, and never reassigned.
     */
    private var chats: MutableList<Chat> = ArrayList()
    lateinit var mService: ChatService
    /**
     * Holds the first message of a new chat until the tip response gives it a sessionId to be
     * resent with.
     */
    var storedChat: Chat? = null
    private var isNewChat = false
    /**
     * "nonEmergency" and "emergency" choose the title in showChatType and the category in
     * initiateNewTip; any other value leaves the title unchanged.
     */
    private var chatType = "nonEmergency"
    // A chat opened from a push or a chat notification has no "chatType"; its history gives it.
    private var chatTypeFromHistory = false

    /**
     * Builds a Chat from the broadcast extras with userId 0 and the current sessionId and
     * chatType; a missing message or userType becomes "".
     */
    private val incomingChatReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val message : String = intent.getStringExtra("message") ?: ""
            val userType: String = intent.getStringExtra("userType") ?: ""
            val created: String? = intent.getStringExtra("created")
            val chat = Chat(message, userType, 0, created, sessionId ?: "", chatType)
            chats.add(chat)
            // With 5 chats after the add, index 4 is announced as inserted and scrolled to.
            viewAdapter.notifyItemInserted(chats.size - 1)
            recyclerView.smoothScrollToPosition(chats.size - 1)
            Timber.d("Receiver Got message: $message")
        }
    }

    private val tipResponseReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            sessionId = intent.getStringExtra("sessionId")
            // Clearing isNewChat makes later sends go to mService instead of starting another tip.
            isNewChat = false
            Timber.d("initializeNewCHatRoom")
           initializeChatRoom()
            if (storedChat != null) {
                // Assumes the broadcast carries a sessionId; the stored message is stamped with it
                // before it is resent.
                storedChat!!.sessionId = sessionId!!
                // Retry sending the stored message until the chat service is bound and accepts it
                GlobalScope.launch(Dispatchers.Main) {
                    // Polls every 500 ms on the main thread until the service is bound and
                    // sendChat returns true, or the screen is destroyed. mBound is checked first so
                    // mService is never read before onServiceConnected has set it.
                    while (!isDestroyed) {
                        Timber.d("Waiting for chat connection : has bound ? $mBound")
                        if (mBound && mService.sendChat(storedChat!!)) {
                            break
                        }
                        delay(500)
                    }
                }

            }

        }
    }

    private val failedConnectionReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Timber.e("Failed to connect and join group.")
            // Finishing the screen leads to onDestroy, which stops ChatService.
            finish()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityChatRoomBinding.inflate(
            layoutInflater
        )
        val view = binding.root
        setContentView(view)
        Timber.tag("ChatRoom")
        // With no extras the defaults stay: no session, not a new chat, "nonEmergency".
        val extras = intent.extras
        if (extras != null) {
            sessionId = extras.getString("sessionId")
            isNewChat = extras.getBoolean("isNewChat", false)
            val passedChatType = extras.getString("chatType")
            chatType = passedChatType ?: "nonEmergency"
            chatTypeFromHistory = passedChatType == null
        }

        showChatType()



        // The warning is shown only for a new chat and is hidden again once initiateNewTip sends
        // the first message.
        binding.locationWarning.visibility = if (isNewChat) View.VISIBLE else View.GONE

        binding.chatHeader.setBackgroundColor(Color.WHITE)
        binding.chatRecycler.setBackgroundColor(
            getOffsetGrey(Color.parseColor(primaryColor))
        )
        binding.titleChatRoom.setTextColor(Color.parseColor(primaryColor))
        binding.buttonLeaveChat.setTextColor(Color.parseColor(primaryColor))
        if (resources.getBoolean(R.bool.is_right_to_left)) {
            // Right-to-left layouts point the back chevron to the right.
            binding.buttonLeaveChat.text = getString(R.string.fa_chevron_right)
        }
        binding.buttonLeaveChat.setOnClickListener {
            // go to the main activity
            val intent = Intent(this, MainActivity::class.java)
            intent.putExtra("gotoChat", true)
            startActivity(intent)
        }

        viewManager = LinearLayoutManager(this)
        viewAdapter = ChatRoomAdapter(chats, primaryColor)
        recyclerView = binding.chatRecycler.apply {
            setHasFixedSize(false)

            // A recycled-view limit of 0 for both row types means row views are never reused from
            // the pool.
            recycledViewPool.setMaxRecycledViews(ChatRoomAdapter.TYPE_APPUSER, 0)
            recycledViewPool.setMaxRecycledViews(ChatRoomAdapter.TYPE_OTHER, 0)

            layoutManager = viewManager
            adapter = viewAdapter
        }
        // History and the service are loaded only for an existing, non-blank session; a new chat
        // waits for the tip response instead.
        if (!isNewChat && !sessionId.isNullOrBlank()) {
            getChats()
            initializeChatRoom()
        }

        binding.chatMessage.backgroundTintList = ColorStateList.valueOf(
            Color.parseColor(primaryColor)
        )
        binding.buttonSendChat.setTextColor(Color.parseColor(primaryColor))

        binding.buttonSendChat.setOnClickListener {
            if (binding.chatMessage.text.isNullOrBlank()) return@setOnClickListener
            val sharedPref = this.getSharedPreferences(
                getString(R.string.preference_file_key),
                Context.MODE_PRIVATE
            )
            // Falls back to 0 when no user id is stored.
            val userId = sharedPref.getInt(getString(R.string.user_id), 0)
            val chat = Chat(
                binding.chatMessage.text.toString(), "appuser", userId, null, sessionId ?: "", chatType
            )

            // A new chat becomes a tip; otherwise the message goes to mService if it was ever set,
            // which is a weaker check than mBound. If neither applies, the text stays in the box.
            if (isNewChat) {
                initiateNewTip(chat)
            } else if (::mService.isInitialized) {
                mService.sendChat(chat)
            } else {
                return@setOnClickListener
            }

            // The box is cleared only when the message was handed off.
            binding.chatMessage.setText("")
        }
    }
    /**
     * Called when the activity is already running and receives a new intent;
     * resets the displayed chats and reconnects to the chat room of the given session.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val extras = intent?.extras
        if (extras != null) {
            sessionId = extras.getString("sessionId")
            isNewChat = extras.getBoolean("isNewChat", false)
            val passedChatType = extras.getString("chatType")
            chatType = passedChatType ?: "nonEmergency"
            chatTypeFromHistory = passedChatType == null
        }
        showChatType()

        // The size is captured before clearing so that the removal notification covers every old
        // row.
        val size = chats.size
        chats.clear()

        viewAdapter.notifyItemRangeRemoved(0, size)
        // The previous session's service is stopped and unbound before initializeChatRoom starts
        // one for the new sessionId.
        stopService(Intent(this, ChatService::class.java))
        if (mBound) {
            unbindService(connection)
            mBound = false
        }

        getChats()

        initializeChatRoom()
    }

    override fun onResume() {
        super.onResume()

        // Receivers are live only while the screen is resumed, so broadcasts sent during a pause
        // are not seen here.
        registerLocalReceiver(incomingChatReceiver, IntentFilter("incoming-chat"))
        registerLocalReceiver(tipResponseReceiver, IntentFilter("tip-response"))
        registerLocalReceiver(failedConnectionReceiver, IntentFilter("failed-connection"))
        // The timestamp refresh restarts only once getChats or initiateNewTip has created the
        // handler and runnable.
        if (::mHandler.isInitialized && ::mRunnable.isInitialized) {
            mHandler.removeCallbacks(mRunnable)
            mHandler.postDelayed(mRunnable, 1500)
        }
    }

    private fun registerLocalReceiver(receiver: BroadcastReceiver, filter: IntentFilter) {
        ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    override fun onPause() {
        super.onPause()
        unregisterReceiver(incomingChatReceiver)
        unregisterReceiver(tipResponseReceiver)
        unregisterReceiver(failedConnectionReceiver)
        // The catch covers mHandler or mRunnable never having been initialized.
        try {
            mHandler.removeCallbacks(mRunnable)
        } catch (e: Exception) {
            Timber.e("Error when stopping chat timestamps handler: $e")
        }
    }

    private fun getChats(){
        // Cancelling any earlier load keeps two loads from both appending to chats.
        chatsJob?.cancel()
        chatsJob = scope.launch(Dispatchers.Main) {
            val apiResultHandler = ApiResultHandler()
            val response = apiResultHandler.safeApiCall(
                call = { apiService.getChatRoomAsync(GetChatRoomParams(sessionId!!)).await() },
                errorMessage = "Error getting chat room"
            )
            // A null or empty response leaves both the list and the refresh timer untouched.
            if(response!=null && response.isNotEmpty()) {
                for (chat in response) {
                    chats.add(chat)
                }
                viewAdapter.notifyDataSetChanged()
                if (chatTypeFromHistory) {
                    // The type of the last message in the history sets the title.
                    chatType = response.last().type
                    showChatType()
                }

                // On the first load mHandler is uninitialized, so removeCallbacks throws and the
                // catch creates the Handler; on later loads it cancels the old runnable.
                try {
                    mHandler.removeCallbacks(mRunnable)
                } catch (e: Exception) {
                    mHandler = Handler()
                }

                // Redraws the whole list every 10 s, first after 1.5 s, to refresh chat
                // timestamps. onPause and onStop remove it, and onResume posts it again.
                mRunnable = Runnable {
                    viewAdapter.notifyDataSetChanged()
                    mHandler.postDelayed(mRunnable, 10000L)
                }
                mHandler.postDelayed(mRunnable, 1500)

                // Waits 1 s before scrolling to the last index, size - 1.
                delay(1000)
                recyclerView.smoothScrollToPosition(chats.size - 1)
            }
        }
    }

    private fun showChatType() {
        if (chatType == "nonEmergency") {
            binding.titleChatRoom.text = getString(R.string.non_emergency_tips)
        } else if (chatType == "emergency") {
            binding.titleChatRoom.text = getString(R.string.emergency_services)
        }
    }

    /**
     * startService keeps the service running apart from the binding; bindService with
     * BIND_AUTO_CREATE delivers onServiceConnected later. The service receives the sessionId as an
     * extra.
     */
    private fun initializeChatRoom(){
        val chatRoomIntent = Intent(this, ChatService::class.java)
        chatRoomIntent.putExtra("sessionId", sessionId)
        startService(chatRoomIntent)
        bindService(chatRoomIntent, connection, BIND_AUTO_CREATE)
    }

    private val connection = object : ServiceConnection {
        override fun onServiceDisconnected(name: ComponentName) {
            mBound = false
        }
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            // Assumes ChatService returns its LocalBinder; mService is set before mBound so that
            // the retry loop never sees a bound flag without a service.
            val binder = service as ChatService.LocalBinder
            mService = binder.serverInstance
            mBound = true
        }
    }

    private fun initiateNewTip(chat: Chat) {
        storedChat = chat
        binding.locationWarning.visibility = View.GONE
        // The category label follows chatType, with fixed text for any other value.
        val categoryName = if (chatType == "nonEmergency") {
            getString(R.string.non_emergency_chat)
        } else if (chatType == "emergency") {
            getString(R.string.emergency_chat)
        } else {
            "Quick Tip via Chat"
        }
        val intentService = Intent(this, TipService::class.java)
        intentService.putExtra("message", chat.message)
        // The tip is sent non-anonymous with location, category id 0 and no attachments;
        // tipResponseReceiver later picks up the resulting sessionId.
        intentService.putExtra("anonymous", false)
        intentService.putExtra("sendLocation", true)
        intentService.putExtra("categoryName", categoryName)
        intentService.putExtra("categoryId", 0)
        intentService.putExtra("attachmentIds", "")
        startService(intentService)

        // This uses the same create-on-first-use Handler pattern as getChats and starts the
        // refresh even before any history exists.
        try {
            mHandler.removeCallbacks(mRunnable)
        } catch (e: Exception) {
            mHandler = Handler()
        }

        mRunnable = Runnable {
            viewAdapter.notifyDataSetChanged()
            mHandler.postDelayed(mRunnable, 10000L)
        }
        mHandler.postDelayed(mRunnable, 1500)
    }

    override fun onStop() {
        super.onStop()
        // onStop unbinds but leaves the started service running; onDestroy and onNewIntent are the
        // places that stop it.
        if (mBound) {
            unbindService(connection)
            mBound = false
        }
        try {
            mHandler.removeCallbacks(mRunnable)
        } catch (e: Exception) {
            Timber.d("Error when stopping chat timestamps handler: ${e.message}")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Timber.d( "destroying chat activity")
        // Stops ChatService for any session when the screen is destroyed.
        stopService(Intent(this, ChatService::class.java))
    }
}
