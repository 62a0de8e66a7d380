/*
 * Shows a list of Bluetooth buttons, one row each, with the button's nickname and a battery glyph
 * chosen from batteryLife; tapping a row shows its voltage in a dialog. deleteItem runs in a
 * background coroutine: it asks the server to delink the button, deletes it from the local Room
 * database, forgets it in the Flic SDK matching its sdk value, removes it from the list on the
 * main thread, and turns off the Bluetooth service once the list is empty. mContext is set in
 * onCreateViewHolder and used by both binding and deletion, so a row must have been created before
 * deleteItem runs, since it reads mContext with !!.
 */
package com.melrorel.campusshield.dataAdapters

import android.app.AlertDialog
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melrorel.campusshield.App
import com.melrorel.campusshield.R
import com.melrorel.campusshield.databinding.CellWithLeftRightIconBinding
import com.melrorel.campusshield.repositories.AppRoomDatabase
import com.melrorel.campusshield.repositories.BluetoothRepository
import com.melrorel.shared.api.ApiResultHandler
import com.melrorel.shared.api.MelroRelApiService
import com.melrorel.shared.models.BluetoothButton
import io.flic.flic2libandroid.Flic2Manager
import io.flic.poiclib.FlicManager
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BluetoothButtonAdapter(private val myDataset: MutableList<BluetoothButton>, private val apiService: MelroRelApiService?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private lateinit var binding: CellWithLeftRightIconBinding
    /**
     * Overwritten with the parent's context each time a view holder is created; supplies strings,
     * the dialog's context and the database context.
     */
    var mContext: Context? = null

    class MyViewHolder(var cell: CellWithLeftRightIconBinding) : RecyclerView.ViewHolder(cell.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {

        binding = CellWithLeftRightIconBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        mContext = parent.context
        return MyViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val btn = myDataset[position]
        when (holder) {
            //populates cell's label and battery icon
            is MyViewHolder -> {
                //item data assignment
                holder.cell.cellLabel.text = btn.nickname
                // Levels 3, 2 and 1 map to full, half and quarter; any other value, including 0 or
                // a negative, shows the empty glyph.
                holder.cell.cellIconRight.text = when (btn.batteryLife) {
                    3 -> mContext?.getString(R.string.fa_battery_full)
                    2 -> mContext?.getString(R.string.fa_battery_half)
                    1 -> mContext?.getString(R.string.fa_battery_quarter)
                    else -> mContext?.getString(R.string.fa_battery_empty)
                }

                // The icon is shown only when batteryLife is nonzero and connectionState is 0, so
                // batteryLife 2 with connectionState 1 hides it.
                if (btn.batteryLife != 0 && btn.connectionState == 0) {
                    holder.cell.cellIconRight.visibility = View.VISIBLE
                } else
                    holder.cell.cellIconRight.visibility = View.GONE

                holder.cell.cellContainer.setOnClickListener {
                    val batteryVoltage = btn.batteryVoltage
                    // Rows whose voltage is null do nothing on tap.
                    if (batteryVoltage != null) {
                        val voltageRounded = String.format(Locale.US, "%.2f", batteryVoltage.toFloat())
                        val voltageDisplay = "${voltageRounded.toDouble()}V"
                        val voltageAlert = AlertDialog.Builder(mContext)
                            .setMessage(mContext?.getString(R.string.voltage_info, voltageDisplay))
                            .setPositiveButton("ok", { _, _ ->
                                //do nothing, popup dismisses automatically
                            })
                            .create()
                        // With both flags off, the dialog closes only through its ok button.
                        voltageAlert.setCancelable(false)
                        voltageAlert.setCanceledOnTouchOutside(false)
                        voltageAlert.show()
                    }
                }
            }
        }
    }

    override fun getItemCount() = myDataset.size

    fun deleteItem(pos: Int) {
        // The item is read by position on the calling thread, before the coroutine starts.
        val button = myDataset[pos]
        GlobalScope.launch {
            //API call to decouple deleted BT device
            if (apiService == null) return@launch
            val response =
                ApiResultHandler().safeApiCall(
                    call = {
                        apiService.deLinkBluetoothButtonAsync(button).await()
                    },
                    errorMessage = "Error delinking button"
                )
            // A failed or null server response is only logged; the local and SDK deletions below
            // still go ahead.
            if (response == null || !response.success) {
                Log.e("Flic", "Unable to notify server of de-linked button")
            }
            //Delete button from local database as well
            val btUuid = button.uuid
            // This nested coroutine is not awaited, so the list removal below may finish before
            // the database delete does.
            GlobalScope.launch {
                val buttonDao =
                    AppRoomDatabase.getDatabase(mContext!!, this).bluetoothDao()
                val btRepo = BluetoothRepository(buttonDao)
                btRepo.delete(btUuid)

            }
            // Delete button from Flic app
            if (button.sdk == 1) // Flic 1
            {
                val buttonToForget =
                    FlicManager.getManager().getButtonByBdAddr(button.macAddress);
                FlicManager.getManager().forgetButton(buttonToForget)
            } else if (button.sdk == 2) //Flic 2
            {
                val buttonToForget =
                    Flic2Manager.getInstance().getButtonByBdAddr(button.macAddress);
                Flic2Manager.getInstance().forgetButton(buttonToForget)
            }

            withContext(Dispatchers.Main) {
                // Searches by identity instead of reusing pos, since the list can shift while the
                // coroutine runs; if the button is already gone, nothing is removed.
                val index = myDataset.indexOfFirst { it === button }
                if (index >= 0) {
                    myDataset.removeAt(index)
                    notifyItemRemoved(index)
                }
            }

            //Stop bluetooth service if no buttons to listen for
            if (myDataset.size == 0) {
                App.applicationContext().toggleOffBluetoothService()
            }
        }
    }
}
