/*
 * Shows the Bluetooth buttons saved in the Room database as a swipe-to-delete list and keeps each
 * row's battery and connection state current. onCreate builds a RecyclerView whose adapter holds
 * the same bluetoothButtons list this activity fills. getButtons reads the saved records on a
 * background coroutine and asks the Flic SDK 1 or Flic 2 manager for each button's live state. It
 * then hands the finished rows to the main thread in one batch. While the activity is resumed,
 * "bluetooth-status-update" broadcasts go through updateButton, which patches the matching rows in
 * place. The pair button leads to BpbTerms only after background location permission is confirmed.
 */
package com.melrorel.campusshield.bluetooth

import android.Manifest
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melrorel.campusshield.MainActivity
import com.melrorel.campusshield.R
import com.melrorel.campusshield.dataAdapters.BluetoothButtonAdapter
import com.melrorel.campusshield.dataAdapters.SwipeToDeleteBpbCallback
import com.melrorel.campusshield.databinding.ActivityBpbMainBinding
import com.melrorel.campusshield.helpers.Base
import com.melrorel.campusshield.repositories.AppRoomDatabase
import com.melrorel.campusshield.repositories.Bluetooth
import com.melrorel.campusshield.repositories.BluetoothRepository
import com.melrorel.campusshield.services.BluetoothService
import com.melrorel.shared.api.MelroRelApiService
import com.melrorel.shared.helpers.getOffsetGrey
import com.melrorel.shared.helpers.highAccuracyLocationEnabled
import com.melrorel.shared.helpers.isPermissionGranted
import com.melrorel.shared.helpers.locationEnabledString
import com.melrorel.shared.models.BluetoothButton
import com.squareup.picasso.Picasso

import io.flic.flic2libandroid.Flic2Manager
import io.flic.poiclib.FlicManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import timber.log.Timber

class BpbMain : Base() {

    private lateinit var binding: ActivityBpbMainBinding

    private lateinit var recyclerView: RecyclerView
    /**
     * Not private, and passed to SwipeToDeleteBpbCallback, which gets the same adapter that
     * renders the list.
     */
    lateinit var viewAdapter: RecyclerView.Adapter<*>
    private lateinit var viewManager: RecyclerView.LayoutManager
    private val apiService = MelroRelApiService.melroRelApi

    /**
     * The adapter holds this exact list instance, so it is only ever changed in place with clear,
     * addAll or element updates. If it were reassigned, the adapter would keep showing the old
     * list.
     */
    private var bluetoothButtons: MutableList<BluetoothButton> = mutableListOf()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBpbMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        Timber.tag("BpbMain")

        viewManager = LinearLayoutManager(this@BpbMain)
        viewAdapter = BluetoothButtonAdapter(bluetoothButtons, apiService)
        recyclerView = binding.bluetoothButtonRecycler.apply {
            setHasFixedSize(true)
            layoutManager = viewManager
            adapter = viewAdapter
        }

        // This local parsed Int shadows the string value of the same name for the rest of
        // onCreate. Color.parseColor throws IllegalArgumentException if the string is not a colour
        // it can parse.
        val primaryColor = Color.parseColor(primaryColor)
        // Background
        binding.zeroButtons.setBackgroundColor(primaryColor)
        binding.headerBpb.setBackgroundColor(primaryColor)
        // The list background uses a grey derived from the primary colour, while the header and
        // empty-state views use the primary colour itself.
        binding.buttonRecyclerBackground.setBackgroundColor(getOffsetGrey(primaryColor))
        // Swipe to delete
        val swipeHandler = SwipeToDeleteBpbCallback(viewAdapter, this@BpbMain)
        val itemTouchHelper = ItemTouchHelper(swipeHandler)
        itemTouchHelper.attachToRecyclerView(recyclerView)

        binding.buttonPairButtonPrimary.setTextColor(primaryColor)
        // Pairing is gated on background location; see checkBackgroundLocationAvailable.
        binding.buttonPairButtonPrimary.setOnClickListener {
            checkBackgroundLocationAvailable()
        }
        binding.buttonBack.setOnClickListener {
            finish()
        }
        // Header logo
        val headerUrl = headerUrl
        // Picasso is only called with a non-blank URL, so the header logo stays at its layout
        // default otherwise.
        if(!headerUrl.isNullOrBlank()) {
            Picasso.get()
                    .load(headerUrl)
                    .into(binding.headerLogo)
        }
        // Fetch buttons
        getButtons()

