@file:JvmName("PanicWidgetKt")

package com.melrorel.campusshield

import android.annotation.SuppressLint
import android.app.NotificationManager
import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Color
import android.media.RingtoneManager
import android.view.View
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat

import com.melrorel.shared.Preferences.Store
import com.melrorel.shared.helpers.AppColors
import com.melrorel.shared.helpers.getOffsetGrey

/**
 * Process-wide state shared by every widget instance. It starts false again whenever the process
 * is restarted.
 */
var timerActive = false
var hasResponded = false

/**
 * Returns the minimum width in dp reported by the launcher, or 0 when the option is absent.
 */
fun getWidgetWidth(appWidgetManager: AppWidgetManager, appWidgetId: Int): Int {
    val options = appWidgetManager.getAppWidgetOptions(appWidgetId)
    return options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH)
}

fun getWidgetHeight(appWidgetManager: AppWidgetManager, appWidgetId: Int): Int {
    val options = appWidgetManager.getAppWidgetOptions(appWidgetId)
    return options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT)
}

@SuppressLint("UnspecifiedImmutableFlag")
fun getRemoteViews(
    widget: PanicWidget,
    context: Context,
    appWidgetManager: AppWidgetManager,
    appWidgetId: Int
): RemoteViews {
    // An empty string is passed when nothing has been saved yet, so deserialization must cope with
    // it.
    val sharedPref = context.getSharedPreferences(
        context.getString(R.string.preference_file_key), Context.MODE_PRIVATE
    )
    val institutionResponse = sharedPref
        ?.getString(context.getString(R.string.institution_settings), "")
    val settings = Store().deserializeInstitutionSettings(institutionResponse)
    val primaryColor = Color.parseColor(AppColors(context).getAppColorPrimary())
    val primaryGrey = primaryColor.getOffsetGrey()
    val emergencyColor = Color.parseColor(AppColors(context).getAppColorEmergency())

    // Only an explicit false selects the disabled layout; a null settings object falls through to
    // the full panic layout.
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

        disabledViews.setOnClickPendingIntent(
            R.id.widget_panic_button_large,
            widget.getPendingSelfIntent(context, widget.launchApp)
        )

        return disabledViews

    }

    val widgetWidth: Int = getWidgetWidth(appWidgetManager, appWidgetId)

    // Number of layout cells that fit the widget's minimum width
    val initialLayoutWidget: Int = (Math.floor(((widgetWidth * 1.0 - 30) / 70))).toInt()

    // Construct the RemoteViews object
    val views: RemoteViews = if (initialLayoutWidget > 4) {
        RemoteViews(context.packageName, R.layout.panic_widget)
    } else if (initialLayoutWidget >= 3) {
        RemoteViews(context.packageName, R.layout.panic_widget_medium)
    } else {
        RemoteViews(context.packageName, R.layout.panic_widget_small)
    }
    // The confirmation row is shown only while the timer runs and no answer has been given. Any
    // other combination, including an active panic, leaves the layout's default visibility.
    if (!App.applicationContext().activePanic) {
        if (App.applicationContext().activePanic == false && timerActive == false) {
            views.setViewVisibility(R.id.widget_confirmation, View.GONE)
        } else if (App.applicationContext().activePanic == false && timerActive == true && !hasResponded) {
            views.setViewVisibility(R.id.widget_confirmation, View.VISIBLE)
        }
    }

    // Each branch styles three states: an active panic uses the primary color and active text,
    // idle uses the emergency color, and pending confirmation hides the panic button and colors
    // yes and no.
    when (initialLayoutWidget) {
        in 5..Int.MAX_VALUE -> {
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


            views.setOnClickPendingIntent(R.id.widget_panic_button_large, null)
            views.setOnClickPendingIntent(R.id.widget_confirmation_yes_button_large_view, null)
            views.setOnClickPendingIntent(R.id.widget_confirmation_no_button_large_view, null)


            // Every tap goes through promptAreYouSure, and onReceive decides between asking for
            // confirmation and launching directly.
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
            // The small layout uses its own text id and a shorter active-panic string.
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
 * Posts a notification telling the user that no contact was made. It names the institution's local
 * emergency number, or "911" when none is set.
 */
@SuppressLint("UnspecifiedImmutableFlag")
fun failedPanic(context: Context) {

    val sharedPref = context.getSharedPreferences(
        context.getString(R.string.preference_file_key), Context.MODE_PRIVATE
    )

    var institutionResponse = sharedPref
        ?.getString(context.getString(R.string.institution_settings), "")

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
    // On Android 8 and later, this channel must already exist, or the notification is dropped.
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


    // The fixed id means repeated failures replace one notification instead of stacking.
    notificationManager.notify(
        7773,
        notificationBuilder.build()
    )
}

/**
 * Rebuilds and pushes the views without catching errors, so any failure reaches the caller.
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
