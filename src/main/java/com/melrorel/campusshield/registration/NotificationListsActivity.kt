/*
 * Shows an institution's notification lists with a search filter and sends the ids of the lists
 * marked as joined to the server. onCreate reads the email and institution id from shared
 * preferences, wires the button, search field and recycler, and then getLists fetches the user's
 * joined ids and the institution's lists and flags the matches. fullNotificationList keeps every
 * fetched item, while notificationList is what the current adapter shows; searchList replaces it
 * with a filtered copy and builds a new adapter. setUserLists reads the flags from the full list
 * and, on success, either continues registration through goToNext or closes the screen.
 */
package com.melrorel.campusshield.registration

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melrorel.campusshield.MainActivity
import com.melrorel.campusshield.R
import com.melrorel.campusshield.dataAdapters.NotificationListAdapter
import com.melrorel.campusshield.databinding.ActivityNotificationListsBinding
import com.melrorel.campusshield.helpers.Base
import com.melrorel.shared.api.ApiResultHandler
import com.melrorel.shared.api.MelroRelApiService
import com.melrorel.shared.models.GetUserListIdsParams
import com.melrorel.shared.models.NotificationList
import com.melrorel.shared.models.SetUserListParams
import com.squareup.picasso.Picasso
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

class NotificationListsActivity : Base() {
    private lateinit var binding: ActivityNotificationListsBinding
    /**
     * Read with getInt and a default of 0, so after onCreate it is never null; a missing
     * preference yields 0.
     */
    var institutionId: Int? = null
    /**
     * Taken from the launching intent; it picks the button label, what happens when there are no
     * lists, where a successful save leads, and whether back is allowed.
     */
    private var isFromRegistration: Boolean = false

    // API Communication
    val apiService = MelroRelApiService.melroRelApi

    // User Variables
    var email = ""

    // Lists
    var notificationIds =  ""

    // Recycler View Setup and data
    private lateinit var recyclerView: RecyclerView
    private lateinit var viewAdapter: RecyclerView.Adapter<*>
    private lateinit var viewManager: RecyclerView.LayoutManager
    private val fullNotificationList: MutableList<NotificationList> = mutableListOf()
    /**
     * The list object the current adapter was built on; getLists appends to it, and searchList
     * reassigns it.
     */
    private var notificationList: MutableList<NotificationList> = mutableListOf()
    private var filteredNotificationList: MutableList<NotificationList> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        binding = ActivityNotificationListsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        intent.extras?.let { bundle ->
            isFromRegistration = bundle.getBoolean("isFromRegistration", false)
        }

