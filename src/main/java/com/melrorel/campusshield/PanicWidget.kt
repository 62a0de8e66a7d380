package com.melrorel.campusshield

import android.app.AlarmManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import com.melrorel.campusshield.features.EmergencyResultActivity
import timber.log.Timber

/**
 * Implementation of App Widget functionality.
 */
class PanicWidget : AppWidgetProvider() {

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
     * Action strings used both on the broadcast intents and in the comparisons in onReceive.
     * promptTimeout is sent only by the alarm.
     */
    public val launchApp = "launchApp"
    public val promptAreYouSure = "areYouSure"
    private val promptTimeout = "areYouSure_timedOut"
    public val yes = "yes"
    public val no = "no"
    public val WIDGET_IDS_KEY = "mywidgetproviderwidgetids"

    override fun onEnabled(context: Context) {

    }

    override fun onDisabled(context: Context) {
        // Enter relevant functionality for when the last widget is disabled
    }

    /**
     * "Panic" returns an activity PendingIntent for EmergencyResultActivity. Any other action
     * returns a broadcast back to this provider. All use request code 0, but the action differs,
     * so each action still gets its own PendingIntent.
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
            val intent = Intent(context, javaClass)
            intent.action = action
            val pendingIntent = PendingIntent.getBroadcast(
                context, 0,
                intent, PendingIntent.FLAG_IMMUTABLE
            )
            pendingIntent
        }

    }

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)

        // Broadcasts from updateWidgets carry their ids under WIDGET_IDS_KEY. They are redrawn
        // here through onUpdate, and an empty array redraws nothing.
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
            // With a panic already active, the confirmation step is skipped and the emergency
            // screen opens directly.
            if (!App.applicationContext().activePanic) {

                // Add timer
                val nextUpdate: Long = System.currentTimeMillis() + 4000
                val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

                val pendingIntent: PendingIntent = getPendingSelfIntent(context, promptTimeout)

                alarmManager[AlarmManager.RTC, nextUpdate] = pendingIntent

                Toast.makeText(
                    context,
                    R.string.are_you_sure,
                    Toast.LENGTH_SHORT
                ).show()

                // The flags must be set before redrawing, since getRemoteViews reads them to show
                // the yes/no buttons.
                hasResponded = false
                timerActive = true
                updateWidgets(context)

            } else {
                val pendingIntent: PendingIntent = getPendingSelfIntent(context, "Panic")
                pendingIntent.send()
            }

        } else if (intent.action == yes) {
            // The timer is cleared before the panic starts so the pending timeout broadcast
            // neither toasts nor changes the view.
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
            timerActive = false
            hasResponded = true
            Toast.makeText(
                context,
                R.string.cancelling_widget_panic,
                Toast.LENGTH_SHORT
            ).show()

            updateWidgets(context)
        } else if (intent.action == promptTimeout) {
            // Toasts only if the user neither confirmed nor declined in time. Both flags are reset
            // either way, so the next prompt starts fresh and the widget returns to its idle look.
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
     * Collects every placed instance of this provider and asks onReceive to redraw them all with
     * the current flags.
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
