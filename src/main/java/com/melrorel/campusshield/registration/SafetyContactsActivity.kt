/*
 * Shows the user's safety contacts in a list and lets them add new ones from the device contact
 * book. onCreate hands contactsList to SafetyContactAdapter, attaches a SwipeToDeleteCallback
 * built on that adapter, and starts loading saved contacts from the API. Adding a contact runs
 * from the add button through the READ_CONTACTS permission check or request, then the system
 * contact picker, then onActivityResult. There the picked contact's phone numbers are read, the
 * user chooses one in a dialog, and it is posted to the API. Every insertion into contactsList is
 * paired with a notifyItemInserted call, and onResume loads the institution logo into the header.
 */
package com.melrorel.campusshield.registration

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.provider.ContactsContract
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melrorel.campusshield.R
import com.melrorel.campusshield.dataAdapters.SafetyContactAdapter
import com.melrorel.campusshield.dataAdapters.SwipeToDeleteCallback
import com.melrorel.campusshield.databinding.ActivitySafetyContactsBinding
import com.melrorel.campusshield.helpers.Base
import com.melrorel.shared.api.ApiResultHandler
import com.melrorel.shared.api.MelroRelApiService
import com.melrorel.shared.helpers.isPermissionGranted
import com.melrorel.shared.helpers.showSnackBar
import com.melrorel.shared.models.SafetyContact
import com.squareup.picasso.Picasso
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SafetyContactsActivity : Base() {

    private lateinit var binding: ActivitySafetyContactsBinding
    private lateinit var recyclerView: RecyclerView
    private lateinit var viewAdapter: RecyclerView.Adapter<*>
    private lateinit var viewManager: RecyclerView.LayoutManager
    /**
     * The same service instance is given to the adapter and used here for both loading and adding
     * contacts.
     */
    val apiService: MelroRelApiService = MelroRelApiService.Factory.melroRelApi

    /**
     * onActivityResult acts only on results carrying this code.
     */
    private val CONTACT_REQUEST_CODE = 1977
    /**
     * This list is given to the adapter in onCreate, and this class only changes it in place.
     */
    var contactsList: MutableList<SafetyContact> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        binding = ActivitySafetyContactsBinding.inflate(layoutInflater)

        setContentView(binding.root)

        // primaryColor comes from Base, and Color.parseColor throws IllegalArgumentException if
        // the string is not a colour it can parse.
        binding.headerSafetyContacts.setBackgroundColor(Color.parseColor(primaryColor))

        binding.buttonAddContact.setOnClickListener {
            // If access is already granted, the picker opens at once. Otherwise the request uses
            // code 11113, which onRequestPermissionsResult matches so it can open the picker once
            // access is granted.
            if (isPermissionGranted(
                    this@SafetyContactsActivity, Manifest.permission.READ_CONTACTS)) {
                openContactBook()
            } else {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.READ_CONTACTS),
                    11113
                )
            }
        }

        viewManager = LinearLayoutManager(this)
        // The adapter has to exist before getContactList runs, because that method notifies it as
        // contacts arrive.
        viewAdapter = SafetyContactAdapter(contactsList, apiService)

        // recyclerview setup
        recyclerView = binding.safetyContactRecycler.apply {
            setHasFixedSize(true)
            layoutManager = viewManager
            adapter = viewAdapter
        }

        // The swipe callback gets the same adapter instance that the RecyclerView displays.
        val swipeHandler = SwipeToDeleteCallback(viewAdapter, this)
        val itemTouchHelper = ItemTouchHelper(swipeHandler)
        itemTouchHelper.attachToRecyclerView(recyclerView)

        // This request uses code 11112, which has no branch in onRequestPermissionsResult, so its
        // outcome triggers nothing in this class.
        ActivityCompat.requestPermissions(
            this,
            arrayOf(Manifest.permission.READ_CONTACTS),
            11112
        )

        getContactList()
    }

    private fun getContactList() {
        // The coroutine runs on the main dispatcher, so await suspends without blocking and the
        // list and adapter are touched on the UI thread.
        CoroutineScope(Dispatchers.Main).launch {
            val resultHandler = ApiResultHandler()
            val contacts = resultHandler.safeApiCall(
                call = { apiService.getContactListAsync().await() },
                errorMessage = "Error getting user lists"
            )

            // A null or empty result leaves the list as it is.
            if (!contacts.isNullOrEmpty()) {
                // Each contact is appended and announced at its own index. For example, three
                // contacts loaded into an empty list give notifications for positions 0, 1 and 2.
                for (contact in contacts) {
                    contactsList.add(contact)
                    viewAdapter.notifyItemInserted(contactsList.size - 1)
                }
            }

        }
    }

    override fun onResume() {
        super.onResume()
        val sharedPref = this.getSharedPreferences(
            getString(R.string.preference_file_key), Context.MODE_PRIVATE)
        // The empty default means that, when no logo URL is stored, isNullOrBlank is true and
        // Picasso is skipped.
        val logoUrl = sharedPref?.getString(getString(R.string.institution_logo_url), "")
        if (!logoUrl.isNullOrBlank())
            Picasso.get().load(logoUrl).into(binding.safetyContactsHeaderLogo)
    }


    private fun openContactBook() {
        // ACTION_PICK with the Contacts content type asks the system to pick one contact, whose
        // Uri comes back in onActivityResult.
        val intent = Intent(Intent.ACTION_PICK)
        intent.type = ContactsContract.Contacts.CONTENT_TYPE
        startActivityForResult(intent, CONTACT_REQUEST_CODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or any other request code does nothing.
        if (resultCode == RESULT_OK && requestCode == CONTACT_REQUEST_CODE) {
            val phoneNumberList = ArrayList<String>()
            var contactName = ""

            val contactUri = data?.data
            if (contactUri != null) {
                // A null projection returns every column, and only the first row is read.
                val mCursor = contentResolver.query(contactUri, null, null, null, null)

                if (mCursor != null && mCursor.moveToFirst()) {
                    contactName = mCursor.getString(mCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME))
                    val id = mCursor.getString(mCursor.getColumnIndex(ContactsContract.Contacts._ID))
                    // Numbers are looked up in the Phone table by the picked contact's _ID, and
                    // each matching row adds one number to phoneNumberList.
                    val phones = contentResolver.query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                        arrayOf(id),
                        null
                    )
                    while (phones != null && phones.moveToNext()) {
                        phoneNumberList.add(phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                        )
                    }
                    phones?.close()
                }

                mCursor?.close()
            }

            // If the contact has no phone numbers, no dialog is shown and nothing is sent.
            if (phoneNumberList.size > 0) {
                val builder = AlertDialog.Builder(this)
                builder.setTitle(
                    getString(R.string.contacts_choose_preferred_number, contactName)
                )
                builder.setItems(
                    phoneNumberList.toTypedArray()
                ) { _, which ->
                    val newContact = SafetyContact(contactName, phoneNumberList[which])
                    CoroutineScope(Dispatchers.Main).launch {
                        val resultHandler = ApiResultHandler()
                        val addedContact = resultHandler.safeApiCall(
                            call = { apiService.addEmergencyContactAsync(newContact).await() },
                            errorMessage = "Error confirming registration"
                        )

                        if (addedContact != null) {
                            // The new contact is inserted at position 0, so it appears at the top,
                            // whereas contacts loaded in getContactList are appended at the end.
                            contactsList.add(0, addedContact)
                            viewAdapter.notifyItemInserted(0)
                        }

                    }
                }
                val phoneNumberListDialog = builder.create()
                phoneNumberListDialog?.show()
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, thePermissions: Array<String?>, theGrantResults: IntArray) {
        when (requestCode) {
            11113 -> if (isPermissionGranted(
                    this@SafetyContactsActivity, Manifest.permission.READ_CONTACTS)
            ) {
                openContactBook()
            } else if (isUserCheckNeverAskAgain()) {
                showSnackBar(getString(R.string.contact_book_permissions_required), binding.safetyContactsView)
            } else {
                super.onRequestPermissionsResult(requestCode, thePermissions, theGrantResults)
            }
        }
    }

    /**
     * Returns true whenever shouldShowRequestPermissionRationale is false for READ_CONTACTS.
     */
    fun isUserCheckNeverAskAgain(): Boolean {
        return !ActivityCompat.shouldShowRequestPermissionRationale(this,
            Manifest.permission.READ_CONTACTS)
    }

}
