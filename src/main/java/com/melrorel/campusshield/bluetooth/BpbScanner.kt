/*
 * Runs the Bluetooth button scan and sends the user to the naming screen or the error screen. When
 * the Flic manager does not report Bluetooth as off, the screen turns the app's Bluetooth service
 * on, starts the scanner and starts a 10-second timer. A "bluetooth-button-discovered" broadcast
 * sets hasFoundButton, stops the scanner and opens BpbName. If the flag is still false when the
 * timer ends, the scanner stops, the service is toggled off and BpbError opens. The receiver is
 * registered only between onResume and onPause.
 */
package com.melrorel.campusshield.bluetooth

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.melrorel.campusshield.App
import com.melrorel.campusshield.R
import com.melrorel.campusshield.accessories.SpinnerFragment
import com.melrorel.campusshield.databinding.ActivityBpbScannerBinding
import com.melrorel.campusshield.helpers.Base
import com.melrorel.campusshield.services.BluetoothService
import com.melrorel.shared.helpers.getOffsetGrey
import com.squareup.picasso.Picasso
import io.flic.poiclib.FlicManager
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

class BpbScanner : Base() {
    /**
     * Written by the receiver on the first discovery and read by the timer coroutine after its
     * delay. It is the only link between the two paths and is never reset.
     */
    private var hasFoundButton: Boolean = false
    private lateinit var binding: ActivityBpbScannerBinding

    /**
     * Used when Bluetooth is off or startup throws. The scanner is stopped and the service toggled
     * off before BpbError opens. Unlike the timeout path, this path adds the "bluetoothInactive"
     * extra.
     */
    fun bpbError() {
        BluetoothService.instance.stopScanner()
        App.applicationContext().toggleOffBluetoothService()
        val i = Intent(this, BpbError::class.java)
        i.putExtra("bluetoothInactive", true)
        startActivity(i)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBpbScannerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.headerBpb.setBackgroundColor(Color.parseColor(primaryColor))
        binding.scannerBackground.setBackgroundColor(Color.parseColor(primaryColor).getOffsetGrey())

        // The spinner fragment replaces whatever is in the loadingWheel container and is themed
        // with the primary colour plus the given second colour.
        val fragment = SpinnerFragment.newInstance(primaryColor, "#99FFFFFF")
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.replace(R.id.loadingWheel, fragment)
        transaction.commit()

        val url = headerUrl
        // The logo loads only for a non-null, non-blank header URL; otherwise the view keeps its
        // layout default.
        if (url.isNullOrBlank().not()) {
            Picasso.get().load(url).into(binding.headerLogo)
        }

        try {
            // STATE_OFF is turned into a thrown exception, so Bluetooth being off and any failure
            // while starting both end in bpbError. The service is switched on before the scanner
            // starts, and the timer begins only after both succeed.
            val bluetoothState = FlicManager.getManager().bluetoothState
            if (bluetoothState == BluetoothAdapter.STATE_OFF) {
                throw Exception()
            } else {
                App.applicationContext().toggleOnBluetoothService()
                BluetoothService.instance.startScanner()
                startScanTimer()
            }
        } catch (e: Exception) {
            bpbError()
        }
    }

    /**
     * Left empty, so the back button does nothing while scanning.
     */
    override fun onBackPressed() {}

    private val mMessageReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Set first, so a timer that fires later sees the button as found and does not open
            // the error screen.
            hasFoundButton = true
            BluetoothService.instance.stopScanner()
            val macAddress = intent.getStringExtra("macAddress")
            val name = intent.getStringExtra("name")
            val i = Intent(context, BpbName::class.java)
            // Both extras are forwarded unchanged and may be null if the broadcast lacked them.
            i.putExtra("macAddress", macAddress) // pass to bpb button name
            i.putExtra("name", name) // pass to bpb button name
            startActivity(i)
        }
    }

    override fun onResume() {
        Timber.d("emergency activity onResume")
        super.onResume()
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app. Discoveries broadcast
        // while the screen is paused are not received.
        ContextCompat.registerReceiver(
            this,
            mMessageReceiver,
            IntentFilter("bluetooth-button-discovered"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
    }

    override fun onPause() {
        Timber.d("emergency activity onPause")
        super.onPause()
        unregisterReceiver(mMessageReceiver)
    }

    /**
     * Example: the scan starts at t=0 and no broadcast arrives, so at t=10 s the scanner stops,
     * the service is toggled off and BpbError opens without the extra. The job is never cancelled;
     * a discovery only changes what it does when it wakes.
     */
    private fun startScanTimer() {
        GlobalScope.launch { // launch a new coroutine in background and continue
            delay(10000L) // non-blocking delay for 10 seconds (default time unit is ms)
            if (!hasFoundButton) {
                BluetoothService.instance.stopScanner()
                App.applicationContext().toggleOffBluetoothService()
                val i = Intent(this@BpbScanner, BpbError::class.java)
                startActivity(i)
            }
        }
    }
}
