/*
 * Lists the user's stored notifications in a RecyclerView. onAttach loads the colours and starts a
 * background coroutine. That coroutine reads every notification from the Room repository, formats
 * each date as localized text, then appends the results to userNotifications on the main thread
 * and raises hasUpdatedNotifications. onCreate builds the adapter over that list and starts a
 * main-thread coroutine that polls the flag every 500 ms, then shows the empty-list text if
 * nothing loaded and refreshes the adapter. onCreateView attaches the layout manager and adapter
 * to the recycler.
 */
package com.melrorel.campusshield.main

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melrorel.campusshield.dataAdapters.NotificationsAdapter
import com.melrorel.campusshield.databinding.FragmentNotificationsBinding
import com.melrorel.campusshield.repositories.AppRoomDatabase
import com.melrorel.campusshield.repositories.NotificationRepository
import com.melrorel.shared.helpers.AppColors
import com.melrorel.shared.helpers.getOffsetGrey
import com.melrorel.shared.models.UserNotification

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.threeten.bp.Instant
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle

import timber.log.Timber

/**
 * A simple [Fragment] subclass.
 */
class NotificationsFragment : Fragment() {

    /**
     * Backing list given to the adapter, which is only appended to on the main thread after
     * loading finishes.
     */
    private val userNotifications = mutableListOf<UserNotification>()


    private lateinit var viewManager: RecyclerView.LayoutManager
    private lateinit var viewAdapter: RecyclerView.Adapter<*>
    private lateinit var binding: FragmentNotificationsBinding

    private var recyclerView: RecyclerView? = null

    private var primaryColor: String = "#000000"
    private var emergencyColor: String = "#d0012b"
    private var localAssistColor: String = "#f7ce46"

    lateinit var repository: NotificationRepository

    /**
     * Only main-thread code sets and clears this flag: the loader sets it and the waiter clears
     * it, so the two never race.
     */
    internal var hasUpdatedNotifications: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.tag("Notifications")


        viewManager = LinearLayoutManager(context)
        // primaryColor already holds the app colour here because onAttach runs before onCreate.
        viewAdapter = NotificationsAdapter(userNotifications, primaryColor)
        updateNotificationList()


    }

    private fun updateNotificationList(){

        // Waits until the notifications were loaded, then refreshes the list
        GlobalScope.launch(Dispatchers.Main) {

            // delay suspends instead of blocking, so the main thread stays free while the loader
            // works.
            while (!hasUpdatedNotifications) {
                kotlinx.coroutines.delay(500)
            }
            binding.textZeroNotifications?.visibility = if (userNotifications.size == 0) View.VISIBLE else View.GONE
            viewAdapter.notifyDataSetChanged()
            // Cleared so that any later wait started by updateNotificationList holds until a fresh
            // load sets it again.
            hasUpdatedNotifications = false
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = FragmentNotificationsBinding.inflate(inflater, container, false)
        binding.notificationsBackground.setBackgroundColor(getOffsetGrey(Color.parseColor(primaryColor)))
        binding.textZeroNotifications.visibility = View.GONE

        recyclerView = binding.notificationsRecycler.apply {
            // use a linear layout manager
            setHasFixedSize(true)
            // viewManager and viewAdapter come from onCreate, which always runs before
            // onCreateView.
            layoutManager = viewManager
            adapter = viewAdapter
        }


        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val appColors = AppColors(context)
        primaryColor = appColors.getAppColorPrimary()
        emergencyColor = appColors.getAppColorEmergency()
        localAssistColor = appColors.getAppColorLocalAssist()

        // Database reads run off the main thread, and this coroutine is passed to getDatabase as
        // its scope.
        GlobalScope.launch {
            val database = AppRoomDatabase.getDatabase(context, this)
            repository = NotificationRepository(database.notificationDao())
            val recievedNotifications = repository.allNotifications
            val loaded = mutableListOf<UserNotification>()
            for (rn in recievedNotifications) {
                Timber.d(" TIMER note - ${rn.date}")
                // Each date is epoch milliseconds, turned into a local date-time in the system
                // zone and formatted in the localized LONG style. For example, with a UTC system
                // zone, 0 becomes midnight on 1 January 1970. The formatter also gets the system
                // zone because LONG output can include zone details that a LocalDateTime lacks.
                loaded.add(
                    UserNotification(
                        rn.message,
                        rn.communicationType,
                        rn.notificationId,
                        rn.title,
                        rn.id,rn.extraId, rn.icon,
                        LocalDateTime.ofInstant(Instant.ofEpochMilli(rn.date), ZoneId.systemDefault()).format(
                            DateTimeFormatter.ofLocalizedDateTime(
                                FormatStyle.LONG).withZone(
                                    ZoneId.systemDefault()
                            )
                        ), rn.safetyPolling, rn.viewed))
            }
            // The list the adapter shows is filled on the main thread, and the flag set only after
            // it, so the waiter never refreshes with a partly filled list.
            withContext(Dispatchers.Main) {
                userNotifications.addAll(loaded)
                hasUpdatedNotifications = true
            }
        }
    }


}
