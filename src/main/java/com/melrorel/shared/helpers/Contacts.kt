/*
 * Wraps the Android contacts provider so a contact can be created, replaced, removed, checked and
 * read through the URI of its raw contact. insertContact writes a raw contact plus name and phone
 * rows in one batch and returns the raw contact's URI. updateContact deletes by that URI and then
 * inserts again, so callers must store the new URI it returns. contactExists and
 * getContactPhoneNumbers query by the same URI, and listAllContacts only logs the phone book.
 */
package com.melrorel.shared.helpers

import android.content.ContentProviderOperation
import android.content.Context
import android.content.OperationApplicationException
import android.net.Uri
import android.os.RemoteException
import android.provider.ContactsContract
import com.melrorel.shared.models.InstitutionContact
import timber.log.Timber

//---------------------------INSERT---------------------------------------
fun insertContact( context: Context, contactName: String, contactNumbers: List<String>): String? {
    // All rows go into one applyBatch call; index 0 is the raw-contact insert, and every later row
    // points back to its result.
    val operations = ArrayList<ContentProviderOperation>()

    //add Account Type and Name
    operations.add(
        ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
            .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, "accountType")
            .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, "authAccount")
            .build()
    )

    //add Name
    operations.add(
        ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
            .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
            .withValue(ContactsContract.Data.MIMETYPE,ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
            .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, contactName)
            .build()
    )

    //add Phone Numbers
    for (number in contactNumbers) {
        // Each number becomes its own Phone data row tied to result 0 by back reference. An empty
        // list still yields a contact with a name and no numbers.
        operations.add(
            ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                .withValue( ContactsContract.CommonDataKinds.Phone.NUMBER, number)
                .withValue( ContactsContract.CommonDataKinds.Phone.TYPE, "Safety Services")
                .build()
        )
    }
    try {
        // Apply the operations
        val ret = context.contentResolver.applyBatch( ContactsContract.AUTHORITY, operations )
        // ret[0] is the result of the raw-contact insert, so the returned string is that raw
        // contact's URI, the handle the other functions here take.
        return "${ret[0].uri}" //Val "content://com.android.contacts/raw_contacts/<id>"
    } catch (e: RemoteException) {
        e.printStackTrace()
    } catch (e: OperationApplicationException) {
        e.printStackTrace()
    }
    // Null is returned only after a RemoteException or OperationApplicationException; any other
    // exception propagates to the caller.
    return null //Error case
}

//---------------------------UPDATE---------------------------------------
fun updateContact(context: Context, contactUri: String, contactName: String, contactNumbers: List<String>): String? {
    //delete first
    deleteContact( context,  contactUri )
    //then insert anew
    return insertContact( context,  contactName,  contactNumbers )
}

//---------------------------DELETE---------------------------------------
fun deleteContact( context: Context, contactUri: String ): Boolean {
    val operations = ArrayList<ContentProviderOperation>()

    // A single delete of whatever row the URI names; deleting the raw contact from insertContact
    // removes its name and phone rows with it.
    operations.add(ContentProviderOperation.newDelete(Uri.parse(contactUri)).build())

    try {
        // Apply the operations
        context.contentResolver.applyBatch(ContactsContract.AUTHORITY, operations)
    } catch (e: Exception) {
        e.printStackTrace()
        // Any exception, including a failure inside applyBatch, becomes false instead of
        // propagating, so updateContact goes on to insert even when this delete failed.
        return false
    }
    return true
}

//---------------------------EXISTS---------------------------------------
fun contactExists(context: Context, contactUri: String): Boolean {
    // The use block closes the cursor. The result is true only when the query returns a cursor
    // that has at least one row.
    return context.contentResolver.query(Uri.parse(contactUri), null, null, null, null).use { cursor ->
        cursor != null && cursor.moveToFirst()
    }
}

//---------------------------GET---------------------------------------
fun getContactPhoneNumbers(context: Context, contactUri: String): InstitutionContact {
    val contactNumbers = ArrayList<String>()

    // A null cursor or an empty result skips the lookup, so the returned contact has an empty
    // number list.
    context.contentResolver.query(Uri.parse(contactUri), null, null, null, null)?.use { cursor ->
        if (cursor.moveToFirst()) {
            val contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME))

            // The CONTACT_ID of the raw contact links it to the aggregate contact whose phone rows
            // are queried next.
            val contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.RawContacts.CONTACT_ID))

            // The phone query matches every Phone row whose CONTACT_ID equals that id, and
            // moveToNext walks them from before the first row.
            context.contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                null,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId,
                null,
                null)?.use { phoneCursor ->
                while(phoneCursor.moveToNext()) {
                    val phone = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                    // The !! operator throws a NullPointerException if a phone row has no number.
                    contactNumbers.add(phone!!)
                }
            }
        }
    }

    return InstitutionContact(ContactName ="", ContactNumbers = contactNumbers)
}

//---------------------------LIST ALL---------------------------------------
fun listAllContacts(context: Context){
    val c = context.contentResolver.query(
        ContactsContract.Contacts.CONTENT_URI, null, null, null, null)
    // A null cursor or zero rows skips the loop entirely.
    if ((c?.count ?: 0) > 0) {
        while (c!!.moveToNext()) {
            val contactId = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID))
            val contactName = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME))
            // Each contact's display name and id is logged at debug level through Timber.
            Timber.d("Phone book user - $contactName - $contactId")
        }
        c.close()
    }
}