        // The Bluetooth permission request runs after the load has been started, and the load does
        // not wait for the user's answer.
        bluetoothPermissionCheck()
    }

    /**
     * Background location exists as a separate permission only from Android Q onward. On older
     * versions, and whenever it is already granted, the user goes straight to BpbTerms. Otherwise
     * a dialog offers the app's settings page or a return to MainActivity.
     */
    private fun checkBackgroundLocationAvailable() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            AlertDialog.Builder(this)
                    .setTitle(getString(R.string.requires_background_location))
                    .setMessage(getString(R.string.grantBackgroundLocationPermission_upper_text))
                    .setPositiveButton(getString(R.string.visit_settings)) { _, _ ->
                        val i = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        // A "package:" URI makes ACTION_APPLICATION_DETAILS_SETTINGS open this
                        // app's own settings page.
                        val uri = Uri.parse("package:" + applicationContext.packageName)
                        i.data = uri
                        startActivity(i)
                        // This screen closes when the user leaves for settings. The cancel path
                        // below leaves it on the back stack.
                        finish()
                    }
                    .setNeutralButton(getString(R.string.cancel)) { _, _ ->
                        val intent = Intent(this@BpbMain, MainActivity::class.java)
                        // The "gotoMore" extra is read by MainActivity, whose handling is not part
                        // of this class.
                        intent.putExtra("gotoMore", true)
                        startActivity(intent)
                    }
                    .create()
                    .show()
        }
        else {
            // Background location available
            startActivity(Intent(this@BpbMain, BpbTerms::class.java))
        }
    }

    private fun bluetoothPermissionCheck() {
        val requestCode = 22221
        // BLUETOOTH_SCAN and BLUETOOTH_CONNECT are runtime permissions only from Android S onward.
        // If either one is missing, both are requested together.
        if (
                (!isPermissionGranted(this@BpbMain, Manifest.permission.BLUETOOTH_SCAN)
                        || !isPermissionGranted(this@BpbMain, Manifest.permission.BLUETOOTH_CONNECT))
                        && (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S)) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT), requestCode)
        }
    }

    private fun getButtons() {
        // The list is emptied and the adapter notified on the main thread before the background
        // read, so old rows never mix with new ones.
        bluetoothButtons.clear()
        viewAdapter.notifyDataSetChanged()
        // GlobalScope is not tied to this activity's lifecycle, so the load keeps running even if
        // the activity is finished.
        GlobalScope.launch {
            val dbDao = AppRoomDatabase.getDatabase(this@BpbMain, this).bluetoothDao()
            val repository = BluetoothRepository(dbDao)
            // Get saved list of buttons
            val buttons: List<Bluetooth> = repository.allBluetoothButtons
            if (buttons.isNotEmpty()) {

                // Location status is read once and copied into every row built in this pass.
                val isLocationAvailable = highAccuracyLocationEnabled(this@BpbMain)
                val locationPermission = locationEnabledString(this@BpbMain)
                val loadedButtons = mutableListOf<BluetoothButton>()
                // The empty-state view is hidden as soon as any saved record exists, even before
                // any button has been read.
                GlobalScope.launch(Dispatchers.Main) { binding.zeroButtons.visibility = View.GONE }
                for (savedButton in buttons) {
                    // The stored sdk value picks the manager to query. A record whose value is
                    // neither 1 nor 2 matches neither branch and gets no row.
                    if (savedButton.sdk == 1) {
                        // SDK 1
                        try {
                            // If the manager does not know this address, the property reads below
                            // fail, and the catch skips the button.
                            val flicButton = FlicManager.getManager().getButtonByBdAddr(savedButton.macAddress)

                            // A null battery level is treated as 0 before it is normalized.
                            val batteryLife = BluetoothService.instance.normalizeBatteryLife(flicButton.batteryLevel ?: 0)
                            val connectionState = BluetoothService.instance.normalizeFlic1ConnectionState(flicButton.connectionState)
                            Timber.d("Flic Button connection state: $connectionState")
                            Timber.d("Flic Battery status: $batteryLife")
                            // Do not add batteryVoltage for flic1
                            loadedButtons.add(BluetoothButton(savedButton.uuid, "", savedButton.macAddress, savedButton.name, savedButton.nickname, batteryLife, savedButton.registrationDateMillis.toDouble(), connectionState, null, savedButton.sdk, isLocationAvailable, locationPermission))
                        } catch (e: Exception) {
                            // A button that cannot be read is skipped and the load goes on with
                            // the next saved button.
                            Timber.e(e)
                            continue
                        }
                    }
                    if (savedButton.sdk == 2) {
                        // SDK 2
                        try {
                            val flic2SdkButton = Flic2Manager.getInstance().getButtonByBdAddr(savedButton.macAddress)
                            val batteryLife = BluetoothService.instance.normalizeBatteryLife(flic2SdkButton.lastKnownBatteryLevel.estimatedPercentage)
                            val connectionState = BluetoothService.instance.normalizeFlic2ConnectionState(flic2SdkButton.connectionState)
                            Timber.d("Flic Button connection state: $connectionState")
                            Timber.d("Flic Battery status: $batteryLife")
                            // Rows from the initial load always have a null battery voltage. Only
                            // updateButton fills in a voltage, and only for Flic 2 buttons.
                            loadedButtons.add(BluetoothButton(savedButton.uuid, "", savedButton.macAddress, savedButton.name, savedButton.nickname, batteryLife, savedButton.registrationDateMillis.toDouble(), connectionState, null, savedButton.sdk, isLocationAvailable, locationPermission))
                        } catch (e: Exception) {
                            Timber.e(e)
                            continue
                        }
                    }
                }
                // All rows are added and announced with one notifyDataSetChanged on the main
                // thread, so the adapter never sees the list change off that thread.
                GlobalScope.launch(Dispatchers.Main) {
                    bluetoothButtons.addAll(loadedButtons)
                    viewAdapter.notifyDataSetChanged()
                }
            } else {
                // No buttons to display on layout
                GlobalScope.launch(Dispatchers.Main) { binding.zeroButtons.visibility = View.VISIBLE }
            }
        }

    }

    /**
     * Re-reads one button from its SDK manager and writes the new state into every row with that
     * MAC address. It returns early if the manager has no such button. An sdk value other than 1
     * or 2 writes the defaults of 0, 0 and null. For example, a Flic 2 match at position 3 updates
     * that row and calls notifyItemChanged(3).
     */
    private fun updateButton(macAddress: String, sdk: Int) {
        System.out.println("flic- UPDATE BUTTON, sdk: $sdk, macAddress: $macAddress")
        var batteryLife = 0
        var connectionState = 0
        var batteryVoltage: Float? = null
        if (sdk == 1) {
            val button = FlicManager.getManager().getButtonByBdAddr(macAddress) ?: return
            batteryLife = BluetoothService.instance.normalizeBatteryLife(button.batteryLevel ?: 0)
            connectionState = BluetoothService.instance.normalizeFlic1ConnectionState(button.connectionState)
        }

        if (sdk == 2) {
            val button = Flic2Manager.getInstance().getButtonByBdAddr(macAddress) ?: return

            batteryLife = BluetoothService.instance.normalizeBatteryLife(button.lastKnownBatteryLevel.estimatedPercentage)
            connectionState = BluetoothService.instance.normalizeFlic2ConnectionState(button.connectionState)
            // Only Flic 2 reports a voltage, so Flic SDK 1 rows are set back to null here.
            batteryVoltage = button.lastKnownBatteryLevel.voltage
        }
        System.out.println("flic- UPDATE BUTTON, batteryLife: $batteryLife, batteryVoltage: $batteryVoltage, connectionState: $connectionState")
        // The index is counted by hand so notifyItemChanged can target each matching position. The
        // loop goes on after a match, so duplicate addresses are all updated.
        var index = 0
        for (b in bluetoothButtons) {
            if (b.macAddress == macAddress) {
                System.out.println("flic- MacAddress match")
                bluetoothButtons[index].connectionState = connectionState
                bluetoothButtons[index].batteryLife = batteryLife
                bluetoothButtons[index].batteryVoltage = batteryVoltage
                viewAdapter.notifyItemChanged(index)
            }
            index += 1
        }
    }

    // BROADCAST RECEIVER
    private val mMessageReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val macAddress = intent.getStringExtra("macAddress")
            // A broadcast without an sdk extra yields 0, which falls through to the default values
            // in updateButton.
            val sdk = intent.getIntExtra("sdk", 0)
            if (macAddress != null) {
                updateButton(macAddress, sdk)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Registered as not exported, so broadcasts from other apps cannot reach it. Status
        // updates sent while the activity is paused are not received.
        ContextCompat.registerReceiver(this, mMessageReceiver, IntentFilter("bluetooth-status-update"), ContextCompat.RECEIVER_NOT_EXPORTED)

    }

    override fun onPause() {
        super.onPause()
        // Must stay paired with the registration in onResume, because unregistering a receiver
        // that is not registered throws IllegalArgumentException.
        unregisterReceiver(mMessageReceiver)
    }


}
