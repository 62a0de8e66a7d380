/*
 * Draws a home-screen panic widget and runs a two-step confirmation before opening the emergency
 * screen. A tap on the panic button sends a broadcast back to this provider. If no panic is
 * active, onReceive sets a 4-second alarm, shows a toast, sets the top-level timerActive and
 * hasResponded flags and asks for a redraw, which swaps in yes/no buttons. Yes opens
 * EmergencyResultActivity; no, or the alarm firing, clears the flags. Every redraw goes through
 * updateWidgets, then onReceive, then onUpdate and getRemoteViews, which picks a layout by widget
 * width and fills it according to the panic state and the flags.
 */
package com.melrorel.campusshield

import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.RingtoneManager
import android.os.Bundle
import android.view.View
import android.widget.RemoteViews
import android.widget.Toast

import androidx.core.app.NotificationCompat

import com.melrorel.campusshield.features.EmergencyResultActivity
import com.melrorel.shared.Preferences.Store
import com.melrorel.shared.helpers.AppColors
import com.melrorel.shared.helpers.getOffsetGrey
import timber.log.Timber

/**
 * Implementation of App Widget functionality.
 */
class PanicWidget : AppWidgetProvider() {

    /**
     * Rebuilds each given widget id with getRemoteViews. The try/catch sits inside the loop, so a
     * widget that fails to render is logged and the remaining ids are still updated.
     */
    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {

        // There may be multiple widgets active, so update all of them
        for (appWidgetId in appWidgetIds) {
            try {
                appWidgetManager.updateAppWidget(
                    appWidgetId,
                    getRemoteViews(this, context, appWidgetManager, appWidgetId)
                )
            } catch (e: Exception) {
                Timber.e("could not render the panic widget: ${e.message}")
            }
        }
    }

    /**
     * The host calls this when the user resizes the widget. The new minimum width can cross a
     * layout threshold in getRemoteViews, so the views are rebuilt before the base class is
     * called.
     */
    override fun onAppWidgetOptionsChanged(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        newOptions: Bundle
    ) {

        try {
            appWidgetManager.updateAppWidget(
                appWidgetId,
                getRemoteViews(this, context, appWidgetManager, appWidgetId)
            )
        } catch (e: Exception) {
            Timber.e("could not render the panic widget: ${e.message}")
        }

        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
    }

    /**
     * Action strings that this provider puts on broadcasts to itself, and that onReceive
     * dispatches on. getPendingSelfIntent uses request code 0 for all of them, so the action alone
     * keeps their PendingIntents apart; each value must stay distinct.
     */
    public val launchApp = "launchApp"
    public val promptAreYouSure = "areYouSure"
    /**
     * Only the AlarmManager alarm set in the confirmation step sends this action; no view is bound
     * to it.
     */
    private val promptTimeout = "areYouSure_timedOut"
    public val yes = "yes"
    public val no = "no"
    /**
     * Extra key under which updateWidgets passes the widget id array; onReceive checks for it to
     * route the broadcast into onUpdate.
     */
    public val WIDGET_IDS_KEY = "mywidgetproviderwidgetids"

    override fun onEnabled(context: Context) {

    }

    override fun onDisabled(context: Context) {
        // Enter relevant functionality for when the last widget is disabled
    }

    /**
     * The literal "Panic" returns an activity PendingIntent that opens EmergencyResultActivity
     * with panicType 2. Any other string returns a broadcast to this provider carrying that string
     * as its action, which onReceive then handles.
     */
    fun getPendingSelfIntent(context: Context, action: String): PendingIntent {

        return if (action == "Panic") {

            val launchIntent = Intent(Intent.ACTION_MAIN)
            launchIntent.addCategory(Intent.CATEGORY_LAUNCHER)
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            launchIntent.component = ComponentName(
                context.packageName,
                EmergencyResultActivity::class.java.name
            )
            launchIntent.putExtra("panicType", 2)
            val launchPending = PendingIntent.getActivity(
                context, 0, launchIntent,
                PendingIntent.FLAG_IMMUTABLE
            )

            launchPending

        } else {
            // Using javaClass makes the broadcast explicit to this provider. With request code 0
            // and FLAG_IMMUTABLE, two calls with the same action yield matching PendingIntents,
            // since extras play no part in PendingIntent matching.
            val intent = Intent(context, javaClass)
            intent.action = action
            val pendingIntent = PendingIntent.getBroadcast(
                context, 0,
                intent, PendingIntent.FLAG_IMMUTABLE
            )
            pendingIntent
        }

    }

