/*
 * Hosts the app's main screen: a page container that swaps between home, chat, profile, more,
 * notifications and assessment fragments, a feature overlay container above it, an optional panic
 * slider, and a bottom navigation bar. Navigation reaches it three ways: the bottom bar listener,
 * app-local broadcasts sent on feature clicks, and flags on the launching intent, which onResume
 * reads and then clears. currentPrimaryFragment and latestOverlayFragment are shared by all three
 * paths, and setUpUI reinstalls the recorded page on every resume. onCreate registers five
 * receivers and onDestroy unregisters them. Each onResume rebuilds the UI from shared preferences,
 * refreshes the location warning, stores missed mass notifications locally and updates the panic
 * widget.
 */
package com.melrorel.campusshield

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.appwidget.AppWidgetManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Color
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.melrorel.campusshield.accessories.PanicSliderFragment
import com.melrorel.campusshield.databinding.ActivityMainBinding
import com.melrorel.campusshield.featureOverlays.AssessmentOverlayFragment
import com.melrorel.campusshield.featureOverlays.BusTrackerOverlayFragment
import com.melrorel.campusshield.featureOverlays.ChatContactsOverlayFragment
import com.melrorel.campusshield.featureOverlays.LocationCheckinOverlayFragment
import com.melrorel.campusshield.featureOverlays.MentalHealthOverlayFragment
import com.melrorel.campusshield.featureOverlays.NotificationOverlayFragment
import com.melrorel.campusshield.featureOverlays.ResourceOverlayFragment
import com.melrorel.campusshield.featureOverlays.SafetyMapOverlayFragment
import com.melrorel.campusshield.featureOverlays.SafetyTimerOverlayFragment
import com.melrorel.campusshield.featureOverlays.TipOverlayFragment
import com.melrorel.campusshield.features.ChatRoomActivity
import com.melrorel.campusshield.features.EmergencyResultActivity
import com.melrorel.campusshield.features.SubmitTipActivity
import com.melrorel.campusshield.helpers.Base
import com.melrorel.campusshield.main.AssessmentHomeFragment
import com.melrorel.campusshield.main.ChatFragment
import com.melrorel.campusshield.main.HomeFragment
import com.melrorel.campusshield.main.ModalActivity
import com.melrorel.campusshield.main.MoreFragment
import com.melrorel.campusshield.main.NotificationsFragment
import com.melrorel.campusshield.main.Priority
import com.melrorel.campusshield.main.ProfileFragment
import com.melrorel.campusshield.registration.EmergencyTutorialActivity
import com.melrorel.campusshield.registration.RegistrationActivity
import com.melrorel.campusshield.repositories.AppRoomDatabase
import com.melrorel.campusshield.repositories.Notification
import com.melrorel.campusshield.repositories.NotificationRepository
import com.melrorel.shared.APP_COLOR_QUICK_CHATS
import com.melrorel.shared.Preferences.Store
import com.melrorel.shared.api.ApiResultHandler
import com.melrorel.shared.api.MelroRelApiService
import com.melrorel.shared.helpers.chatButtonEnabled
import com.melrorel.shared.helpers.hasLocationPermission
import com.melrorel.shared.helpers.isGpsDisabled
import com.melrorel.shared.helpers.isUserCheckNeverAskAgain
import com.melrorel.shared.helpers.lightenColorBy
import com.melrorel.shared.models.MassNote
import com.squareup.picasso.Picasso
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.threeten.bp.Instant
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZoneOffset
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle
import timber.log.Timber

/**
 * Implements the interaction listener of each hosted page and overlay fragment; closeOverlay is
 * the override defined here, and the activity also calls it itself after every page switch.
 */
