/*
 * Shows each institution feature as a rounded tile with an icon-font glyph and label, and decides
 * what a tap on that tile does. Tiles are colored either from the primary color or in white, and a
 * feature's own icon name can replace the glyph chosen from its key. A "custom" feature opens its
 * URL or phone number directly. Every other feature passes through checks for location permission,
 * enabled location providers and, for the timer, a secure PIN, in that order. Only then does it
 * send a "feature-click" broadcast carrying the feature key and label.
 */
package com.melrorel.campusshield.main

import android.Manifest
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.location.LocationManager
import android.net.Uri
import android.provider.Settings
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.recyclerview.widget.RecyclerView

import com.melrorel.campusshield.R
import com.melrorel.campusshield.databinding.CellFeatureBinding
import com.melrorel.campusshield.registration.SafetyPinActivity
import com.melrorel.shared.helpers.getFaMap
import com.melrorel.shared.helpers.hasLocationPermission
import com.melrorel.shared.helpers.hasSecurePin
import com.melrorel.shared.helpers.isPermissionGranted
import com.melrorel.shared.helpers.lightenColorBy
import com.melrorel.shared.models.InstitutionFeatures

import timber.log.Timber

/**
 * Positions map straight onto myDataset indices. primaryColor is parsed with Color.parseColor on
 * every bind, so it must be a string parseColor accepts, such as "#RRGGBB", or binding throws
 * IllegalArgumentException.
 */