    /**
     * The base class handles the standard widget broadcasts. For ACTION_APPWIDGET_UPDATE it reads
     * EXTRA_APPWIDGET_IDS, which updateWidgets does not set, so the WIDGET_IDS_KEY check below is
     * what actually redraws after updateWidgets.
     */
    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)

        if (intent.hasExtra(WIDGET_IDS_KEY)) {
            val extras = intent.extras
            if (extras != null) {
                val ids = extras.getIntArray(WIDGET_IDS_KEY)
                if (ids != null) {
                    val widgetManager = AppWidgetManager.getInstance(context)
                    this.onUpdate(context, widgetManager, ids)
                }
            }
        }

        // For popup requesting confirmation.
        if (intent.action == promptAreYouSure) {
            // With no active panic, a tap only opens the confirmation window. If a panic is
            // already active, the tap skips confirmation and launches the emergency screen at
            // once.
            if (!App.applicationContext().activePanic) {

                // Add timer
                val nextUpdate: Long = System.currentTimeMillis() + 4000
                val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

                val pendingIntent: PendingIntent = getPendingSelfIntent(context, promptTimeout)

                // One-shot RTC alarm 4000 ms from now; for example, currentTimeMillis 1,000,000
                // fires promptTimeout at 1,004,000. Setting an alarm with a matching PendingIntent
                // cancels the earlier one, so a second tap restarts the 4-second window. RTC does
                // not wake a sleeping device, so the alarm is delivered on the next wake.
                alarmManager[AlarmManager.RTC, nextUpdate] = pendingIntent

                Toast.makeText(
                    context,
                    R.string.are_you_sure,
                    Toast.LENGTH_SHORT
                ).show()

                // The flags must be set before updateWidgets, so that the redraw sees timerActive
                // true and hasResponded false and shows the confirmation buttons.
                hasResponded = false
                timerActive = true
                updateWidgets(context)

            } else {
                val pendingIntent: PendingIntent = getPendingSelfIntent(context, "Panic")
                pendingIntent.send()
            }

        } else if (intent.action == yes) {
            // The flags are cleared before the redraw, so the confirmation panel hides and the
            // panic button comes back. The activity launches right away rather than waiting for
            // the alarm.
            timerActive = false
            hasResponded = true
            Toast.makeText(
                context,
                R.string.notify_officials,
                Toast.LENGTH_SHORT
            ).show()

            val pendingIntent: PendingIntent = getPendingSelfIntent(context, "Panic")
            pendingIntent.send()

            updateWidgets(context)
        } else if (intent.action == no) {
            // The pending timeout alarm is left in place. Clearing timerActive here means that
            // when it later fires it skips the "cancelled" toast.
            timerActive = false
            hasResponded = true
            Toast.makeText(
                context,
                R.string.cancelling_widget_panic,
                Toast.LENGTH_SHORT
            ).show()

            updateWidgets(context)
        } else if (intent.action == promptTimeout) {
            // The "cancelled" toast shows only when the window ran out unanswered. Trace for a tap
            // then "no": the flags become timerActive false and hasResponded true. The alarm then
            // fires, this test fails, no toast appears, and both flags reset to false.
            if (timerActive && !hasResponded) {
                Toast.makeText(
                    context,
                    R.string.cancelled_widget_panic,
                    Toast.LENGTH_LONG
                ).show()
            }
            hasResponded = false
            timerActive = false

            updateWidgets(context)
        } else if (intent.action == launchApp) {
            // Sent only by the disabled layout's button; it opens MainActivity rather than the
            // emergency screen.
            val launchIntent = Intent(Intent.ACTION_MAIN)
            launchIntent.addCategory(Intent.CATEGORY_LAUNCHER)
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            launchIntent.component = ComponentName(
                context.packageName,
                MainActivity::class.java.name
            )
            val launchPending = PendingIntent.getActivity(
                context, 0, launchIntent,
                PendingIntent.FLAG_IMMUTABLE
            )
            launchPending.send()
        }
    }

    /**
     * Redraws indirectly: it broadcasts to this provider with every current widget id under
     * WIDGET_IDS_KEY, and onReceive turns that broadcast into onUpdate. A single tap therefore
     * produces a second receiver pass that does the rendering.
     */
    fun updateWidgets(context: Context) {
        val appWidgetManager: AppWidgetManager = AppWidgetManager.getInstance(context)
        val thisWidget = ComponentName(context, PanicWidget::class.java)
        val appWidgetIds: IntArray = appWidgetManager.getAppWidgetIds(thisWidget)
        val i = Intent(context, PanicWidget::class.java)
        i.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE;
        i.putExtra(WIDGET_IDS_KEY, appWidgetIds);
        context.sendBroadcast(i);
    }

}

