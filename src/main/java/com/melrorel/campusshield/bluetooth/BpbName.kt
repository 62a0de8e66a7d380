/*
 * Lets the user give a nickname to a paired Flic button, identified by a MAC address passed in the
 * intent, and then opens BpbSuccessTest. Tapping Done calls saveButtonName, which starts a
 * GlobalScope coroutine. The coroutine first writes the nickname to the local Room table through
 * BluetoothRepository. It then reads live state from the Flic 1 or Flic 2 library, chosen by the
 * stored sdk value, builds a BluetoothButton and sends it to the backend. Back presses are
 * ignored.
 */
package com.melrorel.campusshield.bluetooth

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import com.melrorel.campusshield.databinding.ActivityBpbNameBinding
import com.melrorel.campusshield.helpers.Base
import com.melrorel.campusshield.repositories.AppRoomDatabase
import com.melrorel.campusshield.repositories.BluetoothRepository
import com.melrorel.campusshield.services.BluetoothService
import com.melrorel.shared.api.ApiResultHandler
import com.melrorel.shared.api.MelroRelApiService
import com.melrorel.shared.helpers.highAccuracyLocationEnabled
import com.melrorel.shared.helpers.locationEnabledString
import com.melrorel.shared.models.BluetoothButton
import com.squareup.picasso.Picasso
import io.flic.flic2libandroid.Flic2Manager
import io.flic.poiclib.FlicManager
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class BpbName : Base() {
    private lateinit var binding: ActivityBpbNameBinding
    /**
     * Both extras are optional; when macAddress is absent, saveButtonName stores and sends nothing
     * but still opens the next screen.
     */
    private var macAddress: String? = null
    private var name: String? = null
    private val apiService = MelroRelApiService.melroRelApi

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBpbNameBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val extras = intent.extras
        if (extras != null) {
            macAddress = extras.getString("macAddress")
            name = extras.getString("name")
        }
        // The name extra only pre-fills the field; the nickname saved is whatever text the field
        // holds when Done is tapped.
        if (name != null) {
            binding.buttonName.setText(name)
        }

        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so these
        // lines rely on Base supplying a valid color string such as "#RRGGBB".
        binding.headerBpb.setBackgroundColor(Color.parseColor(primaryColor))
        binding.doneButton.setBackgroundColor(Color.parseColor(primaryColor))
        binding.doneButton.setTextColor(Color.WHITE)
        binding.buttonName.backgroundTintList =
            ColorStateList.valueOf(Color.parseColor(primaryColor))

        binding.doneButton.setOnClickListener {
            // Only an exactly empty field is ignored; text of only spaces is not trimmed and is
            // saved as it is.
            if (binding.buttonName.text.toString() != "") {
                saveButtonName(binding.buttonName.text.toString())
            }
        }

        if (!headerUrl.isNullOrBlank())
            Picasso.get().load(headerUrl).into(binding.headerLogo)
    }

    private fun saveButtonName(nickname: String) {
        // Save BT Button Name to Database
        GlobalScope.launch {
            // The database is opened inside the coroutine, off the main thread, with the coroutine
            // itself passed as the scope.
            val dao =
                AppRoomDatabase.getDatabase(this@BpbName, scope = this).bluetoothDao()
            val repository = BluetoothRepository(dao)

            // Get Current Button
            if (macAddress == null) return@launch
            // The stored record is read before the nickname update, and only its sdk value is used
            // below, to choose the Flic library.
            val currentButton = repository.getBluetoothButtonByMacAddress(macAddress!!)

            // Add Name to Database
            try {
                // A failed local update is swallowed and the backend step still runs, so the two
                // stores can end up holding different nicknames.
                repository.updateNickname(nickname, macAddress!!)
            } catch (e: Exception) {
                // Do nothing on error
            }

            // By this point the local update has already been attempted; a missing record stops
            // only the backend step.
            if (currentButton == null) {
                Log.e("FLIC", "CRITICAL -- timing issue with pairing")
                return@launch
            }

            // Save BT Button Name to Backend DB
            try {
                // gather location settings
                val backgroundLocationPermitted = highAccuracyLocationEnabled(this@BpbName)
                val locationEnabledString = locationEnabledString(this@BpbName)
                // gather button params
                val button: BluetoothButton? = if (currentButton.sdk == 1) {
                    val flicButton = FlicManager.getManager().getButtonByBdAddr(
                        macAddress!!
                    )
                    val flicId = flicButton.buttonUuid ?: ""
                    // These shadowing locals hold the address and name that the library reports
                    // for the button, not the values from the intent.
                    val macAddress = flicButton.bdAddr
                    val name = flicButton.name ?: ""
                    val battery = flicButton.batteryLevel

                    // A null battery level becomes 0 before normalizing, so a missing reading is
                    // sent as whatever normalizeBatteryLife returns for 0.
                    val normalizedBatteryLife =
                        BluetoothService.instance.normalizeBatteryLife(battery?.toInt() ?: 0)
                    val normalizedConnectionState =
                        BluetoothService.instance.normalizeFlic1ConnectionState(flicButton.connectionState)

                    BluetoothButton(
                        flicId,
                        "",
                        macAddress,
                        name,
                        nickname,
                        normalizedBatteryLife,
                        0.0,
                        normalizedConnectionState,
                        null,
                        1,
                        backgroundLocationPermitted,
                        locationEnabledString,
                    )
                }
                else if (currentButton.sdk == 2) {
                    // Both lookups reuse the intent's MAC address. If the library returns null,
                    // the property access on the next line throws, and control lands in the catch
                    // below.
                    val flic2Button = Flic2Manager.getInstance().getButtonByBdAddr(macAddress!!)
                    val flic2Id = flic2Button.uuid ?: ""
                    val macAddress = flic2Button.bdAddr
                    val name = flic2Button.name ?: ""
                    val battery = flic2Button.lastKnownBatteryLevel.estimatedPercentage

                    val normalizedBatteryLife =
                        BluetoothService.instance.normalizeBatteryLife(battery)
                    val normalizedConnectionState =
                        BluetoothService.instance.normalizeFlic2ConnectionState(flic2Button.connectionState)

                    // The nickname is passed in directly, so the record carries it even though
                    // setName on the library object runs only after the record is built.
                    val newButton = BluetoothButton(
                        flic2Id,
                        "",
                        macAddress,
                        name,
                        nickname,
                        normalizedBatteryLife,
                        0.0,
                        normalizedConnectionState,
                        null,
                        2,
                        backgroundLocationPermitted,
                        locationEnabledString,
                    )

                    // update FLIC library in memory
                    flic2Button.setName(nickname)

                    newButton
                }
                else null

                // The backend call's result is unused, and any exception inside this block is
                // logged.
                if (button == null) { return@launch }

                // Execute request
                val response = ApiResultHandler().safeApiCall(
                    call = {
                        apiService.updateBluetoothNicknameAsync(button).await()
                    },
                    errorMessage = "Error updating bluetooth nickname"
                )

            } catch (e: Exception) {
                // Any failure while reading the library or building the request ends here, and the
                // local nickname is kept.
                Log.e("FLIC", "Error saving bluetooth nickname to backend", e)
            }
        }
        // This runs as soon as launch returns, so the success screen opens while the saves are
        // still running, or even when they do nothing.
        val intent = Intent(this@BpbName, BpbSuccessTest::class.java)
        startActivity(intent)
    }

    // Disable back button functionality
    public override fun onBackPressed() {
    }
}