class InstitutionFeatureAdapter(
    private val myDataset: List<InstitutionFeatures>, private val primaryColor: String
) : RecyclerView.Adapter<InstitutionFeatureAdapter.MyViewHolder>() {

    /**
     * The parent's context is kept so that the tile's click handler can build dialogs and start
     * activities without looking up a context again.
     */
    class MyViewHolder(val cell: CellFeatureBinding, val context: Context) :
        RecyclerView.ViewHolder(cell.root) {
        /**
         * This is captured once when the holder is created, before any bind recolors the label. A
         * recycled holder that was made white can then be given back its original label colors.
         */
        val defaultLabelColors: ColorStateList = cell.featureLabel.textColors
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {

        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        val cell = CellFeatureBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return MyViewHolder(cell, parent.context)
    }

    /**
     * Holds the position of the most recently tapped tile, or null until a tile is tapped.
     */
    private var selectedItem: Int? = null

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        // LOG
        Timber.i("POSITION $position")

        // SHARED PREFERENCES
        holder.context.getSharedPreferences(
            holder.context.getString(R.string.preference_file_key), Context.MODE_PRIVATE
        )

        // DEFINE VALUES
        val feature = myDataset[position]
        // The key chooses both the default glyph and the path the click handler takes.
        val key = feature.feature
        val box = holder.cell.featureBox
        val image = holder.cell.featureImage
        val label = holder.cell.featureLabel
        label.text = feature.label
        // A new drawable is built on each bind, so a recycled tile never keeps the color of the
        // item it showed before.
        val shape = GradientDrawable().apply {
            cornerRadius = 10F
        }
        if (feature.invertedTileColor) {
            // Integer division makes pairs of tiles share a shade: positions 0 and 1 pass 0F,
            // positions 2 and 3 pass 3F, and positions 4 and 5 pass 6F.
            shape.setColor(lightenColorBy(Color.parseColor(primaryColor), (position / 2) * 3F))
            image.setTextColor(Color.WHITE)
            label.setTextColor(Color.WHITE)
        } else {
            shape.setColor(Color.WHITE)
            image.setTextColor(Color.parseColor(primaryColor))
            // The label colors must be restored explicitly because a recycled holder may still
            // carry white text from an inverted tile.
            label.setTextColor(holder.defaultLabelColors)
        }
        box.background = shape


        // Icon
        image.text = holder.context.getString(
            when (key) {

                // DEFAULT FEATURE ICONS
                "tip" -> R.string.fa_eye
                "timer" -> R.string.fa_stopwatch
                "assessment" -> R.string.fa_shield_virus
                "localAssist" -> R.string.fa_circle
                "map" -> R.string.fa_map
                "bus" -> R.string.fa_bus
                "health" -> R.string.fa_head_side_brain
                "resource" -> R.string.fa_folder

                // CUSTOM FEATURE ICONS
                "custom" -> if (!feature.phone.isNullOrBlank()) R.string.fa_phone
                else R.string.fa_browser
                else -> R.string.fa_circle
            }
        )

        // A custom icon name overrides the default icon when it is known
        if (!feature.icon.isNullOrBlank()) {
            Timber.d("Custom Icon? : ${feature.icon}")
            // The non-null assertion rests on the blank check above. A name that getFaMap does not
            // know returns null, which leaves the default glyph in place.
            val iconName = getFaMap()[feature.icon!!]
            if (!iconName.isNullOrBlank()) {
                image.text = iconName
            }
        }

        // Click Listener
        box.setOnClickListener {

            // set selected item
            selectedItem = position
            Timber.d("clicked ${myDataset[position].label}")

            // For custom features a phone number takes precedence over a URL. If both are blank,
            // the tap does nothing.
            if (key == "custom") {
                if (feature.phone.isNullOrBlank()) {
                    if (!feature.url.isNullOrBlank()) {
                        // startActivity throws ActivityNotFoundException when no installed app
                        // handles the URI, so that case shows a toast instead of crashing.
                        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(feature.url))
                        try {
                            holder.context.startActivity(browserIntent)
                        } catch (e: ActivityNotFoundException) {
                            Toast.makeText(holder.context, "No app can open this link", Toast.LENGTH_SHORT).show()
                        }
                    }
                } else {
                    // callPermissionMissing is true when CALL_PHONE is not granted. ACTION_DIAL only opens
                    // the dialer with the number filled in and needs no permission, so it is the
                    // fallback; ACTION_CALL places the call directly and is used only after the
                    // user confirms in the dialog.
                    val callPermissionMissing: Boolean =
                        !isPermissionGranted(holder.context, Manifest.permission.CALL_PHONE)
                    if (callPermissionMissing) {
                        val dialIntent = Intent(Intent.ACTION_DIAL)
                        dialIntent.data = "tel:${feature.phone}".toUri()
                        holder.context.startActivity(dialIntent)
                    } else {
                        val builder: AlertDialog.Builder = AlertDialog.Builder(holder.context)
                        // The dialog shows the feature label and the number so the user can check
                        // them before the call is placed.
                        builder.setMessage("${myDataset[position].label}: ${feature.phone}")
                            .setPositiveButton(holder.context.getString(R.string.dial)) { _, _ ->
                                // positive button logic
                                val callIntent = Intent(Intent.ACTION_CALL)
                                callIntent.data = "tel:${feature.phone}".toUri()
                                holder.context.startActivity(callIntent)
                            }.setNegativeButton(holder.context.getString(R.string.cancel)) { _, _ ->
                                // negative button logic
                            }
                        // Create the AlertDialog
                        val dialog: AlertDialog = builder.create()
                        // Both calls make the dialog dismissible only through its buttons, so the
                        // user must choose Dial or Cancel.
                        dialog.setCancelable(false)
                        dialog.setCanceledOnTouchOutside(false)
                        dialog.show()
                    }
                }
            } else {

            // Check location permissions
                if (key == "map" || key == "bus" || key == "timer" || key == "tip") {
                    // Only map, bus, timer and tip require location permission here. localAssist
                    // skips this check but is still subject to the provider check below.
                    if (!hasLocationPermission(holder.context)) {
                        val builder: AlertDialog.Builder = AlertDialog.Builder(holder.context)
                        builder.setMessage(holder.context.getString(R.string.error_enable_location))
                            .setPositiveButton(holder.context.getString(R.string.settings)) { _, _ ->
                                // positive button logic
                                val myIntent = Intent(
                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", "edu.ut.spartansos", null)
                                )
                                // NEW_TASK is added because the settings screen is started through
                                // the holder's context, which need not be an Activity context.
                                myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                ContextCompat.startActivity(holder.context, myIntent, null)
                            }.setNegativeButton(holder.context.getString(R.string.cancel)) { _, _ ->
                                // negative button logic
                            }
                        // Create the AlertDialog
                        val dialog: AlertDialog = builder.create()
                        dialog.setCancelable(false)
                        dialog.setCanceledOnTouchOutside(false)
                        dialog.show()
                        // exit
                        return@setOnClickListener
                    }
                }

                // check if GPS is on
                if ((key == "map" || key == "bus" || key == "localAssist" || key == "timer" || key == "tip") &&
                    isGpsDisabled(holder.context)
                ) {
                    // This check runs only after the permission check has passed. It returns
                    // before the broadcast, so a tap with every location provider off never
                    // reaches the feature.
                    AlertDialog.Builder(holder.context)
                        .setMessage(R.string.error_enable_gps)
                        .setPositiveButton(R.string.open_settings) { _, _ ->
                            holder.context.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                        }.setNegativeButton(R.string.dismiss, null).show()
                    return@setOnClickListener
                }

                // The timer has one more precondition: a secure PIN must exist. If it does not,
                // the tap ends here, and choosing Yes opens SafetyPinActivity in editing mode with
                // the feature key and label as extras.
                if (key == "timer") {
                    // check if user set their pin
                    if (!hasSecurePin(holder.context)) {
                        val builder: AlertDialog.Builder = AlertDialog.Builder(holder.context)
                        builder.setMessage(holder.context.getString(R.string.must_set_secure_pin))
                            .setPositiveButton(holder.context.getString(R.string.yes)) { _, _ ->
                                // positive button logic
                                val intent = Intent(holder.context, SafetyPinActivity::class.java)
                                intent.putExtra("isEditing", true)
                                intent.putExtra("feature", key)
                                intent.putExtra("featureLabel", feature.label)
                                ContextCompat.startActivity(holder.context, intent, null)
                            }.setNegativeButton(holder.context.getString(R.string.no)) { _, _ ->
                                // negative button logic
                            }
                        // Create the AlertDialog
                        val dialog: AlertDialog = builder.create()
                        dialog.setCancelable(false)
                        dialog.setCanceledOnTouchOutside(false)
                        dialog.show()
                        // exit
                        return@setOnClickListener
                    }
                }

                // The broadcast is reached only after every applicable check has passed, and
                // custom features never send it.
                val broadcastEvent = Intent("feature-click")
                broadcastEvent.putExtra("feature", key)
                broadcastEvent.putExtra("featureLabel", feature.label)
                holder.context.sendBroadcast(broadcastEvent)
            }
        }
    }

    /**
     * The count follows myDataset directly, so a new list instance is needed for tiles to be added
     * or removed.
     */
    override fun getItemCount() = myDataset.size

    /**
     * Each provider is queried in its own try block, so an exception from one provider does not
     * stop the other from being checked. A provider whose query throws is treated as off.
     */
    fun isGpsDisabled(context: Context): Boolean {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        var gpsEnabled = false
        var networkEnabled = false
        try {
            gpsEnabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        } catch (_: Exception) {
        }
        try {
            networkEnabled = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        } catch (_: Exception) {
        }
        // The result is true only when both providers are off. For example, with GPS off and
        // network on, gpsEnabled is false and networkEnabled is true, so the method returns false
        // and the tap proceeds.
        return !gpsEnabled && !networkEnabled
    }
}
