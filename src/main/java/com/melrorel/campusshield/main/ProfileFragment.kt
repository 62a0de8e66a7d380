/*
 * Shows the signed-in user's profile from shared preferences and links to the screens that edit
 * it, and lets the user change or upload a profile picture or delete the account. onAttach loads
 * the stored values through updateTextViews before onCreateView binds them to the layout, so the
 * view shows whatever the preferences held at attach time. A new picture comes from the camera or
 * the gallery, each guarded by a runtime permission request whose result re-enters
 * dispatchTakePictureIntent or pickMedia. onActivityResult passes the result to handleImage, which
 * turns it into a file URI, uploads it as a multipart part and, on a non-blank returned path,
 * stores the new picture URL and redraws it. The camera path shares currentPhotoPath and
 * tempPhotoUri between the capture launch and the result handling.
 */
package com.melrorel.campusshield.main

import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.READ_MEDIA_IMAGES
import android.Manifest.permission.READ_MEDIA_VIDEO
import android.app.Activity.RESULT_OK
import android.app.AlertDialog
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.telephony.PhoneNumberUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.FileProvider
import androidx.core.graphics.toColorInt
import androidx.fragment.app.Fragment

import com.melrorel.campusshield.R
import com.melrorel.campusshield.accesspoints.MyLocationsActivity
import com.melrorel.campusshield.databinding.FragmentProfileBinding
import com.melrorel.campusshield.registration.NotificationListsActivity
import com.melrorel.campusshield.registration.RegistrationActivity
import com.melrorel.campusshield.registration.SafetyContactsActivity
import com.melrorel.campusshield.registration.SafetyPinActivity
import com.melrorel.shared.api.ApiResultHandler
import com.melrorel.shared.api.MelroRelApiService
import com.melrorel.shared.helpers.AppColors
import com.melrorel.shared.helpers.getOffsetGrey
import com.melrorel.shared.helpers.hasSecurePin
import com.melrorel.shared.helpers.getCountryIso
import com.melrorel.shared.helpers.isPermissionGranted
import com.melrorel.shared.helpers.showSnackBar
import com.squareup.picasso.Picasso

import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import okio.buffer
import okio.sink
import okio.source

import timber.log.Timber

class ProfileFragment : Fragment() {

    /**
     * Blank or null means the placeholder glyph is shown instead of a picture. handleImage
     * replaces it with a full URL after a successful upload and also writes that URL to
     * preferences.
     */
    private var profilePictureUrl: String? = null
    /**
     * A blank token hides the notification, safety contact and picture edit controls in
     * onCreateView.
     */
    private var mobileAuthToken: String? = null

    /**
     * Filled by updateTextViews during onAttach. A missing preference leaves 0 here, and that
     * value is passed to RegistrationActivity.
     */
    private var userId = 0
    private var name = ""
    private var phone = ""
    private var email = ""
    private var securePin = ""

    /**
     * Read from the arguments bundle in onCreate, as set by newInstance. They stay null when the
     * fragment is built without arguments.
     */
    private var param1: String? = null
    private var param2: String? = null
    private var listener: OnFragmentInteractionListener? = null

    private lateinit var binding: FragmentProfileBinding

    /**
     * Shared API instance that both the account deletion and the picture upload call through.
     */
    private val apiService: MelroRelApiService = MelroRelApiService.melroRelApi

