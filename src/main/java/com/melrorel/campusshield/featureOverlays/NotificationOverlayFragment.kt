/*
 * Shows one received mass notification as an overlay: its title, date and linkified message, a
 * reply button for tip requests, an optional emergency slider child fragment and, for safety
 * polls, a safe/unsafe response panel. newInstance packs the arguments and onCreate unpacks them.
 * onAttach must run first so that the app colors and the host listener are set before onCreateView
 * builds the views. Each onStart marks the note as viewed locally, acknowledges it to the server
 * and broadcasts a change. Poll answers go from the buttons through a last-location lookup into
 * JSON sent over the SignalR hub connection, which is opened in onCreateView, listens for archive
 * events and is closed in onDetach.
 */
package com.melrorel.campusshield.featureOverlays

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.melrorel.campusshield.App
import com.melrorel.campusshield.R
import com.melrorel.campusshield.accessories.PanicSliderFragment
import com.melrorel.campusshield.databinding.FragmentNotificationOverlayBinding
import com.melrorel.campusshield.features.SubmitTipActivity
import com.melrorel.campusshield.repositories.AppRoomDatabase
import com.melrorel.campusshield.repositories.NotificationRepository
import com.melrorel.shared.Preferences.Store
import com.melrorel.shared.api.ApiResultHandler
import com.melrorel.shared.api.MelroRelApiService
import com.melrorel.shared.helpers.AppColors
import com.melrorel.shared.helpers.addHrefTags
import com.melrorel.shared.helpers.dpToPixels
import com.melrorel.shared.helpers.hasLocationPermission
import com.melrorel.shared.models.CurrentSafetyPollingStatus
import com.melrorel.shared.models.InstitutionSettings
import com.melrorel.shared.models.IsPollActive
import com.melrorel.shared.models.MassNoteReceipt
import com.melrorel.shared.models.SafetyPollingResponse
import com.melrorel.shared.services.SignalRService
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class NotificationOverlayFragment : Fragment() {

    private lateinit var binding: FragmentNotificationOverlayBinding
    /**
     * Stays null only when the fragment has no arguments. With arguments, Bundle.getInt returns 0
     * for a missing key. Every server call substitutes 0 for null.
     */
    var notificationId: Int? = null
    private var title: String? = null
    var message: String? = null
    private var date: String? = null
    private var type: String? = null
    /**
     * newInstance stores 0 for a null category, so after onCreate this holds 0 rather than null.
     * The reply loop then compares tip category ids against 0.
     */
    var categoryId: Int? = null
    lateinit var institutionSettings: InstitutionSettings
    /**
     * When true, onCreateView opens the hub connection and builds the poll panel; otherwise that
     * panel is hidden.
     */
    private var safetyPolling: Boolean = false

    private var listener: OnFragmentInteractionListener? = null

    private lateinit var thisContext: Context
    /**
     * Its connection is opened only for safety polls, but onDetach closes it in every case.
     */
    private var signalRService: SignalRService = SignalRService("mass")
    val apiService = MelroRelApiService.melroRelApi
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    /**
     * Written by checkLocationAndSubmit just before it calls submitResponse, which reads them.
     * They are null when there was no last location or the lookup failed.
     */
    private var lat: Double? = null
    private var lng: Double? = null
    private var hasReceivedLocation = false

    /**
     * These defaults are replaced in onAttach, which runs before onCreateView reads them for the
     * header, the slider and the poll text.
     */
    private var primaryColor: String = "#000000"
    private var emergencyColor: String = "#d0012b"
    private var localAssistColor: String = "#f7ce46"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // getInt returns 0 and getString returns null for keys that were never put.
            notificationId = it.getInt("notificationId")
            title = it.getString("title")
            message = it.getString("message")
            date = it.getString("date")
            type = it.getString("type")
            categoryId = it.getInt("categoryId")
            safetyPolling = it.getBoolean("safetyPolling")
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        binding = FragmentNotificationOverlayBinding.inflate(inflater, container, false)
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(inflater.context)
        thisContext = inflater.context
        val sharedPref = thisContext.getSharedPreferences(
            thisContext.getString(R.string.preference_file_key), Context.MODE_PRIVATE
        )
        // get our institution settings
        val institutionSettingsJson = sharedPref.getString(thisContext.getString(R.string.institution_settings),"")
        // The settings JSON saved in shared preferences is read again on each view creation; an
        // absent entry is passed on as an empty string.
        institutionSettings = Store().deserializeInstitutionSettings(institutionSettingsJson)

        // header color
        binding.headerNotificationOverlay.setBackgroundColor(Color.parseColor(primaryColor))

        binding.closeNotificationOverlay.setOnClickListener {
            // listener is null after onDetach, so a click at that point does nothing.
            listener?.closeOverlay()
        }

        // The reply action exists only for notes of type tipSolicitation.
        binding.reply.visibility = if (type == "tipSolicitation") View.VISIBLE else View.GONE
        binding.reply.setOnClickListener {
           GlobalScope.launch(Dispatchers.Main) {
               val apiResultHandler = ApiResultHandler()
               val tipCategories = apiResultHandler.safeApiCall(
                   call = { apiService.getTipCategoriesAsync().await() },
                   errorMessage = "Error getting institution lists"
               )
               // The API call suspends, and the fragment may be detached before it returns.
               // Starting an activity from a detached fragment throws, so the result is dropped
               // instead.
               if (!isAdded) return@launch

               if (tipCategories != null && tipCategories.isNotEmpty()) {
                   // Each category whose id equals categoryId starts SubmitTipActivity; a null or
                   // empty list, or no match, does nothing. Example: with categoryId 3 and
                   // categories 1, 3 and 5, only category 3 opens the tip form, named after that
                   // category.
                   tipCategories.forEach { item ->
                       if (categoryId != null ) {
                           if(item.id == categoryId) {
                               val intent = Intent(context, SubmitTipActivity::class.java)
                               intent.putExtra("categoryId", item.id)
                               intent.putExtra("categoryName", item.name)
                               // the message as received: message itself gets <a href> tags below
                               intent.putExtra("callToAction", arguments?.getString("message"))
                               intent.putExtra("isCallToAction", true)
                               startActivity(intent)
                           }
                       }
                   }
               }
           }
        }

        if(safetyPolling) {
            // The connection is started here so that the hub is ready when the poll view
            // subscribes to this note.
            signalRService.openConnection()

            val email = sharedPref.getString(getString(R.string.email), "") ?: "Unknown"
            GlobalScope.launch {
                val apiResultHandler = ApiResultHandler()
                // If the poll check fails, the poll is treated as inactive and only the closed
                // header is shown.
                val isActive = apiResultHandler.safeApiCall(
                    call = { apiService.isPollActiveAsync(
                        institutionSettings.institutionId,
                        notificationId ?: 0).await() },
                    errorMessage = "Error determining if poll is active"
                ) ?: IsPollActive(false)
                // If the status call fails, the status falls back to "unknown", so an active poll
                // shows the safe and unsafe buttons again.
                var currentStatus = apiResultHandler.safeApiCall(
                    call = { apiService.getPollingResultAsync(
                        notificationId ?: 0, email).await() },
                    errorMessage = "Error getting users current poll status"
                ) ?: CurrentSafetyPollingStatus("unknown")
                // The view subscribes to the note on the hub: the start that openConnection began must end first.
                try { signalRService.hubConnection.start().blockingAwait() } catch (e: Exception) { Log.d("SafetyPolling", "Hub not connected: " + e.message) }
                // This coroutine runs off the main thread; buildSafetyPollingView moves its view
                // work onto the UI thread.
                buildSafetyPollingView(isActive, currentStatus)
            }

        } else {
            binding.safetyPolling.visibility = View.GONE
        }

        // loop through to find links in message and wrap them in <a href> for linking
        if(message != null) {
            // Plain URLs become anchor tags so that Html.fromHtml below turns them into links,
            // which LinkMovementMethod makes clickable.
            message = addHrefTags(message!!)
        }
        binding.notificationMessage.text = message
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // FROM_HTML_MODE_COMPACT exists only from API 24; older devices use the
            // single-argument form.
            binding.notificationMessage.text = Html.fromHtml(message,
                Html.FROM_HTML_MODE_COMPACT)
        } else {
            @Suppress("DEPRECATION")
            binding.notificationMessage.text = Html.fromHtml(message)
        }
        binding.notificationMessage.movementMethod = LinkMovementMethod.getInstance()

        // set our text on the textviews
        binding.notificationTitle.text = title
        binding.notificationDate.text = date

        // show our sliders as needed
        if(institutionSettings.emergencySliderEnabled) {
            binding.emergencySlider.visibility = View.VISIBLE
            // Load our emergency slider which shows the fragments with all the toggles
            val fragmentTransaction: FragmentTransaction = childFragmentManager.beginTransaction()
            // The arguments are passed in the order that newInstance of PanicSliderFragment
            // declares. The colors come from onAttach.
            val panicSliderFragment: PanicSliderFragment =  PanicSliderFragment.newInstance(
                false,
                institutionSettings.emergencySliderEnabled,
                institutionSettings.areLocalAssistIncidentTypesEnabled,
                emergencyColor,
                primaryColor,
                localAssistColor,
                institutionSettings.localAssistButtonInverted,
                institutionSettings.emergencyButtonsEnabled,
                false)
            fragmentTransaction.replace(R.id.emergencySlider, panicSliderFragment)
            fragmentTransaction.commit()
            // With the slider shown, the close button takes the primary color and the header sits
            // 8 dp lower. Without the slider, the close button is white and the header is flush
            // with the top.
            binding.closeNotificationOverlay.setTextColor(Color.parseColor(primaryColor))

            val layoutParams = binding.headerNotificationOverlay.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.topMargin = dpToPixels(context, 8F)
            binding.headerNotificationOverlay.layoutParams = layoutParams
        } else {
            binding.emergencySlider.visibility = View.GONE
            binding.closeNotificationOverlay.setTextColor(Color.parseColor("#FFFFFF"))
            val layoutParams = binding.headerNotificationOverlay.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.topMargin = dpToPixels(context, 0F)
            binding.headerNotificationOverlay.layoutParams = layoutParams
        }

        return binding.root
    }

    /**
     * Runs on every start, including returns from the background, so the receipt is sent again
     * each time. thisContext was set in onCreateView, which runs before onStart.
     */
    override fun onStart() {
        super.onStart()
        // mark as viewed in local db and acknowledge receipt to server
        acknowledgeReceipt(thisContext)
    }

    /**
     * Work runs in a background coroutine. The note is marked as viewed in Room only when its id
     * is known, then the receipt goes to the server. The broadcast is sent whether or not the API
     * call succeeded, because the safeApiCall result is ignored.
     */
    private fun acknowledgeReceipt(c: Context) {
        GlobalScope.launch {
            // The coroutine's own scope is handed to the database builder.
            val dao = AppRoomDatabase.getDatabase(c, this).notificationDao()
            val repository = NotificationRepository(dao)
            if (notificationId != null) {
                repository.setAsViewed(notificationId!!)
            }
            // A null id still sends a receipt, with id 0.
            val massNoteReceipt = MassNoteReceipt(notificationId ?: 0)
            val errorHandler = ApiResultHandler()

            // acknowledge receipt to the server
            errorHandler.safeApiCall(
                call = { apiService.receivedPushNoteAsync(massNoteReceipt).await() },
                errorMessage = "Error sending mass receipt"
            )

            // update mass note list view
            c.sendBroadcast(Intent("mass-note-change"))
        }

    }

    // create the view object for safety polling related functions.
    fun buildSafetyPollingView(isActive: IsPollActive, currentStatus: CurrentSafetyPollingStatus) {
        // Nothing happens when the fragment has no activity. There are three outcomes. An active
        // poll with status "unknown" shows the question and both buttons. An active poll with a
        // known status shows the feedback for that status. Anything else shows only the closed
        // header.
        this.activity?.runOnUiThread {
            binding.safetyPolling.visibility = View.VISIBLE
            binding.safetyPollingBottomDivider.visibility = View.VISIBLE

            // Only active polls register the archive listener and join the note's hub group. The
            // listener rebuilds this view as inactive, so that rebuild does not register again.
            if (isActive.isActive) {
                // register signalR hublistener to detect if this note gets archived by an admin (need to close view)
                setListenersForHub()
                val moshi = Moshi.Builder().build()
                val jsonAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java)
                // Example: notificationId 42 serializes to the JSON text 42, which
                // SubscribeToMobileNote receives.
                val jsonString: String = jsonAdapter.toJson(notificationId)

                try {
                    // subscribe to this note via signalR -- we need to know if it gets archived
                    // so we can close safety polling view
                    signalRService.hubConnection.send("SubscribeToMobileNote", jsonString)
                    Log.d("SafetyPolling",     "Successfully subscribed to sendnote-" + notificationId.toString() + " signalR group")
                } catch (e: Exception) {
                    Log.d("SafetyPolling",
                        "Exception when subscribing to safety polling mass note (sendId:" + notificationId + ") " + e.message)
                }
            }

            if (isActive.isActive && currentStatus.status == "unknown") {
                binding.safetyPolling.visibility = View.VISIBLE
                binding.safetyPollingHeader.visibility = View.VISIBLE

                // if permission is turned off (either at the OS level or we lose it in runtime)
                // let the user turn it back on if they want to
                if (App.applicationContext().hasLocationPermission()) {
                    // The checkbox is offered only while location permission is missing, because
                    // without that permission no location can reach the admins.
                    binding.safetyPollingShareLocationCheckbox.visibility = View.GONE
                } else {
                    binding.safetyPollingShareLocationCheckbox.visibility = View.VISIBLE
                }

                // ask for location permissions if user wants to check share location with admins
                binding.safetyPollingShareLocationCheckbox.setOnClickListener {
                    // If the user grants permission, later lookups in checkLocationAndSubmit can
                    // return coordinates.
                    requestPermissions(
                        arrayOf(
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                        ), 11117
                    )
                }
                //  respond safe to safety polling question (button)
                binding.imSafeButton.setOnClickListener {
                    sendResponse("safe")
                }

                // respond unsafe to safety polling question (button)
                binding.imNotSafeButton.setOnClickListener {
                    sendResponse("unsafe")
                }

                // make sure buttons are visible at this stage in polling process
                binding.imSafeButton.visibility = View.VISIBLE
                binding.imNotSafeButton.visibility = View.VISIBLE

                // The header is built from two spans: the institution-named header in grey, then a
                // space and the safeword in bold primary color. Example: the header for the
                // institution name followed by the bold safeword.
                val headerSb = SpannableStringBuilder()
                val schoolNameSpan = SpannableString(
                    getString(
                        R.string.im_ok_header,
                        institutionSettings.institutionName
                    )
                )
                schoolNameSpan.setSpan(
                    ForegroundColorSpan(Color.parseColor("#808080")),
                    0,
                    schoolNameSpan.length,
                    0
                )
                headerSb.append(schoolNameSpan)
                val safeword = SpannableString(" " + getString(R.string.im_ok_header_safeword))
                safeword.setSpan(
                    ForegroundColorSpan(
                        Color.parseColor(primaryColor)
                    ), 0, safeword.length, 0
                )
                safeword.setSpan(StyleSpan(Typeface.BOLD), 0, safeword.length, 0)
                headerSb.append(safeword)

                binding.safetyPollingHeader.setText(headerSb, TextView.BufferType.SPANNABLE)

            } else if (isActive.isActive && currentStatus.status != "unknown") {
                // update current UI with the users current status for this polling question
                safetyPollingStatusUpdate(currentStatus.status)
            } else {
                // This is the path for a closed poll or an archived note: every response control
                // is hidden and only the closed header remains.
                binding.imSafeButton.visibility = View.GONE
                binding.imNotSafeButton.visibility = View.GONE
                binding.safetyPollingHeader.visibility = View.GONE
                binding.safetyPollingFeedbackText.visibility = View.GONE
                binding.safetyPollingFeedbackIcon.visibility = View.GONE
                binding.changeStatusButton.visibility = View.GONE
                binding.safetyPollingShareLocationCheckbox.visibility = View.GONE
                binding.safetyPollingClosedHeader.visibility = View.VISIBLE
            }


        }

    }

    /**
     * Every answer goes through the location lookup first; submitResponse is called from its
     * callbacks.
     */
    private fun sendResponse(status: String) {
        checkLocationAndSubmit(status)
    }
    /**
     * Contact details come from shared preferences. A missing email becomes an empty string, and
     * the "Unknown" fallback applies only to a null result.
     */
    private fun submitResponse(status: String) {

        val sharedPref = thisContext.getSharedPreferences(
            getString(R.string.preference_file_key), Context.MODE_PRIVATE
        )

        val email = sharedPref.getString(getString(R.string.email), "") ?: "Unknown"
        val fullName = sharedPref.getString(getString(R.string.full_name), "") ?: ""
        val phone = sharedPref.getString(getString(R.string.phone), "") ?: ""

        // The arguments follow the constructor's order, so longitude comes before latitude. Both
        // may be null.
        val safetyPollingResponse = SafetyPollingResponse(
            notificationId ?: 0,
            lng,
            lat,
            fullName,
            email,
            phone,
            status
        )
        var success: Boolean

        val moshi = Moshi.Builder().build()
        val jsonAdapter: JsonAdapter<SafetyPollingResponse?> =
            moshi.adapter(SafetyPollingResponse::class.java)
        val jsonString = jsonAdapter.toJson(safetyPollingResponse)

        try {
            // success only means that send did not throw here. The UI shows the new status without
            // waiting for any server reply.
            signalRService.hubConnection.send("SubmitSafetyPollingResponse", jsonString)
            success = true
        } catch (e: Exception) {
            success = false
            Log.d("SafetyPolling",
                "Exception when submitting safety polling response '" + status +"' " + e.message
            )
        }
        if (success) {
            // record that we got their response, and update our UI with the result
            safetyPollingStatusUpdate(status)
        }
    }

    /**
     * Both "safe" and "unsafe" hide the question, the buttons and the location checkbox, then show
     * the feedback icon and text. Any other status leaves the views as they are.
     */
    private fun safetyPollingStatusUpdate(newStatus: String) {
        // update all our views to show the change in their safety response
        if(newStatus == "safe" || newStatus == "unsafe") {
            binding.safetyPollingShareLocationCheckbox.visibility = View.GONE
            binding.safetyPollingHeader.visibility = View.GONE
            binding.changeStatusButton.visibility =  View.GONE
            binding.imSafeButton.visibility = View.GONE
            binding.imNotSafeButton.visibility = View.GONE
            binding.safetyPollingFeedbackIcon.visibility = View.VISIBLE
            binding.safetyPollingFeedbackText.visibility = View.VISIBLE
        }

        if (newStatus == "safe") {
            val thanks = getString(R.string.im_safe_response_thanks)
            val warning = getString(R.string.im_safe_response_warning)
            binding.safetyPollingFeedbackText.text = "$thanks $warning"
            // Only a safe answer offers a change of status. The change resends as "unsafe" and
            // goes through the location lookup again.
            binding.changeStatusButton.visibility =  View.VISIBLE
            binding.safetyPollingFeedbackIcon.text = getString(R.string.fa_check_circle)
            binding.changeStatusButton.setOnClickListener {
                sendResponse("unsafe")
            }
        } else if (newStatus == "unsafe") {
            // The unsafe feedback pairs the thanks text in grey with the warning in bold emergency
            // color, separated by a space.
            binding.safetyPollingFeedbackIcon.text = getString(R.string.fa_exclamation_triangle)

            val builder = SpannableStringBuilder()
            val thanksSpan = SpannableString(getString(R.string.im_safe_response_thanks))
            thanksSpan.setSpan(
                ForegroundColorSpan(Color.parseColor("#808080")),
                0,
                thanksSpan.length,
                0
            )
            builder.append(thanksSpan)
            val noEmergencyResponse = SpannableString(" " + getString(R.string.im_safe_response_warning))
            noEmergencyResponse.setSpan(
                ForegroundColorSpan(
                    Color.parseColor(emergencyColor)
                ), 0, noEmergencyResponse.length, 0
            )
            noEmergencyResponse.setSpan(StyleSpan(Typeface.BOLD), 0, noEmergencyResponse.length, 0)
            builder.append(noEmergencyResponse)

            binding.safetyPollingFeedbackText.setText(builder, TextView.BufferType.SPANNABLE)
        }
    }

    private fun checkLocationAndSubmit(status: String) {

        // The response is submitted from the success or failure listener; a null or failed last
        // location still submits, with null coordinates.
        val locationResult = fusedLocationClient.lastLocation
        // A task completes either successfully or with a failure, so at most one of these
        // listeners runs and each press submits at most once.
        locationResult.addOnSuccessListener { location: Location? ->
            // Got last known location. In some rare situations this can be null.
            lat = location?.latitude
            lng = location?.longitude
            Log.d(
                "SafetyPolling",
                "Check Location: " + location?.latitude + " " + location?.longitude + " " + location?.accuracy
            )
            submitResponse(status)
        }
        locationResult.addOnFailureListener { e ->
            lat = null
            lng = null
            Log.d("SafetyPolling", "Location lookup failed: " + e.message)
            submitResponse(status)
        }

    }

    // close the polling view if an admin archives this note while it is shown
    private fun setListenersForHub() {
        // Registered each time an active poll view is built. The payload arrives as a String and
        // is parsed to compare it with this note's id.
        signalRService.hubConnection.on("NoteArchived", { noteId ->
            try {
                // Example: payload "42" closes the panel when notificationId is 42. A non-numeric
                // payload such as "x" is logged and ignored.
                if (notificationId == noteId!!.toInt()) {
                    Log.d("Safety Polling", "Safety Polling mass note was ARCHIVED while user was viewing.  NoteId: " + noteId)
                    buildSafetyPollingView(IsPollActive(false), CurrentSafetyPollingStatus("closed"))
                }
            } catch (e: NumberFormatException) {
                Log.d("Safety Polling", "ERROR: Server did not send correct value with NoteArchived")
            }
        }, String::class.java)
    }

    /**
     * The host activity must implement this interface, or onAttach throws.
     */
    interface OnFragmentInteractionListener {
        // Lets the host close this overlay
        fun closeOverlay()
    }

    companion object {

        /**
         * Builds the fragment with every value stored in its arguments, so onCreate can restore
         * them after the fragment is recreated.
         */
        @JvmStatic
        fun newInstance(notificationId: Int, title: String, message: String, date: String, type: String, categoryId:Int?, safetyPolling: Boolean) =
            NotificationOverlayFragment().apply {
                arguments = Bundle().apply {
                    putInt("notificationId", notificationId)
                    putString("title", title)
                    putString("message", message)
                    putString("date", date)
                    putString("type", type)
                    putBoolean("safetyPolling", safetyPolling)
                    // A null category is stored as 0, because a Bundle int cannot hold null.
                    if (categoryId != null) {
                        putInt("categoryId", categoryId)
                    } else {
                        putInt("categoryId", 0)
                    }

                }
            }
    }


    /**
     * Runs before onCreate and onCreateView, so the app colors replace the defaults before any
     * view uses them. A host that is not a listener fails here with a RuntimeException.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context);

        val appColors = AppColors(context);
        primaryColor = appColors.getAppColorPrimary();
        emergencyColor = appColors.getAppColorEmergency();
        localAssistColor = appColors.getAppColorLocalAssist();

        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    /**
     * The hub connection is closed even when no poll opened it. Clearing listener stops clicks
     * from reaching a departed host.
     */
    override fun onDetach() {
        super.onDetach()
        listener = null
        signalRService.closeConnection()
    }
}