/**
 * Process-wide flags that onReceive writes and getRemoteViews reads. They are not persisted, so a
 * process restart resets both to false. The confirmation buttons are colored and shown only when
 * timerActive is true and hasResponded is false.
 */
var timerActive = false
var hasResponded = false

/**
 * Returns the host-reported minimum width (dp per the platform docs); getInt gives 0 when the
 * option is missing.
 */
fun getWidgetWidth(appWidgetManager: AppWidgetManager, appWidgetId: Int): Int {
    val options = appWidgetManager.getAppWidgetOptions(appWidgetId)
    return options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH)
}

/**
 * Same lookup as getWidgetWidth, for minimum height.
 */
fun getWidgetHeight(appWidgetManager: AppWidgetManager, appWidgetId: Int): Int {
    val options = appWidgetManager.getAppWidgetOptions(appWidgetId)
    return options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT)
}

/**
 * Builds the full widget view: it reads the institution settings and the app colors, returns a
 * launch-only layout when the slider is disabled, and otherwise fills one of three size layouts
 * from activePanic and the two flags.
 */
@SuppressLint("UnspecifiedImmutableFlag")
fun getRemoteViews(
    widget: PanicWidget,
    context: Context,
    appWidgetManager: AppWidgetManager,
    appWidgetId: Int
): RemoteViews {
    val sharedPref = context.getSharedPreferences(
        context.getString(R.string.preference_file_key), Context.MODE_PRIVATE
    )
    val institutionResponse = sharedPref
        ?.getString(context.getString(R.string.institution_settings), "")
    val settings = Store().deserializeInstitutionSettings(institutionResponse)
    val primaryColor = Color.parseColor(AppColors(context).getAppColorPrimary())
    val primaryGrey = primaryColor.getOffsetGrey()
    val emergencyColor = Color.parseColor(AppColors(context).getAppColorEmergency())

    // Only an explicit false disables the widget. Null settings fail the comparison, since null ==
    // false is false, and fall through to the normal panic layouts.
    if (settings?.emergencySliderEnabled == false) {
        val disabledViews = RemoteViews(context.packageName, R.layout.panic_widget_disabled)

        disabledViews.setTextViewText(
            R.id.appwidget_idle_text,
            context.getString(R.string.launch_app, context.getString(R.string.app_name))
        )

        disabledViews.setInt(
            R.id.widget_panic_button_large_view,
            "setBackgroundColor",
            primaryColor
        )

        // In the disabled layout the button only opens the app, through the launchApp broadcast.
        disabledViews.setOnClickPendingIntent(
            R.id.widget_panic_button_large,
            widget.getPendingSelfIntent(context, widget.launchApp)
        )

        return disabledViews

    }

    // Worked cell counts: width 200 gives floor(170/70) = 2, small; 250 gives 3 and 320 gives 4,
    // both medium; 400 gives floor(370/70) = 5, large. A missing width of 0 gives floor(-30/70) =
    // -1, small.
    val widgetWidth: Int = getWidgetWidth(appWidgetManager, appWidgetId)

    // Number of layout cells that fit the widget's minimum width
    val initialLayoutWidget: Int = (Math.floor(((widgetWidth * 1.0 - 30) / 70))).toInt()

    // Construct the RemoteViews object
    val views: RemoteViews = if (initialLayoutWidget > 4) {
        // These thresholds must match the when ranges below, because each branch there sets view
        // ids that exist only in its own layout.
        RemoteViews(context.packageName, R.layout.panic_widget)
    } else if (initialLayoutWidget >= 3) {
        RemoteViews(context.packageName, R.layout.panic_widget_medium)
    } else {
        RemoteViews(context.packageName, R.layout.panic_widget_small)
    }
    // With a panic active neither visibility call runs, so the confirmation panel keeps the
    // visibility its layout defines.
    if (!App.applicationContext().activePanic) {
        if (App.applicationContext().activePanic == false && timerActive == false) {
            views.setViewVisibility(R.id.widget_confirmation, View.GONE)
        } else if (App.applicationContext().activePanic == false && timerActive == true && !hasResponded) {
            views.setViewVisibility(R.id.widget_confirmation, View.VISIBLE)
        }
    }

    when (initialLayoutWidget) {
        in 5..Int.MAX_VALUE -> {
            // Three display states: an active panic shows the active text on a primary-color
            // button; idle shows the slide prompt on an emergency-color button; confirmation hides
            // the main button and colors yes with the emergency color and no with the offset grey.
            if (App.applicationContext().activePanic) {
                views.setTextViewText(
                    R.id.appwidget_idle_text,
                    context.getString(R.string.appwidget_active_panic)
                )
                views.setViewVisibility(R.id.widget_panic_button_large, View.VISIBLE)
                views.setInt(
                    R.id.widget_panic_button_large_view,
                    "setBackgroundColor",
                    primaryColor
                )
            } else if (App.applicationContext().activePanic == false && timerActive == false) {
                views.setTextViewText(
                    R.id.appwidget_idle_text,
                    context.getString(R.string.slide_in_emergency)
                )
                views.setViewVisibility(R.id.widget_panic_button_large, View.VISIBLE)
                views.setInt(
                    R.id.widget_panic_button_large_view,
                    "setBackgroundColor",
                    emergencyColor
                )
            } else if (App.applicationContext().activePanic == false && timerActive == true && !hasResponded) {
                views.setViewVisibility(R.id.widget_panic_button_large, View.GONE)
                views.setInt(
                    R.id.widget_confirmation_yes_button_large_view,
                    "setBackgroundColor",
                    emergencyColor
                )
                views.setInt(
                    R.id.widget_confirmation_no_button_large_view,
                    "setBackgroundColor",
                    primaryGrey
                )
            }


            // The handlers are bound whatever the state. A tap during an active panic still sends
            // promptAreYouSure, which onReceive turns into a direct launch of the emergency
            // screen.
            views.setOnClickPendingIntent(R.id.widget_panic_button_large, null)
            views.setOnClickPendingIntent(R.id.widget_confirmation_yes_button_large_view, null)
            views.setOnClickPendingIntent(R.id.widget_confirmation_no_button_large_view, null)


            // The main button starts confirmation; yes and no reach their own branches in
            // onReceive.
            views.setOnClickPendingIntent(
                R.id.widget_panic_button_large,
                widget.getPendingSelfIntent(context, widget.promptAreYouSure)
            )
            views.setOnClickPendingIntent(
                R.id.widget_confirmation_yes_button_large_view,
                widget.getPendingSelfIntent(context, widget.yes)
            )
            views.setOnClickPendingIntent(
                R.id.widget_confirmation_no_button_large_view,
                widget.getPendingSelfIntent(context, widget.no)
            )
        }
        in 3..4 -> {
            // Same three-state logic as the large layout, applied to the medium layout's view ids.
            if (App.applicationContext().activePanic) {
                views.setTextViewText(
                    R.id.appwidget_idle_text,
                    context.getString(R.string.appwidget_active_panic)
                )
                views.setViewVisibility(R.id.widget_panic_button_medium, View.VISIBLE)
                views.setInt(
                    R.id.widget_panic_button_medium_view,
                    "setBackgroundColor",
                    primaryColor
                )
            } else if (App.applicationContext().activePanic == false && timerActive == false) {
                views.setTextViewText(
                    R.id.appwidget_idle_text,
                    context.getString(R.string.slide_in_emergency)
                )
                views.setViewVisibility(R.id.widget_panic_button_medium, View.VISIBLE)
                views.setInt(
                    R.id.widget_panic_button_medium_view,
                    "setBackgroundColor",
                    emergencyColor
                )
            } else if (App.applicationContext().activePanic == false && timerActive == true && !hasResponded) {
                views.setViewVisibility(R.id.widget_panic_button_medium, View.GONE)
                views.setInt(
                    R.id.widget_confirmation_yes_button_medium_view,
                    "setBackgroundColor",
                    emergencyColor
                )
                views.setInt(
                    R.id.widget_confirmation_no_button_medium_view,
                    "setBackgroundColor",
                    primaryGrey
                )
            }

            views.setOnClickPendingIntent(R.id.widget_panic_button_medium, null)
            views.setOnClickPendingIntent(R.id.widget_confirmation_yes_button_medium_view, null)
            views.setOnClickPendingIntent(R.id.widget_confirmation_no_button_medium_view, null)

            views.setOnClickPendingIntent(
                R.id.widget_panic_button_medium,
                widget.getPendingSelfIntent(context, widget.promptAreYouSure)
            )
            views.setOnClickPendingIntent(
                R.id.widget_confirmation_yes_button_medium_view,
                widget.getPendingSelfIntent(context, widget.yes)
            )
            views.setOnClickPendingIntent(
                R.id.widget_confirmation_no_button_medium_view,
                widget.getPendingSelfIntent(context, widget.no)
            )

        }
        else -> {
            // The small layout uses its own text view id and its own active-panic string;
            // otherwise the states and bindings match the larger layouts.
            if (App.applicationContext().activePanic) {
                views.setTextViewText(
                    R.id.small_appwidget_idle_text,
                    context.getString(R.string.small_appwidget_active_panic)
                )
                views.setViewVisibility(R.id.widget_panic_button_small, View.VISIBLE)
                views.setInt(
                    R.id.widget_panic_button_small_view,
                    "setBackgroundColor",
                    primaryColor
                )
            } else if (App.applicationContext().activePanic == false && timerActive == false) {
                views.setTextViewText(
                    R.id.small_appwidget_idle_text,
                    context.getString(R.string.slide_in_emergency)
                )
                views.setViewVisibility(R.id.widget_panic_button_small, View.VISIBLE)
                views.setInt(
                    R.id.widget_panic_button_small_view,
                    "setBackgroundColor",
                    emergencyColor
                )
            } else if (App.applicationContext().activePanic == false && timerActive == true && !hasResponded) {
                views.setViewVisibility(R.id.widget_panic_button_small, View.GONE)
                views.setInt(
                    R.id.widget_confirmation_yes_button_small_view,
                    "setBackgroundColor",
                    emergencyColor
                )
                views.setInt(
                    R.id.widget_confirmation_no_button_small_view,
                    "setBackgroundColor",
                    primaryGrey
                )
            }
            views.setOnClickPendingIntent(R.id.widget_panic_button_small, null)
            views.setOnClickPendingIntent(R.id.widget_confirmation_yes_button_small_view, null)
            views.setOnClickPendingIntent(R.id.widget_confirmation_no_button_small_view, null)

            views.setOnClickPendingIntent(
                R.id.widget_panic_button_small,
                widget.getPendingSelfIntent(context, widget.promptAreYouSure)
            )
            views.setOnClickPendingIntent(
                R.id.widget_confirmation_yes_button_small_view,
                widget.getPendingSelfIntent(context, widget.yes)
            )
            views.setOnClickPendingIntent(
                R.id.widget_confirmation_no_button_small_view,
                widget.getPendingSelfIntent(context, widget.no)
            )
        }
    }

    return views

}