    /**
     * Set by createImageFile on every call, so it names the most recently created temp image. It
     * is lateinit, so handleImage checks isInitialized before reading it.
     */
    lateinit var currentPhotoPath: String
    /**
     * FileProvider URI given to the camera as EXTRA_OUTPUT. handleImage falls back to it when the
     * result intent carries no data URI.
     */
    private var tempPhotoUri: Uri? = null
    /**
     * Activity request codes that onActivityResult matches on. The permission request codes 11119
     * and 11120 are written as literals instead.
     */
    val REQUEST_IMAGE_CAPTURE = 1778
    val REQUEST_PICK = 1779

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.tag("Profile")
        arguments?.let {
            param1 = it.getString("param1")
            param2 = it.getString("param2")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = FragmentProfileBinding.inflate(inflater, container, false)

       // Runs only while attached. It reads the picture URL and token again, so the view reflects
       // the preferences at the time the view is created.
       context?.let {
           val appColor = AppColors(requireContext()).getAppColorPrimary()
           // toColorInt parses the stored colour string and throws if the string is not a valid
           // colour.
           binding.profileBackground.setBackgroundColor(getOffsetGrey(appColor.toColorInt()))
           binding.placeholderProfilePic.setTextColor(appColor.toColorInt())
           requireContext().getSharedPreferences(
               getString(R.string.preference_file_key), Context.MODE_PRIVATE) ?.let { sharedPref ->
               profilePictureUrl = sharedPref.getString(getString(R.string.profile_pic_url), "")
               mobileAuthToken = sharedPref.getString(getString(R.string.mobile_auth_token), "")
           }
       }

        // Hands the values currently on screen to RegistrationActivity, along with an
        // isUpdatingAccount flag.
        binding.buttonEditProfile.setOnClickListener {
            val intent = Intent(context, RegistrationActivity::class.java)
            intent.putExtra("isUpdatingAccount", true)
            intent.putExtra(getString(R.string.user_id), userId)
            intent.putExtra("currentAccountName", name)
            intent.putExtra("currentAccountEmail", email)
            intent.putExtra("currentAccountPhoneNumber", phone)
            startActivity(intent)
        }

        // The positive button takes the camera path and the neutral button takes the gallery path.
        // Either path may first request a permission and return without opening anything.
        binding.buttonEditProfilePic.setOnClickListener {
            AlertDialog.Builder(context)
                .setTitle(getString(R.string.profile_attach_photo))
                .setPositiveButton(getString(R.string.new_photo)) { _, _ ->
                    dispatchTakePictureIntent()
                }
                .setNeutralButton(getString(R.string.saved_photo)) { _, _ ->
                    pickMedia()
                }
                .create().show()
        }

        binding.buttonViewContacts.setOnClickListener {
            startActivity(Intent(context, SafetyContactsActivity::class.java))
        }

        binding.buttonViewNotificationPrefs.setOnClickListener {
            startActivity(Intent(context, NotificationListsActivity::class.java))
        }

        binding.buttonViewLocations.setOnClickListener {
            startActivity(Intent(context, MyLocationsActivity::class.java))
        }

        // A non-blank URL loads the remote picture. Otherwise the placeholder text shows the user
        // glyph string.
        if(!profilePictureUrl.isNullOrBlank()) {
            setUIProfilePic(binding.profilePic, binding.placeholderProfilePic)
        } else {
            binding.placeholderProfilePic.text = getString(R.string.fa_user)
            binding.placeholderProfilePic.visibility = View.VISIBLE
        }

        binding.userName.text = name
        binding.userNumber.text = phone
        binding.userEmail.text = email
        // The stored PIN text is shown only when hasSecurePin reports one for this context;
        // otherwise the "not set" string appears.
        binding.userPin.text = if(hasSecurePin(context)) securePin
            else getString(R.string.not_set)

        if(mobileAuthToken.isNullOrBlank()) {
            binding.notificationPrefsBlock.visibility = View.GONE
            binding.safetyContactBlock.visibility = View.GONE
            binding.buttonEditProfilePic.visibility = View.GONE
        } else {
            binding.notificationPrefsBlock.visibility = View.VISIBLE
            binding.safetyContactBlock.visibility = View.VISIBLE
            binding.buttonEditProfilePic.visibility = View.VISIBLE
        }

        // The confirmation cannot be dismissed by back or outside touch, so the user must pick yes
        // or no. Yes opens SafetyPinActivity with isEditing set.
        binding.editPinButton.setOnClickListener {
            val builder = AlertDialog.Builder(context).apply {
                setMessage(getString(R.string.edit_secure_pin))
                setPositiveButton(getString(R.string.yes)) { _, _ ->
                    val intent = Intent(context, SafetyPinActivity::class.java)
                    intent.putExtra("isEditing", true)
                    startActivity(intent)
                }
                setNegativeButton(getString(R.string.no)) { _, _ -> }
            }
            val dialog = builder.create().apply {
                setCancelable(false)
                setCanceledOnTouchOutside(false)
            }
            dialog.show()
        }

        binding.buttonDeleteAccount.setOnClickListener {
            val builder = AlertDialog.Builder(context).apply {
                setMessage(getString(R.string.confirm_delete_account))
                setPositiveButton(getString(R.string.delete)) { _, _ ->
                    val host = requireActivity()
                    val appContext = host.applicationContext
                    // Runs on the main thread, so the preference edits and activity start after
                    // await happen on the UI thread.
                    CoroutineScope(Dispatchers.Main).launch {
                        // A null result or a false success flag does nothing at all: no local
                        // state changes and no navigation.
                        ApiResultHandler().safeApiCall(
                            { apiService.deleteAccountAsync().await() },
                            "Error Gathering Institution Features"
                        ) ?.let {
                            if(it.success) {
                                // Logout order: clear the API service's token, mark the user as
                                // logged out, remove the stored token, then open registration.
                                MelroRelApiService.configureMobileAuthToken("")
                                appContext.getSharedPreferences(appContext.getString(R.string.preference_file_key), Context.MODE_PRIVATE)
                                    .edit().apply {
                                        putBoolean(appContext.getString(R.string.is_logged_in), false)
                                        remove(appContext.getString(R.string.mobile_auth_token))
                                        apply()
                                    }
                                host.startActivity(Intent(host, RegistrationActivity::class.java))
                            }
                        }
                    }
                }
                setNegativeButton(getString(R.string.cancel)) { _, _ -> }
            }
            val dialog = builder.create().apply {
                setCancelable(false)
                setCanceledOnTouchOutside(false)
            }
            dialog.show()
        }

        return binding.root
    }