class MainActivity : Base(),
                    ProfileFragment.OnFragmentInteractionListener,
                    ChatFragment.OnFragmentInteractionListener,
                    TipOverlayFragment.OnFragmentInteractionListener,
                    SafetyTimerOverlayFragment.OnFragmentInteractionListener,
                    ResourceOverlayFragment.OnFragmentInteractionListener,
                    SafetyMapOverlayFragment.OnFragmentInteractionListener,
                    NotificationOverlayFragment.OnFragmentInteractionListener,
                    BusTrackerOverlayFragment.OnFragmentInteractionListener,
                    ChatContactsOverlayFragment.OnFragmentInteractionListener,
                    AssessmentOverlayFragment.OnFragmentInteractionListener,
                    LocationCheckinOverlayFragment.OnFragmentInteractionListener {

    /**
     * Assigned in onCreate before any receiver is registered, so every receiver and later
     * lifecycle callback can use it; the early finish() path returns before it is assigned.
     */
    private lateinit var binding: ActivityMainBinding

    /**
     * Debug counter shared by the two feature-click receivers; it is only logged and never reset.
     */
    private var broadcastsReceived = 0
    /**
     * The page last placed in R.id.pageFragment. setUpUI reinstalls it on each resume, so the user
     * comes back to the same page instead of home. It stays null until the first navigation;
     * setUpUI's HomeFragment fallback is not stored here.
     */
    private var currentPrimaryFragment: Fragment? = null
    /**
     * The fragment last placed in R.id.featureOverlay. closeOverlay removes it and onBackPressed
     * checks its type. It is not reset after removal, so it keeps pointing at the last overlay
     * shown.
     */
    private var latestOverlayFragment: Fragment? = null
    /**
     * API client used for the tip-category lookup in onResume and for the missed-notification
     * fetch.
     */
    internal val apiService = MelroRelApiService.melroRelApi

    /**
     * Launcher for the notification permission request in onCreate; its callback is empty, so a
     * grant and a denial are handled the same way.
     */
    private val requestPermission = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate and before inflation, so the window and the
        // inflated views both take it.
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)

        //finish if launched again from the launcher while the task already exists
        if (!isTaskRoot && intent.hasCategory(Intent.CATEGORY_LAUNCHER) &&
            intent.action != null && intent.action == Intent.ACTION_MAIN) {
            // Without this, a second tap on the launcher icon would stack another copy of this
            // activity on the existing task. Returning here skips inflation and receiver
            // registration, so the unregister call in onDestroy then throws and is caught.
            finish()
            return
        }

        // View binding gives typed access to every view used below; all later code goes through
        // binding.
        binding = ActivityMainBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        //create notification channel (Oreo+ only)
        createNotificationChannel()

        //register receivers
        registerReceivers()

        //request permissions if asked for by the launching intent
        intent.extras?.let { bundle->
            // A finished registration goes on to the panic-slider tutorial.
            if (bundle.getBoolean("isRegistration", false)) {
                // The tutorial activity is started on top, and the disclosure below may be started
                // right after it in the same pass.
                startActivity(Intent(this, EmergencyTutorialActivity::class.java))
            }
            // This flag only opens the modal with identifier locationProminentDisclosure and info
            // priority; this activity makes no location permission request of its own from it.
            if (bundle.getBoolean("requestPermissions", false /* not found */)) {
                //show location prominent disclosure dialog
                val modalIntent = Intent(view.context, ModalActivity::class.java)
                modalIntent.putExtra("modalIdentifier", "locationProminentDisclosure")
                modalIntent.putExtra("priority", Priority.info)
                // view.context is the activity here, so the modal starts in the current task.
                ContextCompat.startActivity(view.context, modalIntent, null)
            }

            // The flags are cleared so that a later read of the same intent does not show the
            // disclosure or the tutorial again.
            intent.removeExtra("requestPermissions")
            intent.removeExtra("isRegistration")
        }

        //disable chat if appropriate
        if (!chatButtonEnabled(this)) {
            // The same three-control chat toggle runs again in onResume and in
            // mFeatureListRefreshReceiver. The menu item, the chat button and its icon must always
            // change together.
            binding.navView.menu.findItem(R.id.navigation_chat).isVisible = false
            binding.buttonChat.hide()
            binding.buttonChatIcon.visibility = View.GONE
        } else {
            binding.navView.menu.findItem(R.id.navigation_chat).isVisible = true
            binding.buttonChat.show()
            binding.buttonChatIcon.visibility = View.VISIBLE
        }

        // Both chat controls lead to goToChat, which also closes any open overlay.
        binding.buttonChat.setOnClickListener {
            goToChat()
        }

        binding.buttonChatIcon.setOnClickListener {
            goToChat()
        }

        // Made visible here because the assessment receiver can hide the bar, and a fresh activity
        // should start with it shown.
        binding.navView.visibility = View.VISIBLE

        //need to request notification permission on Android 13+
        if (ContextCompat.checkSelfPermission(this,Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            // The runtime request is only made from API 33 on; below that the launcher is never
            // started.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                requestPermission.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }
    }

    /**
     * All five receivers use RECEIVER_NOT_EXPORTED, so only broadcasts sent from inside this app
     * reach them. They stay registered from onCreate to onDestroy, so they also fire while the
     * activity is paused or stopped. The action strings must match the ones the senders use.
     */
    private fun registerReceivers() {
        ContextCompat.registerReceiver(this, mMessageReceiver, IntentFilter("feature-click"), ContextCompat.RECEIVER_NOT_EXPORTED)
        ContextCompat.registerReceiver(this, mAssessmentMessageReceiver, IntentFilter("assessment-feature-click"), ContextCompat.RECEIVER_NOT_EXPORTED)
        ContextCompat.registerReceiver(this, mFeatureListRefreshReceiver, IntentFilter("refresh-feature-list"), ContextCompat.RECEIVER_NOT_EXPORTED)
        ContextCompat.registerReceiver(this, mMassNoteListener, IntentFilter("mass-note-change"), ContextCompat.RECEIVER_NOT_EXPORTED)
        ContextCompat.registerReceiver(this, mRefreshReceiver, IntentFilter("refresh-settings"), ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    /**
     * A single try covers all five calls. If one of them throws IllegalArgumentException, as it
     * does after the early finish() in onCreate, the calls after it are not attempted and only one
     * error is logged.
     */
    private fun unregisterReceivers() {
        try {
            unregisterReceiver(mMessageReceiver)
            unregisterReceiver(mAssessmentMessageReceiver)
            unregisterReceiver(mFeatureListRefreshReceiver)
            unregisterReceiver(mMassNoteListener)
            unregisterReceiver(mRefreshReceiver)
        } catch (e: IllegalArgumentException) {
            Timber.e("ERROR unregistering receivers in MainActivity")
        }
    }

    /**
     * Replaces the page with a new ChatFragment, records it as the current page and then closes
     * any overlay. commit() runs asynchronously, so the 100 ms delay lets the page replacement go
     * through before the overlay is removed. If commit throws, currentPrimaryFragment keeps its
     * old value and the error is swallowed.
     */
    private fun goToChat() {
        try {
            val chatFragment = ChatFragment()
            val trans = supportFragmentManager.beginTransaction()
            trans.replace(R.id.pageFragment, chatFragment)
            trans.commit()
            currentPrimaryFragment = chatFragment

            //close any feature overlays
            scope.launch(Dispatchers.Main) {
                delay(100)
                closeOverlay()
            }
        } catch (ex: Exception) {

        }
    }

    /**
     * Rebuilds the slider area and the page area in one transaction from the institution settings
     * stored as a string in preferences; a missing entry is passed to the deserializer as an empty
     * string. It runs on every resume and on each refresh-settings broadcast.
     */
    private fun setUpUI(sharedPref:SharedPreferences) {
        // Colors are applied first so the warning banner and chat button match the current
        // institution colors before the fragments are swapped.
        setAppColors()
        val store = Store()
        val institutionSettings = store.deserializeInstitutionSettings(sharedPref.getString(getString(R.string.institution_settings),""))
        // Example: on the first resume currentPrimaryFragment is null, so a new HomeFragment is
        // shown. After the user picks Profile, currentPrimaryFragment is that ProfileFragment, and
        // the next resume reinstalls that same instance.
        val pageFragment = currentPrimaryFragment ?: HomeFragment()
        var trans = this.supportFragmentManager.beginTransaction()

        // Example: with the emergency slider off and local assist on, the container is shown and
        // the slider gets emergencySliderEnabled=false and localAssistEnabled=true. Only when both
        // are off is the container hidden. A new PanicSliderFragment is built on every call.
        if (institutionSettings.emergencySliderEnabled || institutionSettings.areLocalAssistIncidentTypesEnabled) {
            binding.sliderFragment.visibility = View.VISIBLE
            trans.replace(R.id.sliderFragment,
                PanicSliderFragment.newInstance(
                    isTutorial=false,
                    emergencySliderEnabled=institutionSettings.emergencySliderEnabled,
                    localAssistEnabled=institutionSettings.areLocalAssistIncidentTypesEnabled,
                    emergencyColor = emergencyColor,
                    backgroundColor= primaryColor,
                    localAssistColor= localAssistColor,
                    localAssistButtonInverted = institutionSettings.localAssistButtonInverted,
                    emergencyButtonsEnabled = institutionSettings.emergencyButtonsEnabled,
                    override = false))
        } else {
            // Only the visibility changes; a slider added earlier stays in the container, hidden.
            binding.sliderFragment.visibility = View.GONE
        }

        // Both replacements share one transaction, so the slider and the page change together.
        trans.replace(R.id.pageFragment, pageFragment)
        // Allows state loss, so a call from mRefreshReceiver after the activity has saved its
        // state does not throw.
        trans.commitAllowingStateLoss()
    }

    override fun onResume() {
        super.onResume()

        // Handles the launch flags and notification payloads, checked in this order: profile or
        // more, chat, health assessment, tip solicitation, chat session, then any other
        // notification type as an overlay. Only the first matching branch runs. The keys removed
        // at the end are the ones that pick a branch, so a later resume with the same intent does
        // not repeat the navigation.
        intent.extras?.let{ bundle->
            bundle.getInt("notificationId")
            val notificationMessage = bundle.getString("notificationMessage")
            // Either key can carry the type; notificationType wins when both are present.
            val notificationType = bundle.getString("notificationType") ?: bundle.getString("type")
            // getInt returns 0 when the key is absent, and 0 then matches no tip category unless
            // one has id 0.
            val categoryId = bundle.getInt("categoryId")
            val gotoProfile = bundle.getBoolean("gotoProfile", false)
            val gotoMore = bundle.getBoolean("gotoMore", false)
            val gotoChat = bundle.getBoolean("gotoChat", false)
            val openAssessment = bundle.getBoolean("openAssessment", false)

            // When both flags are set, profile wins because it is checked first.
            if (gotoProfile || gotoMore) {
                try {
                    if (gotoProfile) {
                        val profileFragment = ProfileFragment()
                        val trans = supportFragmentManager.beginTransaction()
                        trans.replace(R.id.pageFragment, profileFragment)
                        trans.commit()
                        currentPrimaryFragment = profileFragment

                        //close any feature overlays
                        CoroutineScope(Dispatchers.Main).launch {
                            delay(100)
                            closeOverlay()
                        }
                    } else if (gotoMore) {
                        val moreFragment = MoreFragment()
                        val trans = supportFragmentManager.beginTransaction()
                        trans.replace(R.id.pageFragment, moreFragment)
                        trans.commit()
                        currentPrimaryFragment = moreFragment

                        //close any feature overlays
                        CoroutineScope(Dispatchers.Main).launch {
                            delay(100)
                            closeOverlay()
                        }
                    }
                } catch (ex: Exception) {

                }
            } else if (gotoChat) {
                goToChat()
            } else if (notificationType == "healthAssessment" || openAssessment) {
                // Only the field is set here. setUpUI, called later in this same onResume, puts it
                // into the page container.
                currentPrimaryFragment = AssessmentHomeFragment()
            } else if (notificationType == "tipSolicitation") {
                //open tip submission page
                CoroutineScope(Dispatchers.Main).launch {
                    val apiResponse =
                        ApiResultHandler().safeApiCall(
                            call = { apiService.getTipCategoriesAsync().await() },
                            errorMessage = "Error getting tip categories"
                        )

                    if (apiResponse is List<*>) {
                        if (apiResponse.isNotEmpty()) {
                            for (tipCategory in apiResponse) {
                                // Example: with categoryId 3 and category ids 1 and 3, the form
                                // opens once for id 3. If two entries shared id 3, two forms would
                                // be started.
                                if (tipCategory.id == categoryId) {
                                    val intent =
                                        Intent(this@MainActivity, SubmitTipActivity::class.java)
                                    intent.putExtra("categoryId", tipCategory.id)
                                    intent.putExtra("categoryName", tipCategory.name)
                                    // The notification text becomes the call-to-action shown on
                                    // the form, and isCallToAction marks the launch as coming from
                                    // a notification.
                                    intent.putExtra("callToAction", notificationMessage)
                                    intent.putExtra("isCallToAction", true)
                                    startActivity(intent)
                                }
                            }
                        }
                    }
                }
            } else if (notificationType == "chat") {
                //go to chat activity
                val sessionId = bundle.getString("sessionId", null)
                // Without a sessionId the chat notification is dropped and no screen opens.
                if (sessionId != null) {
                    val launchIntent = Intent(this, ChatRoomActivity::class.java)
                    launchIntent.putExtra("sessionId", sessionId)
                    startActivity(launchIntent)
                }
            } else if (notificationType != null) {
                //open notification overlay
                var notificationIdSend = intent.getIntExtra("notificationId", 0)
                // Falls back to a string "id" extra. A non-numeric value throws
                // NumberFormatException, which is caught, so the id stays 0.
                if (notificationIdSend == 0) {
                    try {
                        notificationIdSend = intent.getStringExtra("id")?.toInt() ?: 0
                    } catch (ex: Exception) {

                    }
                }

                // Each field tries the notification-prefixed key first, then the short key, then
                // an empty string.
                val title = intent.getStringExtra("notificationTitle") ?: intent.getStringExtra(
                    "title"
                ) ?: ""
                val message = intent.getStringExtra("notificationMessage") ?: intent.getStringExtra(
                    "message"
                ) ?: ""
                // Prefers categoryId, then catId, then 0.
                val categoryIdCompat = intent.getIntExtra("categoryId", intent.getIntExtra("catId", 0))
                val type = intent.getStringExtra("notificationType") ?: intent.getStringExtra(
                    "type"
                ) ?: ""
                val dateStr = intent.getStringExtra("date") ?: ""

                val safetyPollingText: String? = intent.getStringExtra("safetyPolling")
                // A string extra is parsed with toBoolean, which gives true only for "true" in any
                // letter case, so "yes" gives false. Only when no string extra exists is the
                // boolean extra read, with default false. Bundle returns null from getStringExtra
                // when the stored value is a boolean, which is what reaches that fallback.
                val isSafetyPolling: Boolean = safetyPollingText?.toBoolean() ?: intent.getBooleanExtra("safetyPolling", false)

                // A numeric string is taken as epoch milliseconds and shown in the device zone in
                // the localized LONG style; any fractional part is dropped by toLong, so "12345.9"
                // becomes 12345 ms. A non-numeric string, or an empty one, is shown unchanged.
                val date = if (dateStr.toDoubleOrNull() != null) {
                    LocalDateTime.ofInstant(
                        Instant.ofEpochMilli(dateStr.toDouble().toLong()),
                        ZoneId.systemDefault()
                    ).format(
                        DateTimeFormatter.ofLocalizedDateTime(FormatStyle.LONG).withZone(
                            ZoneId.systemDefault()
                        )
                    )
                        .toString()
                } else dateStr

                val notificationOverlayFragment = NotificationOverlayFragment.newInstance(
                    notificationIdSend,
                    title,
                    message,
                    date,
                    type,
                    categoryIdCompat,
                    isSafetyPolling
                )

                // Recorded so closeOverlay and onBackPressed act on this overlay.
                latestOverlayFragment = notificationOverlayFragment
                val trans = this.supportFragmentManager.beginTransaction()
                trans.replace(R.id.featureOverlay, notificationOverlayFragment)
                trans.commitAllowingStateLoss()

                binding.featureOverlay.visibility = View.VISIBLE
            }

            // Only the branch-selecting keys are removed. Payload keys such as title, message,
            // date, sessionId and safetyPolling stay on the intent.
            intent.removeExtra("notificationId")
            intent.removeExtra("notificationMessage")
            intent.removeExtra("notificationType")
            intent.removeExtra("type")
            intent.removeExtra("categoryId")
            intent.removeExtra("gotoProfile")
            intent.removeExtra("gotoMore")
            intent.removeExtra("gotoChat")
            intent.removeExtra("openAssessment")
        }

        // All settings read by this activity come from the one private preference file named by
        // preference_file_key.
        val sharedPref = this.getSharedPreferences(
            getString(R.string.preference_file_key), Context.MODE_PRIVATE)

        //logo
        val institutionLogoUrl = sharedPref.getString(getString(R.string.institution_logo_url),"")
        // A blank or missing URL leaves the header image as the layout or an earlier load set it.
        if (!institutionLogoUrl.isNullOrBlank()) {
            Picasso.get().load(institutionLogoUrl).into(binding.headerImage)
        }

        //navigation menu
        binding.navView.setOnNavigationItemSelectedListener(onNavigationItemSelectedListener)

        // On the assessment page the bar's visibility is left as the assessment receiver or
        // onBackPressed last set it; the receiver hides it while an assessment overlay is open.
        if (currentPrimaryFragment !is AssessmentHomeFragment) {
            binding.navView.visibility = View.VISIBLE
        }

        //disable chat if appropriate
        if (!chatButtonEnabled(this)) {
            binding.navView.menu.findItem(R.id.navigation_chat).isVisible = false
            binding.buttonChat.hide()
            binding.buttonChatIcon.visibility = View.GONE
        } else {
            binding.navView.menu.findItem(R.id.navigation_chat).isVisible = true
            binding.buttonChat.show()
            binding.buttonChatIcon.visibility = View.VISIBLE
        }

        //UI
        setUpUI(sharedPref)

        //check if GPS is disabled
        val gpsDisabled = isGpsDisabled(this)

        //show warning if location permission has not been granted or GPS is disabled
        if (!hasLocationPermission(this) || gpsDisabled) {
            binding.locationWarning.visibility = View.VISIBLE

            // When GPS is off and permission is also missing, the GPS message and the settings
            // link win, because this branch is checked first.
            if (gpsDisabled) {
                binding.locationWarning.setOnClickListener {
                    //navigate to location settings page
                    startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                }

                binding.locationWarningText.text = getString(R.string.gps_services_warning)
            } else {
                // With GPS on but no permission, tapping the banner opens the same disclosure
                // modal as onCreate's requestPermissions path.
                binding.locationWarning.setOnClickListener {
                    //show location prominent disclosure dialog
                    val modalIntent = Intent(binding.root.context, ModalActivity::class.java)
                    modalIntent.putExtra("modalIdentifier", "locationProminentDisclosure")
                    modalIntent.putExtra("priority", Priority.info)
                    ContextCompat.startActivity(binding.root.context, modalIntent, null)
                }
                binding.locationWarningText.text = getString(R.string.location_services_warning)
            }
        } else {
            binding.locationWarning.visibility = View.GONE
        }

        //check for and insert any missed notifications
        checkMissedNotifications()

        // Runs on every resume so the home-screen widget reflects the current state after the user
        // returns to the app.
        updatePanicWidget()
    }

    /**
     * Runs before onResume on each start. A missing is_logged_in flag counts as logged out and
     * opens registration on top. This activity is not finished, so it stays below registration.
     */
    override fun onStart() {
        super.onStart()
        val sharedPref = this.getSharedPreferences(
            getString(R.string.preference_file_key), Context.MODE_PRIVATE)
        if (!sharedPref.getBoolean(getString(R.string.is_logged_in),false)) {
            val switchActivityIntent = Intent(this, RegistrationActivity::class.java)
            startActivity(switchActivityIntent)
        }
    }

    /**
     * The location banner uses a lightened primary color and an emergency-colored icon. The chat
     * button uses APP_COLOR_QUICK_CHATS when that is set and otherwise the primary color.
     */
    private fun setAppColors() {
        //set colors
        binding.locationWarning.setBackgroundColor(lightenColorBy(Color.parseColor(primaryColor),85.0f))
        binding.locationWarningIcon.setTextColor(Color.parseColor(emergencyColor))

        if (APP_COLOR_QUICK_CHATS != null) {
            binding.buttonChat.backgroundTintList= ColorStateList.valueOf(Color.parseColor(APP_COLOR_QUICK_CHATS))
        } else {
            binding.buttonChat.backgroundTintList= ColorStateList.valueOf(Color.parseColor(primaryColor))
        }
    }

    /**
     * Internal so other code in the module can update the notifications badge. Zero removes the
     * badge and any other count is shown in white; exceptions are only logged.
     */
    internal fun setNavBadge(unviewed:Int) {
        try {
            if (unviewed == 0) {
                binding.navView.removeBadge(R.id.navigation_notifications)
            } else {
                val badge = binding.navView.getOrCreateBadge(R.id.navigation_notifications)
                badge.badgeTextColor = Color.WHITE
                badge.number = unviewed
            }
        } catch (e: Exception) {
            Timber.e(e.message)
        }
    }

    /**
     * Stores each server mass note that is not already saved locally, matching on
     * sendNotificationId, so repeated fetches do not duplicate rows. It then refreshes the badge
     * from the database.
     */
    private suspend fun insertMissedNotification(notes: List<MassNote>) {
        val notificationDao = AppRoomDatabase.getDatabase(this,scope).notificationDao()
        val noteRepository = NotificationRepository(notificationDao)

        for (note in notes) {
            val exists = noteRepository.getNoteByNotificationId(note.sendNotificationId)
            if (exists == null) {
                var timestamp = System.currentTimeMillis()
                try {
                    // The date-time fields of createdAt are read as UTC. If parsing fails, the
                    // current time set just above is kept and the error is logged.
                    timestamp = LocalDateTime.parse(note.createdAt, DateTimeFormatter.ISO_DATE_TIME)
                        .atZone(ZoneOffset.UTC).toInstant().toEpochMilli()
                } catch (e: Exception) {
                    Timber.e(e.localizedMessage)
                }

                // Built with the mass-notification title from resources, the note body, type
                // massNote, the parsed timestamp, the server send id and the note's safety-polling
                // flag. The remaining positional values are fixed constants.
                val notification = Notification(
                    0,
                    0,
                    getString(R.string.mass_notification),
                    note.body,
                    "massNote",
                    null,
                    timestamp,
                    null,
                    note.sendNotificationId,
                    note.safetyPolling,
                    false
                )

                noteRepository.insert(notification)
            }
        }

        // The badge shows the total unviewed count in the database, so it is refreshed even when
        // every note was already stored.
        setNavBadge(noteRepository.getUnviewedCount())
    }
    
    /**
     * Runs on each resume inside scope. An empty list returns early and leaves the badge alone. A
     * non-list result, as from a failed call, is ignored.
     */
    private fun checkMissedNotifications() {
        scope.launch {
            val apiResponse =
                ApiResultHandler().safeApiCall(
                    call = { apiService.getMissedNotifications().await() },
                    errorMessage = "Error getting missed notifications"
                )

            if (apiResponse is List<*>) {
                if (apiResponse.isEmpty()) {
                    return@launch
                } else {
                    insertMissedNotification(apiResponse)
                }
            }
        }
    }

    /**
     * Removes the recorded overlay fragment if there is one, and always hides the overlay
     * container, even when nothing was recorded.
     */
    override fun closeOverlay() {
        latestOverlayFragment?.let {
            val trans = this.supportFragmentManager.beginTransaction()
            trans.remove(it).commit()
        }

        binding.featureOverlay.visibility = View.GONE
    }


    /**
     * The nav bar is always shown again first. If an overlay is open, back only hides its
     * container, leaving the fragment in place until closeOverlay or a later replace removes it.
     * Otherwise the default back handling runs.
     */
    @Override
    override fun onBackPressed() {
        binding.navView.visibility = View.VISIBLE

        if (binding.featureOverlay.visibility == View.VISIBLE) {
            //close feature overlay, and go back to main page
            binding.featureOverlay.visibility = View.GONE

            //if the assessment overlay was being closed from the assessment home page,
            //then need to tell the assessment home page to go back to its main view
            if (currentPrimaryFragment is AssessmentHomeFragment && latestOverlayFragment is AssessmentOverlayFragment) {
                // This broadcast also reaches mAssessmentMessageReceiver in this activity, which
                // puts a new HomeFragment in the page container and shows the nav bar.
                val intent = Intent("assessment-feature-click")
                intent.putExtra("feature", "back")
                sendBroadcast(intent)
            }
        } else {
            super.onBackPressed()
        }
    }

    private fun createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //primary notification channel
            val name = getString(R.string.primary_notification_channel_name)
            val descriptionText = getString(R.string.primary_notification_channel_description)
            val importance = NotificationManager.IMPORTANCE_DEFAULT

            // The id primary_notification_channel is what notifications must use to post to this
            // channel. Creating a channel that already exists does not reset the settings the user
            // has changed.
            val channel =
                NotificationChannel(
                    "primary_notification_channel",
                    name,
                    importance
                )
            channel.description = descriptionText

            //high priority notification channel
            val soundUri = Uri.parse("android.resource://" + packageName + "/" + R.raw.notification)
            val priorityName = getString(R.string.priority_notification_channel_name)
            val priorityDescription = getString(R.string.priority_notification_channel_description)
            val priorityImportance = NotificationManager.IMPORTANCE_HIGH
            val priorityChannel =
                NotificationChannel(
                    "priority_notification_channel",
                    priorityName,
                    priorityImportance
                )
            priorityChannel.description = priorityDescription
            priorityChannel.enableLights(true)
            // The sound is tagged as a notification sound, so the system plays it on the
            // notification audio stream.
            priorityChannel.setSound(soundUri, AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .build())

            // Register the channel with the system. You can't change the importance
            // or other notification behaviors after this.
            val notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
            notificationManager.createNotificationChannel(priorityChannel)
        }
    }

    /**
     * Each selection builds a new fragment, so the page's state is not kept between taps; an
     * unknown item id falls back to HomeFragment. Returning true marks the item as selected, while
     * false, returned when commit throws, leaves the previous item highlighted.
     */
    private val onNavigationItemSelectedListener = BottomNavigationView.OnNavigationItemSelectedListener { item ->
        val fragment: Fragment = when (item.itemId) {
            R.id.navigation_home -> HomeFragment()
            R.id.navigation_chat -> ChatFragment()
            R.id.navigation_profile -> ProfileFragment()
            R.id.navigation_more -> MoreFragment()
            R.id.navigation_notifications -> NotificationsFragment()
            else -> HomeFragment()
        }
        try {
            val trans = supportFragmentManager.beginTransaction()
            trans.replace(R.id.pageFragment, fragment)
            trans.commit()
            currentPrimaryFragment = fragment

            //close any feature overlays
            CoroutineScope(Dispatchers.Main).launch {
                delay(100)
                closeOverlay()
            }

            return@OnNavigationItemSelectedListener true
        } catch (e: Exception) {
            return@OnNavigationItemSelectedListener false
        }
    }


    //listen for broadcast click listeners from the features list in home fragment for navigation
    private val mMessageReceiver = object : BroadcastReceiver() {
        // The counter is shared with mAssessmentMessageReceiver, so the logged number covers both
        // receivers.
        override fun onReceive(context: Context, intent: Intent) {
            broadcastsReceived += 1
            Timber.d("broadcasts received $broadcastsReceived")

            getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE)

            // Get extra data included in the Intent
            val feature = intent.getStringExtra("feature")
            // The label is passed to the overlays that take one as their heading; when it is
            // missing they get an empty string.
            val featureLabel= intent.getStringExtra("featureLabel") ?: ""
            var overlayFragment: Fragment? = null
            var doTransaction = true

            // Local assist skips the overlay and starts the emergency flow directly, so no overlay
            // state changes.
            if (feature == "localAssist") {
                //launch feature directly without going to an overlay
                val launchIntent = Intent(context, EmergencyResultActivity::class.java)
                //local assist panic type
                launchIntent.putExtra("panicType", 5)
                launchIntent.putExtra("isLocalAssist",true)
                startActivity(launchIntent)

                return
            } else {
                // An unknown or missing feature leaves overlayFragment null, and nothing is shown.
                when (feature) {
                    "tip" -> {
                        overlayFragment = TipOverlayFragment.newInstance(featureLabel)
                    }
                    "map" -> {
                        overlayFragment = SafetyMapOverlayFragment.newInstance(featureLabel)
                    }
                    "notification" -> {
                        // Unlike onResume, this path reads only the short keys and uses the date
                        // string exactly as sent, without formatting it.
                        val notificationId = intent.getIntExtra("notificationId", 0)
                        val title = intent.getStringExtra("title") ?: ""
                        val message = intent.getStringExtra("message") ?: ""
                        val dateStr = intent.getStringExtra("date") ?: ""
                        val categoryId = intent.getIntExtra("categoryId", 0)
                        val type = intent.getStringExtra("notificationType") ?: ""
                        val isSafetyPolling = intent.getBooleanExtra("safetyPolling", false)
                        overlayFragment =
                            NotificationOverlayFragment.newInstance(
                                notificationId,
                                title,
                                message,
                                dateStr,
                                type,
                                categoryId,
                                isSafetyPolling
                            )
                    }
                    "bus" -> {
                        overlayFragment = BusTrackerOverlayFragment.newInstance(featureLabel)
                    }
                    "chat" -> {
                        overlayFragment = ChatContactsOverlayFragment()
                    }
                    "resource" -> {
                        overlayFragment = ResourceOverlayFragment.newInstance(featureLabel)
                    }
                    "timer" -> {
                        overlayFragment = SafetyTimerOverlayFragment.newInstance(featureLabel)
                    }
                    "health" -> {
                        overlayFragment = MentalHealthOverlayFragment()
                    }
                    "assessment" -> {
                        // The assessment case switches the page to AssessmentHomeFragment and sets
                        // doTransaction to false. The overlay built here is therefore not shown,
                        // and no overlay is closed.
                        overlayFragment = AssessmentOverlayFragment()

                        try {
                            val assessmentFragment = AssessmentHomeFragment()
                            val trans = supportFragmentManager.beginTransaction()
                            trans.replace(R.id.pageFragment, assessmentFragment)
                            trans.commit()
                            currentPrimaryFragment = assessmentFragment
                            doTransaction = false
                        } catch (ex: Exception) {

                        }
                    }
                    "locationCheckin" -> {
                        overlayFragment = LocationCheckinOverlayFragment.newInstance(featureLabel)
                    }
                }

                // Shows the chosen overlay on top of whatever page is current, replacing any
                // earlier overlay in the container. State loss is allowed because this can run
                // while the activity is stopped.
                if (overlayFragment != null && doTransaction) {
                    latestOverlayFragment = overlayFragment
                    val trans = supportFragmentManager.beginTransaction()
                    trans.replace(R.id.featureOverlay, overlayFragment)
                    trans.commitAllowingStateLoss()

                    binding.featureOverlay.visibility = View.VISIBLE
                }
            }
        }
    }

    //listen for broadcast click listeners from the assessment feature list in assessment home fragment for navigation
    private val mAssessmentMessageReceiver = object : BroadcastReceiver() {
        // Handles clicks from the assessment page. "back" swaps the page to home, and every other
        // action opens an AssessmentOverlayFragment and hides the nav bar.
        override fun onReceive(context: Context, intent: Intent) {
            broadcastsReceived += 1
            Timber.d("broadcasts received $broadcastsReceived")

            // Get extra data included in the Intent
            val feature = intent.getStringExtra("feature")
            val sharedPref = context.getSharedPreferences(
                getString(R.string.preference_file_key), Context.MODE_PRIVATE)
            // The stored feature name is the overlay's title, with Self-Assessment used when the
            // preference is absent or stored as null.
            val assessmentFeatureName: String = sharedPref.getString(getString(R.string.assessment_feature_name), "Self-Assessment") ?: "Self-Assessment"
            var overlayFragment: Fragment? = null
            var doTransaction = true

            // In this when, doTransaction stays true only for back, which goes to the page
            // container even though the variable is named overlayFragment. For the three overlay
            // actions, lockedOut sets the first newInstance flag, viewBadge sets the second, and
            // assessment sets neither. An unknown action shows nothing.
            when (feature) {
                "back" -> {
                    overlayFragment = HomeFragment()
                }
                "assessment" -> {
                    overlayFragment = AssessmentOverlayFragment.newInstance(assessmentFeatureName, false, false)
                    doTransaction = false
                }
                "viewBadge" -> {
                    overlayFragment = AssessmentOverlayFragment.newInstance(assessmentFeatureName, false, true)
                    doTransaction = false
                }
                "lockedOut" -> {
                    overlayFragment = AssessmentOverlayFragment.newInstance(assessmentFeatureName, true, false)
                    doTransaction = false
                }
            }

            if (overlayFragment != null && doTransaction) {
                try {
                    val trans = supportFragmentManager.beginTransaction()
                    trans.replace(R.id.pageFragment, overlayFragment)
                    trans.commit()
                    currentPrimaryFragment = overlayFragment

                    //close any feature overlays
                    GlobalScope.launch(Dispatchers.Main) {
                        delay(100)
                        closeOverlay()
                    }
                } catch (ex: Exception) {

                }

                //show navigation bar since not in assessment home fragment
                binding.navView.visibility = View.VISIBLE
            } else if (overlayFragment != null && !doTransaction) {
                latestOverlayFragment = overlayFragment
                val trans = supportFragmentManager.beginTransaction()
                trans.replace(R.id.featureOverlay, overlayFragment)
                trans.commitAllowingStateLoss()

                binding.featureOverlay.visibility = View.VISIBLE
                // The bar stays hidden until onBackPressed, a back action or a resume that is not
                // on the assessment page makes it visible again.
                binding.navView.visibility = View.GONE
            }
        }
    }

    @Override
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        //location permission request
        if (requestCode == 11117) {
            Timber.d("request code: $requestCode")
            /*
             * Check if the location permission has been granted
             */
            if (hasLocationPermission(this)) {
                //user granted location permission, don't have to do anything
                Timber.d("permission has been granted")
            } else {
                // A denial that can still be asked again does nothing. Once the user has chosen
                // never ask again, this app's system settings page is opened so the permission can
                // be granted there.
                if (isUserCheckNeverAskAgain(this)) {
                    //if user checked never ask again
                    Timber.d("user requested never to be asked again")
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", this.packageName, null))
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * Sends the standard widget update broadcast to PanicWidget with the ids of all its placed
     * instances; the array is empty when none are placed. Any exception is only logged.
     */
    private fun updatePanicWidget() {
        try {
            val intent = Intent(this, PanicWidget::class.java)
            intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
            val ids = AppWidgetManager.getInstance(application).getAppWidgetIds(ComponentName(application, PanicWidget::class.java))
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
            sendBroadcast(intent)
        } catch (ex: Exception) {
            Timber.e("ERROR updating widget")
        }
    }

    private val mFeatureListRefreshReceiver = object : BroadcastReceiver() {
        // Re-applies the same three-control chat toggle used in onCreate and onResume when the
        // feature list changes while this activity is alive.
        override fun onReceive(context: Context, intent: Intent) {
            //disable chat if appropriate
            if (!chatButtonEnabled(context)) {
                binding.navView.menu.findItem(R.id.navigation_chat).isVisible = false
                binding.buttonChat.hide()
                binding.buttonChatIcon.visibility = View.GONE
            } else {
                binding.navView.menu.findItem(R.id.navigation_chat).isVisible = true
                binding.buttonChat.show()
                binding.buttonChatIcon.visibility = View.VISIBLE
            }
        }
    }

    private val mMassNoteListener = object : BroadcastReceiver() {
        // Reloads the unviewed count off the main thread, then sets the badge on the UI thread
        // because it touches views.
        override fun onReceive(context: Context, intent: Intent) {
            GlobalScope.launch {
                val notificationDao =
                    AppRoomDatabase.getDatabase(this@MainActivity, this).notificationDao()
                val noteRepository = NotificationRepository(notificationDao)
                val unviewed = noteRepository.getUnviewedCount()
                runOnUiThread { setNavBadge(unviewed) }
            }

            // Read once, so the check below uses one value even if navigation changes the field
            // meanwhile.
            val currentOpenFragment = currentPrimaryFragment

            if (currentOpenFragment != null) {
                val openFragmentName = currentOpenFragment.javaClass.simpleName
                // Matching by simple class name, a visible NotificationsFragment is replaced with
                // a new one so the list reloads with the new note. currentPrimaryFragment is not
                // updated, so it still names the old instance.
                if (openFragmentName == "NotificationsFragment") {
                    val fragment = NotificationsFragment()
                    val trans = supportFragmentManager.beginTransaction()
                    trans.replace(R.id.pageFragment, fragment)
                    trans.commitAllowingStateLoss()
                }
            }
        }
    }

    //listener for settings refresh requests
    private val mRefreshReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val sharedPref = getSharedPreferences(
                getString(R.string.preference_file_key), Context.MODE_PRIVATE)
            // Rebuilds the colors, slider and page from the latest preferences without waiting for
            // the next resume.
            setUpUI(sharedPref)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters after super.onDestroy. Any failure is caught and logged inside
        // unregisterReceivers.
        unregisterReceivers()
    }
}
