/*
 * Shows a list of chat previews, loaded from the API each time the fragment resumes and again
 * whenever a "new-chat" broadcast arrives while it is resumed. onAttach sets the primary color
 * before onCreate passes it to the adapter. onCreateView binds the views and stores the context
 * that onResume and onPause use to register and unregister the receiver. getChats refills the
 * chats list in place and tells the adapter about each change.
 */
package com.melrorel.campusshield.main

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melrorel.campusshield.dataAdapters.ChatListAdapter
import com.melrorel.campusshield.databinding.FragmentChatBinding
import com.melrorel.shared.api.ApiResultHandler
import com.melrorel.shared.api.MelroRelApiService
import com.melrorel.shared.helpers.AppColors
import com.melrorel.shared.helpers.getOffsetGrey
import com.melrorel.shared.models.Chat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class ChatFragment : Fragment() {
    private lateinit var viewAdapter: RecyclerView.Adapter<*>
    private lateinit var viewManager: RecyclerView.LayoutManager
    private var listener: OnFragmentInteractionListener? = null
    private var param1: String? = null
    private var param2: String? = null
    private lateinit var binding: FragmentChatBinding
    private lateinit var recyclerView: RecyclerView
    val apiService = MelroRelApiService.melroRelApi
    private lateinit var ctx: Context
    /**
     * Placeholder only; onAttach replaces it, and Fragment runs onAttach before onCreate, so the
     * adapter gets the app color.
     */
    private var primaryColor = "#000000"

    private val chats = mutableListOf<Chat>()
    /**
     * Holds the running load so a newer call to getChats can cancel it.
     */
    private var chatsJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewManager = LinearLayoutManager(context)
        viewAdapter =
            ChatListAdapter(
                chats,
                primaryColor
            )

        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = FragmentChatBinding.inflate(inflater,container,false)
        // Color.parseColor throws IllegalArgumentException if primaryColor is not a parsable color
        // string.
        binding.chatPreviewBackground.setBackgroundColor(getOffsetGrey(Color.parseColor(primaryColor)))
        // Broadcasts a "feature-click" intent with feature "chat" rather than opening a chat from
        // here.
        binding.buttonNewChat.setOnClickListener {
            val featureCallIntent = Intent("feature-click")
            featureCallIntent.putExtra("feature", "chat")
            requireContext().sendBroadcast(featureCallIntent)
        }

        // The layout manager made in onCreate is replaced here by one built from the view's
        // context.
        recyclerView = binding.chatPreviewRecycler.apply {
            // use this setting to improve performance if you know that changes
            // in content do not change the layout size of the RecyclerView
            setHasFixedSize(true)

            // use a linear layout manager
            layoutManager = LinearLayoutManager(context).also { viewManager = it }

            // specify an viewAdapter
            adapter = viewAdapter
        }
        // onResume and onPause use ctx, so they rely on onCreateView having run first.
        ctx = inflater.context

        return binding.root
    }

    private fun getChats() {
        // Cancelling first stops two loads from clearing and appending to the same list at once.
        chatsJob?.cancel()
        // Runs on the main dispatcher because it changes the adapter and views directly.
        chatsJob = CoroutineScope(Dispatchers.Main).launch {

            // The old entries are removed and the adapter is told before the request, so stale
            // chats are not shown while it waits.
            this@ChatFragment.chats.clear()
            viewAdapter.notifyDataSetChanged()

            val apiResultHandler = ApiResultHandler()

            // Make the API call
            val chats = apiResultHandler.safeApiCall(
                { apiService.getUniqueChatsAsync().await() },
                "Error getting institution lists"
            )

            // A null or empty result adds nothing. Each chat is appended and announced at its new
            // index, so the third chat added notifies position 2.
            chats?.takeUnless { it.isEmpty() }?.forEach { chat ->
                this@ChatFragment.chats.add(chat)
                viewAdapter.notifyItemInserted(this@ChatFragment.chats.size - 1)  // Notify the adapter about the new item
            }

            // The zero-chats text is visible only when the load left the list empty.
            binding.textZeroChats.visibility = if (this@ChatFragment.chats.isEmpty()) View.VISIBLE else View.GONE

        }
    }

    override fun onResume() {
        super.onResume()
        // RECEIVER_NOT_EXPORTED keeps other apps from delivering "new-chat" here. onPause
        // unregisters it, so one registration is active per resume.
        ContextCompat.registerReceiver(ctx, mMessageReceiver, IntentFilter("new-chat"), ContextCompat.RECEIVER_NOT_EXPORTED)
        getChats()
    }

    override fun onPause() {
        super.onPause()
        ctx.unregisterReceiver(mMessageReceiver)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        primaryColor = AppColors(context).getAppColorPrimary()
        // A host that does not implement the interface makes attaching fail with a
        // RuntimeException.
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    interface OnFragmentInteractionListener

    /**
     * Any "new-chat" broadcast reloads the whole list instead of adding only the new chat.
     */
    private val mMessageReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            getChats()
        }
    }


    companion object {

        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            ChatFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