/**
 * Posts a high-priority notification about the failed panic. The message is built from the
 * institution's local emergency number, or "911" when settings give none.
 */
@SuppressLint("UnspecifiedImmutableFlag")
fun failedPanic(context: Context) {

    val sharedPref = context.getSharedPreferences(
        context.getString(R.string.preference_file_key), Context.MODE_PRIVATE
    )

    var institutionResponse = sharedPref
        ?.getString(context.getString(R.string.institution_settings), "")

    // Reads the same institution settings JSON that getRemoteViews uses, from the same preference
    // file and key.
    val settings = Store().deserializeInstitutionSettings(institutionResponse)

    val localEmergencyNumber = settings.localEmergencyNumber

    var notificationMsg = context.getString(
        R.string.emergency_no_contact_made,
        if (localEmergencyNumber == null) {
            "911"
        } else {
            localEmergencyNumber
        }
    )



    val alertSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
    // On Android 8 and later the notification shows only if a channel with this id exists. There
    // the channel's importance and sound, not setPriority or setSound, decide how it alerts.
    val notificationBuilder = NotificationCompat.Builder(context, "primary_notification_channel")
        .setSmallIcon(R.mipmap.ic_launcher)
        .setContentTitle(context.getString(R.string.emergency_panic))
        .setStyle(
            NotificationCompat.BigTextStyle()
                .bigText(notificationMsg)
        )
        .setAutoCancel(true)
        .setSound(alertSound)
        .setLocalOnly(true)
        .setPriority(NotificationCompat.PRIORITY_MAX)

    val notificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager


    // A fixed id means a repeat call replaces the earlier notification instead of stacking a
    // second one.
    notificationManager.notify(
        7773,
        notificationBuilder.build()
    )
}

/**
 * Renders one widget directly, without the broadcast hop of updateWidgets and without the
 * try/catch in onUpdate, so any exception from getRemoteViews reaches the caller.
 */
fun updateAppWidget(
    widget: PanicWidget,
    context: Context,
    appWidgetManager: AppWidgetManager,
    appWidgetId: Int
) {
    appWidgetManager.updateAppWidget(
        appWidgetId,
        getRemoteViews(widget, context, appWidgetManager, appWidgetId)
    )

}