    /**
     * Missing keys give empty strings because of the "" defaults. The elvis fallbacks to the
     * previous field values only apply when getString returns null.
     */
    private fun updateTextViews(context: Context) {
        context.getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE) ?.apply {
            profilePictureUrl = getString(getString(R.string.profile_pic_url), "")
            name = getString(getString(R.string.full_name), "") ?: name
            val rawPhone = getString(getString(R.string.phone), "") ?: phone
            // formatNumber returns null when it cannot format for the country, and the raw number
            // is then kept. For example, "5551234567" with "US" becomes "(555) 123-4567".
            phone = PhoneNumberUtils.formatNumber(rawPhone, getCountryIso(context)) ?: rawPhone
            userId = getInt(getString(R.string.user_id), 0)
            email = getString(getString(R.string.email), "") ?: email
            securePin = getString(getString(R.string.secure_pin), "") ?: securePin
            mobileAuthToken = getString(getString(R.string.mobile_auth_token), "")
        }
    }

    /**
     * onAttach runs before onCreate and onCreateView, so the fields are loaded before the layout
     * binds them. A host that is not an OnFragmentInteractionListener makes attach throw.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        updateTextViews(context)
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    interface OnFragmentInteractionListener

    /**
     * The parameters are stored in the arguments bundle rather than fields, so onCreate can read
     * them again after the fragment is recreated.
     */
    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            ProfileFragment().apply {
                arguments = Bundle().apply {
                    putString("param1", param1)
                    putString("param2", param2)
                }
            }
    }

    /**
     * Below Android 13 only READ_EXTERNAL_STORAGE is checked. From 13 on, both media permissions
     * are needed, and a missing one triggers a request for both under code 11120. Each request
     * returns early, and onRequestPermissionsResult calls pickMedia again, which re-checks
     * everything.
     */
    private fun pickMedia() {
        context ?: return
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if(!isPermissionGranted(requireContext(), READ_EXTERNAL_STORAGE)) {
                // permission not granted
                requestPermissions(
                    arrayOf(
                        READ_EXTERNAL_STORAGE
                    ),
                    11120
                )
                // The picker is opened from onRequestPermissionsResult once the user grants it.
                return
            }
        } else {
            if(!isPermissionGranted(requireContext(), READ_MEDIA_IMAGES)) {
                // permission not granted
                requestPermissions(
                    arrayOf(
                        READ_MEDIA_IMAGES,
                        READ_MEDIA_VIDEO
                    ),
                    11120
                )
                return
            }
            if(!isPermissionGranted(requireContext(), READ_MEDIA_VIDEO)) {
                // permission not granted
                requestPermissions(
                    arrayOf(
                        READ_MEDIA_IMAGES,
                        READ_MEDIA_VIDEO
                    ),
                    11120
                )
                return
            }
        }
        // The result arrives in onActivityResult under REQUEST_PICK, with the chosen item's
        // content URI in data.
        val pickPhotoIntent =
            Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        pickPhotoIntent.type = "image/*"
        startActivityForResult(pickPhotoIntent, REQUEST_PICK)
    }

    /**
     * Picasso loads asynchronously, and fit with centerInside scales the image to fit inside the
     * view's bounds. The placeholder is emptied and painted black behind the picture.
     */
    private fun setUIProfilePic(pic: ImageView, placeholder: TextView) {
        Picasso.get()
            .load(profilePictureUrl)
            .fit()
            .centerInside()
            .into(pic)
        pic.visibility = View.VISIBLE
        placeholder.text = ""
        placeholder.setBackgroundColor(Color.BLACK)
    }


    /**
     * Needs the CAMERA permission first; without it, this requests the permission under 11119 and
     * returns. An IOException from createImageFile leaves photoFile null, so no camera is launched
     * and nothing is reported.
     */
    private fun dispatchTakePictureIntent() {
        context ?: return
        if(!isPermissionGranted(requireContext(), CAMERA)) {
            // permission not granted
            requestPermissions(
                arrayOf(CAMERA),
                11119
            )
            return
        }
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        var photoFile: File? = null
        try {
            photoFile = createImageFile()
        } catch (ignored: IOException) {
        }
        // Continue only if the File was successfully created
        if (photoFile != null) {
            // The authority comes from the file_authority resource and must match a FileProvider
            // declared for the app, or getUriForFile throws.
            val photoURI = FileProvider.getUriForFile(
                requireContext(),
                getString(R.string.file_authority),
                photoFile
            )
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
            // Kept because camera apps given EXTRA_OUTPUT often return a null or data-less intent.
            tempPhotoUri = photoURI
            startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE)
        }
    }
    /** Create an image file  */
    @Throws(IOException::class)
    private fun createImageFile(): File {
        // Create an image file name
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
        // App-specific external storage needs no storage permission. If it returns null,
        // createTempFile falls back to the system temp directory.
        val storageDir = requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        // createTempFile adds a random part between prefix and suffix, giving
        // JPEG_<timestamp>_<digits>.jpg. Names stay unique even within the same second.
        val image = File.createTempFile(
            "JPEG_" + timeStamp + "_",  /* prefix */
            ".jpg",  /* suffix */
            storageDir /* directory */
        )

        // handleImage also calls createImageFile to hold copied gallery content, which overwrites
        // this path with the newer file.
        currentPhotoPath = image.absolutePath
        return image
    }

    /**
     * The MIME type comes from the resolver for content URIs and from the lowercased extension
     * otherwise. For example, "IMG_1.JPG" gives "jpg", which maps to "image/jpeg". The form part
     * carries the file's own name.
     */
    private fun prepareFilePart(partName: String, fileUri: Uri): MultipartBody.Part {
        val file = File(fileUri.path!!)
        val contentResolver = requireContext().contentResolver
        val mimeType = contentResolver.getType(fileUri)
            ?: MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension.lowercase(Locale.US))
        // "unknown", for a type that neither the resolver nor the file extension gives, has no
        // subtype, so it does not parse as a media type. The part is then sent without a content type.
        val requestFile = RequestBody.create(MediaType.parse(mimeType ?: "unknown"), file)
        return MultipartBody.Part.createFormData(partName, file.name, requestFile)
    }

    @Suppress("deprecation")
    private fun getFilePathFromContentUri(selectedUri: Uri?, contentResolver: ContentResolver): String? {
        // DATA is deprecated on newer platforms, which is why the warning is suppressed here.
        val filePathColumn = arrayOf(MediaStore.MediaColumns.DATA)
        // A null or empty cursor yields null. The DATA column holds a filesystem path.
        val cursor = contentResolver.query(selectedUri!!, filePathColumn, null, null, null) ?: return null
        // An empty result closes the cursor before returning null.
        if (!cursor.moveToFirst()) return null.also { cursor.close() }
        // getColumnIndex returns -1 when the provider does not expose DATA, which yields a null
        // path.
        val columnIndex = cursor.getColumnIndex(filePathColumn[0])
        val filePath = if (columnIndex >= 0) cursor.getString(columnIndex) else null
        cursor.close()
        return filePath
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Decisions use the current permission state rather than grantResults.
        context ?: return
        when(requestCode) {
            // camera permission request
            11119 -> {
                // If granted, the camera flow restarts. If denied and no rationale should be shown
                // (the never-ask-again case), a snackbar explains the need. A plain first denial
                // shows nothing.
                if(isPermissionGranted(requireContext(), CAMERA)) {
                    // open camera
                    dispatchTakePictureIntent()
                } else if (
                    isUserCheckNeverAskAgain(CAMERA)
                ) {
                    showSnackBar(
                        getString(R.string.camera_permission_required),
                        requireView()
                    )
                }
            }
            // media permission request
            11120 -> {
                // On Android 13 and later both media permissions must be held. Never-ask-again on
                // either one shows the snackbar.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if(
                            isPermissionGranted(requireContext(), READ_MEDIA_VIDEO) &&
                            isPermissionGranted(requireContext(), READ_MEDIA_IMAGES)
                    ) {
                        // open media picker
                        pickMedia()
                    } else if (
                            isUserCheckNeverAskAgain(READ_MEDIA_VIDEO) ||
                            isUserCheckNeverAskAgain(READ_MEDIA_IMAGES)
                    ) {
                        showSnackBar(
                            getString(R.string.external_storage_permission_required),
                            requireView()
                        )
                    }
                } else {
                    if(
                        isPermissionGranted(requireContext(), READ_EXTERNAL_STORAGE)
                    ) {
                        // open media picker
                        pickMedia()
                    } else if (
                        isUserCheckNeverAskAgain(READ_EXTERNAL_STORAGE)
                    ) {
                        showSnackBar(
                            getString(R.string.external_storage_permission_required),
                            requireView()
                        )
                    }
                }
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when {
            // Only RESULT_OK is handled; a cancelled camera or picker leaves everything unchanged.
            resultCode == RESULT_OK -> when (requestCode) {
                REQUEST_IMAGE_CAPTURE -> {
                    handleImage(data, true)
                }
                REQUEST_PICK -> if (data?.data.toString().contains("image")) {
                    handleImage(data, false)
                }
            }
        }
    }

    /**
     * Resolves the result into a file URI, copies content URIs to a local file, checks the
     * extension, then uploads. The server's returned path becomes the stored picture URL.
     */
    private fun handleImage(data: Intent?, newlyCaptured: Boolean) {
        // Without an intent, the captured file's path is the only source, so there is nothing to
        // do if it was never set.
        if (data == null && !::currentPhotoPath.isInitialized) return
        var fileUri = if(data == null) {
                // get this way and not via data
            Timber.d(currentPhotoPath)
            Uri.fromFile(File(currentPhotoPath))
        } else {
            // An intent without a data URI falls back to the camera's FileProvider URI. Since that
            // is a content URI, it is then copied below.
            data.data ?: tempPhotoUri ?: return
        }
        if(fileUri == null) return
        context ?: return
        // For gallery picks, the provider's DATA path is tried first, so the upload can read the
        // original file.
        if(!newlyCaptured) {
            // update the path
            val contentResolver = requireContext().contentResolver
            val actualFilePath: String? = getFilePathFromContentUri(fileUri, contentResolver)
            // Without a readable path the content URI is kept and copied below.
            fileUri = actualFilePath?.let { Uri.fromFile(File(it)) } ?: fileUri
        }
        // If 'fileUri' is a content URI, copy it to a file in your app's cache directory
        if (fileUri.scheme == ContentResolver.SCHEME_CONTENT) {
            // The copy goes into a fresh .jpg temp file, so copied content always ends in .jpg and
            // passes the extension check below. If the copy fails, the content URI is kept.
            val cachedFile: File? = saveContentToFile(fileUri, createImageFile())
            fileUri = if(cachedFile == null) fileUri else Uri.fromFile(cachedFile)
        }
        val fileUriText = fileUri.toString()
        // The check is a case-insensitive substring test on the whole URI. For example,
        // .../IMG_1.PNG passes, while a .gif fails and shows the snackbar.
        if(
            !fileUriText.contains(".png", true) &&
            !fileUriText.contains(".jpg", true) &&
            !fileUriText.contains(".jpeg", true)
        ) {
            showSnackBar(
                getString(R.string.profile_pic_media_required_types),
                binding.root
            )
            return
        }
        // Exceptions while building the part are printed and the upload is skipped. Failures
        // during the call itself go through safeApiCall.
        try {
            val profilePicFilePart = prepareFilePart(
                "profilePic",
                fileUri
            )
            // The application context is captured so that preference access after await does not
            // depend on the fragment.
            val appContext = requireContext().applicationContext
            CoroutineScope(Dispatchers.Main).launch {
                val response = ApiResultHandler().safeApiCall(
                    { apiService.uploadProfilePicAsync(profilePicFilePart).await() },
                    "Error Gathering Institution Features"
                )
                Timber.d(response?.profilePath)
                val sharedPref = appContext.getSharedPreferences(
                    appContext.getString(R.string.preference_file_key), Context.MODE_PRIVATE)
                // A null response or a blank path changes nothing. Otherwise the path is appended
                // to a fixed prefix, the image is redrawn, and the URL is saved so the next
                // onCreateView shows it.
                response ?.profilePath ?.let {
                    if(it.isNotBlank()) {
                        profilePictureUrl = "https://portal.vendor.example/user_content/profiles/${response.profilePath}"
                        setUIProfilePic(binding.profilePic, binding.placeholderProfilePic)
                        sharedPref.edit().apply {
                            putString(
                                appContext.getString(R.string.profile_pic_url),
                                profilePictureUrl
                            )
                            apply()
                        }
                    }
                }
            }

        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Copies every byte from the content URI into the given file with Okio. A missing stream
     * writes nothing but still returns the empty file. Open or write errors are printed and return
     * null, and the caller then keeps the original URI.
     */
    private fun saveContentToFile(uri: Uri, file: File): File? {
        try {
            // Open an InputStream from the content URI
            val inputStream = context?.contentResolver?.openInputStream(uri)
            // Use Okio to write the content to the provided file
            inputStream.use {
                val source = inputStream?.source()?.buffer()
                // The sink is flushed and closed by use, and use on the nullable input stream
                // closes it only when it is not null.
                file.sink().buffer().use { sink ->
                    if (source != null) {
                        sink.writeAll(source)
                    }
                }
            }
            return file // Return the provided file
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * After a denial, a false rationale flag means the system will not show the prompt again, so
     * the user must grant it in settings.
     */
    private fun isUserCheckNeverAskAgain(permission: String): Boolean {
        return !shouldShowRequestPermissionRationale(permission)
    }
}