        val sharedPref = getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE)
        // The elvis keeps the empty default if the stored value comes back null.
        email = sharedPref.getString(getString(R.string.email), "") ?: email
        institutionId = sharedPref.getInt(getString(R.string.institution_id), 0)

        val buttonText = if (isFromRegistration) R.string.continue_text else R.string.update
        binding.setListsButton.text = getString(buttonText)
        binding.setListsButton.setOnClickListener {
            setUserLists()
        }
        binding.setListsButton.setBackgroundColor(Color.parseColor(primaryColor))
        binding.setListsButton.setTextColor(Color.WHITE)
        binding.headerNotificationList.setBackgroundColor(Color.parseColor(primaryColor))
        binding.notificationListSearchBar.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            // Every edit to the search text rebuilds the shown list.
            override fun afterTextChanged(p0: Editable?) {
                searchList()
            }
        })
        viewManager = LinearLayoutManager(this)
        // The adapter holds this exact list object, so items that getLists adds to it later appear
        // after each notifyItemInserted.
        viewAdapter = NotificationListAdapter(notificationList, primaryColor)
        findViewById<RecyclerView>(R.id.notificationListRecycler).apply {
            setHasFixedSize(false)

            // use a linear layout manager
            layoutManager = viewManager

            // specify an viewAdapter
            adapter = viewAdapter

            recyclerView = this
        }

        // The prompt is shown only on API 33 and above, and only when the permission is not yet
        // granted.
        if (ContextCompat.checkSelfPermission(
                this, Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            requestPermission.launch(Manifest.permission.POST_NOTIFICATIONS)
        }

        getLists()
    }

    /**
     * Registered as a property initializer, so the launcher exists before the activity starts; the
     * grant result is ignored.
     */
    private val requestPermission = registerForActivityResult(
        ActivityResultContracts.RequestPermission()) { isGranted ->
    }

    private fun getLists()
    {
        scope.launch(Dispatchers.Main) {
            institutionId?.let {
                val userListsResponse = ApiResultHandler().safeApiCall(
                    call = {
                        apiService.getUserListIdsAsync(GetUserListIdsParams(institutionId!!, email)).await()
                    },
                    errorMessage = "Error getting user lists",
                )
                // If the first call gave null, listIds is null and no list gets flagged. A value
                // such as "4,9" splits to ["4","9"], and whole strings are compared, so id 14 does
                // not match "4".
                val listIds = userListsResponse?.listIds?.split(",")

                val institutionListsResponse = ApiResultHandler().safeApiCall(
                    call = {
                        apiService.getNotificationListsAsync(institutionId!!).await()
                    },
                    errorMessage = "Error getting institution lists",
                )

                // With no lists, registration moves straight on; otherwise a dialog that cannot be
                // cancelled or touched away closes the screen on OK.
                if (institutionListsResponse.isNullOrEmpty())
                {
                    if (isFromRegistration)
                    {
                        goToNext()
                    }
                    else
                    {
                        val alertDialogBuilder = AlertDialog.Builder(this@NotificationListsActivity)
                            .setTitle(getString(R.string.error_title_no_groups))
                            .setMessage(getString(R.string.error_no_groups))
                        alertDialogBuilder.setPositiveButton(getString(R.string.ok)) { _, _ ->
                            finish()
                        }
                        val alertDialog = alertDialogBuilder.create()
                        alertDialog.setCancelable(false)
                        alertDialog.setCanceledOnTouchOutside(false)
                        alertDialog.show()
                    }
                }
                // Each item goes into both lists, so later filtering still sees it and the adapter
                // gets one insert per item.
                institutionListsResponse?.forEach {
                    if (listIds?.contains(it.id.toString()) == true) {
                        it.hasBeenJoined = true
                    }
                    fullNotificationList.add(it)
                    notificationList.add(it)
                    // Position is the new last index; the third item added is inserted at 2.
                    viewAdapter.notifyItemInserted(notificationList.size - 1)
                }
            }
        }
    }

    private fun searchList()
    {
        // afterTextChanged runs on the UI thread, so this block runs at once, before the adapter
        // is rebuilt below.
        this.runOnUiThread()
        {
            val query = binding.notificationListSearchBar.text.toString()
            Timber.d("SEARCHING: query: $query")
            if (query != "")
            {
                // Case-insensitive substring match on the name; for example, "sport" matches
                // "Sports Updates".
                notificationList = fullNotificationList.filter { item ->
                    item.name.contains(query, ignoreCase = true)
                } as MutableList<NotificationList>
            }
            else
            {
                // An empty query shows the full list itself, not a copy.
                notificationList = fullNotificationList
            }
            recyclerView.adapter = null
        }
        // A fresh adapter on the reassigned list; the items are the same objects, so joined flags
        // carry across searches.
        viewAdapter = NotificationListAdapter(notificationList, primaryColor)
        recyclerView = findViewById<RecyclerView>(R.id.notificationListRecycler).apply {
            setHasFixedSize(false)
            layoutManager = viewManager
            adapter = viewAdapter
        }
        Timber.d("SEARCHING: count in list: ${notificationList.size}")
    }

    /**
     * The logo is reloaded on every resume, and only when a non-blank URL is stored.
     */
    override fun onResume() {
        super.onResume()
        val sharedPref = getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE)
        val faviconUrl = sharedPref.getString(getString(R.string.institution_logo_url), "")
        if (!faviconUrl.isNullOrBlank()) {
            Picasso.get().load(faviconUrl).into(binding.notificationHeaderLogo)
        }
    }

    private fun setUserLists() {
        // Disabled so a second tap cannot send a duplicate request; it is re-enabled only when the
        // save fails.
        binding.setListsButton.isEnabled = false
        val notificationListIds = mutableListOf<Int>()

        // Every list, not only those a search shows, so hidden joined lists stay joined.
        fullNotificationList.forEach {
            if (it.hasBeenJoined) {
                notificationListIds.add(it.id)
            }
        }

        notificationIds = notificationListIds.joinToString(separator = ",")
        // The request uses the email and institution id read in onCreate, with 0 if the id is
        // null.
        scope.launch(Dispatchers.Main) {
            val response = ApiResultHandler().safeApiCall(
                call = {
                    apiService.setUserListsAsync(SetUserListParams(
                        institutionId = institutionId ?: 0,
                        email = email,
                        listIds = notificationIds
                    )).await()
                },
                errorMessage = "Error setting user lists",
            )
            // A null response or success=false counts as failure and leaves the user on this
            // screen.
            if (response != null && response.success) {
                if (isFromRegistration) {
                    goToNext()
                } else {
                    finish()
                }
            } else {
                binding.setListsButton.isEnabled = true
            }
        }
    }

    /**
     * During registration back does nothing, so the user must submit a selection to leave.
     */
    override fun onBackPressed() {
        if (isFromRegistration)
            return
        super.onBackPressed()
    }

    /**
     * Removes the stored secure PIN, since putting null removes the key, then opens MainActivity
     * with registration and permission flags; this activity is not finished here.
     */
    private fun goToNext() {
        val sharedPref = getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE)
        val editor = sharedPref.edit()
        editor.putString(getString(R.string.secure_pin), null)
        editor.apply()
        val intent = Intent(this@NotificationListsActivity, MainActivity::class.java)
        intent.putExtra("isRegistration", true)
        intent.putExtra("requestPermissions", true)
        startActivity(intent)
    }
}
