/*
 * Collects a tip message, two option checkboxes and photo or video attachments, then hands them to
 * TipService for sending. Attachments come from camera capture or the media picker through
 * onActivityResult, and each becomes a thumbnail Attachment appended to the attachments list that
 * backs the horizontal thumbnail row. On submit an empty message is rejected; otherwise any
 * attachments are first uploaded as multipart parts, and the returned attachmentIds string is
 * stored before submitTip starts the service. The outcome arrives as a "tip-response" broadcast,
 * received only between onResume and onPause, and a success or network-error dialog then finishes
 * the activity.
 */
package com.melrorel.campusshield.features

import android.Manifest
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Color
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.webkit.MimeTypeMap

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.review.ReviewManagerFactory
import com.melrorel.campusshield.R
import com.melrorel.campusshield.accessories.SpinnerFragment
import com.melrorel.campusshield.databinding.ActivitySubmitTipBinding
import com.melrorel.campusshield.helpers.Base
import com.melrorel.campusshield.services.TipService
import com.melrorel.shared.Preferences.Store
import com.melrorel.shared.api.ApiResultHandler
import com.melrorel.shared.api.MelroRelApiService
import com.melrorel.shared.helpers.correctImageOrientations
import com.melrorel.shared.helpers.getOffsetGrey
import com.melrorel.shared.helpers.isPermissionGranted
import com.melrorel.shared.models.Attachment
import com.squareup.picasso.Picasso

import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import okio.buffer
import okio.sink
import okio.source

import timber.log.Timber

/**
 * Screen for composing and sending one tip; the mutable fields below are read by submitTip when it
 * builds the service intent, so they must be set before it runs.
 */
@Suppress("HardCodedStringLiteral")
class SubmitTipActivity : Base() {
    /**
     * Used here only for the attachment upload; the tip itself is sent by TipService.
     */
    private val apiService = MelroRelApiService.melroRelApi
    private lateinit var binding: ActivitySubmitTipBinding

    /**
     * Bundle.getInt yields 0 when the key is absent, so 0 is what an unset category is sent as.
     */
    var categoryId = 0
    var categoryName = ""
    private var tipTitle = ""
    /**
     * Stays empty until an upload returns a non-blank id string, so a tip without attachments is
     * sent with "".
     */
    var attachmentIds = ""

    /**
     * Held as a wildcard adapter because this class only calls notifyItemInserted on it.
     */
    private lateinit var viewAdapter: RecyclerView.Adapter<*>
    private lateinit var viewManager: GridLayoutManager

    private var recyclerView: RecyclerView? = null
    /**
     * FileProvider URI of the last camera target; handleImage falls back to it when the capture
     * result carries no data URI.
     */
    private var tempPhotoUri: Uri? = null

    var isCallToAction: Boolean = false
    /**
     * When non-null, prefixed to the message hint in onCreate.
     */
    var callToAction: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Timber.tag("SubmitTip")

        binding = ActivitySubmitTipBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The overlay stays hidden until a submit passes validation.
        binding.spinnerBackground.visibility = View.GONE
        // Color.parseColor throws IllegalArgumentException on an unparsable value, so primaryColor
        // must be a valid color string or onCreate fails here.
        binding.headerSubmitTip.setBackgroundColor(Color.parseColor(this.primaryColor))
        binding.tipCamera.setTextColor(Color.parseColor(this.primaryColor))
        binding.thumbRecyclerView.setBackgroundColor(
            getOffsetGrey(Color.parseColor(this.primaryColor))
        )
        binding.checkBoxAnonymous.buttonTintList =
            ColorStateList.valueOf(Color.parseColor(this.primaryColor))
        binding.checkBoxSendLocation.buttonTintList =
            ColorStateList.valueOf(Color.parseColor(this.primaryColor))
        binding.tipMessage.backgroundTintList =
            ColorStateList.valueOf(Color.parseColor(this.primaryColor))

        // Extras are optional; with none, every field keeps its default, and missing strings fall
        // back to resource text.
        intent.extras?.apply {
            categoryId = getInt("categoryId")
            categoryName = getString("categoryName") ?: getString(R.string.category_other)
            tipTitle = getString("tipTitle") ?: getString(R.string.title_tip)
            isCallToAction = getBoolean("isCallToAction")
            callToAction = getString("callToAction")
        }

        callToAction?.let {
            // For a callToAction of "Describe it." and a hint of "Details", the hint becomes
            // "Describe it. Details".
            binding.tipMessage.hint = "$it ${binding.tipMessage.hint}"
        }

        binding.labelCategoryName.text = categoryName
        binding.submitTipLabel.text = tipTitle
        // Location sharing starts switched on; the user must untick it to opt out.
        binding.checkBoxSendLocation.isChecked = true
        // A span count of 1 with horizontal orientation gives a single row of thumbnails that
        // scrolls sideways.
        viewManager = GridLayoutManager(this, 1, LinearLayoutManager.HORIZONTAL, false)
        // The adapter keeps this same list instance, so later adds show up through
        // notifyItemInserted; attachments is initialised at construction, before onCreate, even
        // though it is declared further down.
        viewAdapter = TipAttachmentAdapter(attachments)
        recyclerView = binding.thumbRecyclerView.apply {
            setHasFixedSize(true)
            layoutManager = viewManager
            adapter = viewAdapter
        }

        binding.tipSubmit.setBackgroundColor(Color.parseColor(this.primaryColor))
        binding.tipSubmit.setTextColor(Color.WHITE)
        binding.tipSubmit.setOnClickListener {
            // Disabled at once to block double submission; it is re-enabled only on an empty
            // message or a failed upload, and otherwise stays off until the activity finishes.
            binding.tipSubmit.isEnabled = false
            // Only an exactly empty string is rejected; whitespace-only text passes.
            if (binding.tipMessage.text.toString() == "") {
                showSnackBar(getString(R.string.tip_message_required))
                binding.tipSubmit.isEnabled = true
                return@setOnClickListener
            } else {
                binding.spinnerBackground.visibility = View.VISIBLE

                // The spinner fragment fills the spinnerView container over the form while the
                // submit runs.
                val spinnerFragment = SpinnerFragment.newInstance(
                    this.primaryColor,
                    "#99FFFFFF"
                )

                supportFragmentManager.beginTransaction()
                    .replace(R.id.spinnerView, spinnerFragment)
                    .commit()

                // Attachments are uploaded first so that their ids exist before the tip is sent.
                if (attachments.any()) {
                    // Cleared so that a retry after a failed upload does not resend the parts
                    // built last time.
                    parts.clear()
                    for (attachment in attachments) {
                        // prepareFilePart builds a File from the URI path, so each stored
                        // attachment URI needs a usable path.
                        parts.add(prepareFilePart(attachment.uri))
                    }

                    // Runs on Main so the view changes after await happen on the UI thread.
                    this.scope.launch(Dispatchers.Main) {
                        val apiResultHandler = ApiResultHandler()
                        // safeApiCall is given the error text; its result may be null, which the
                        // safe call below turns into a null id string.
                        val tipAttachmentResult =
                            apiResultHandler.safeApiCall({
                                apiService.uploadFilesAsync(
                                    parts,
                                    MultipartBody.Part.createFormData("attachmentType", "Tip")
                                ).await()
                            }, "Could not submit attachments")

                        val attachmentIdsResult = tipAttachmentResult?.attachmentIds

                        // A null or blank id string counts as failure: the overlay is hidden, the
                        // button is re-enabled and no tip is sent.
                        if (attachmentIdsResult.isNullOrBlank()) {
                            binding.spinnerBackground.visibility = View.GONE
                            binding.tipSubmit.isEnabled = true
                            return@launch
                        }

                        attachmentIds = attachmentIdsResult

                        // Called only after attachmentIds is assigned, since submitTip reads that
                        // field.
                        submitTip()
                    }
                } else {
                    submitTip()
                }
            }
        }

        binding.tipCamera.setOnClickListener {
            // Positive takes a new photo, negative records a new video, neutral picks saved media.
            AlertDialog.Builder(this)
                .setTitle(getString(R.string.tip_attach_photo_or_video))
                .setPositiveButton(
                    getString(R.string.new_photo)
                ) { _, _ ->
                    dispatchTakePictureIntent()
                }
                .setNegativeButton(
                    getString(R.string.new_video)
                ) { _, _ ->
                    dispatchTakeVideoIntent()
                }
                .setNeutralButton(
                    getString(R.string.saved_photo_video)
                ) { _, _ ->
                    pickMedia()
                }
                .create().show()
        }

        // In right-to-left layouts the back chevron is swapped to point right.
        if (resources.getBoolean(R.bool.is_right_to_left)) {
            binding.exitTip.text = getString(R.string.fa_chevron_right)
        }
        binding.exitTip.setOnClickListener { finish() }
    }

    override fun onResume() {
        super.onResume()

        val preferences = getSharedPreferences(
            getString(R.string.preference_file_key), MODE_PRIVATE
        )

        // Registered in every onResume and unregistered in every onPause, so a response sent while
        // paused is not delivered here; RECEIVER_NOT_EXPORTED keeps broadcasts from other apps
        // out.
        ContextCompat.registerReceiver(
            this,
            mMessageReceiver,
            IntentFilter("tip-response"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )

        val institutionLogo = preferences.getString(
            getString(R.string.institution_logo_url),
            ""
        )

        // A logo is loaded only when a non-blank URL is stored; otherwise the layout's default
        // image remains.
        if (!institutionLogo.isNullOrBlank()) {
            Picasso.get().load(institutionLogo).into(binding.submitTipHeaderLogo)
        }
    }

    override fun onPause() {
        super.onPause()
        // Balances the registration in onResume.
        unregisterReceiver(mMessageReceiver)
    }

    /**
     * Reads the message and checkbox state at call time, so edits made during an upload are
     * included.
     */
    internal fun submitTip() {
        val tipIntent = Intent(this, TipService::class.java)
        tipIntent.putExtra("message", binding.tipMessage.text.toString())
        tipIntent.putExtra("anonymous", binding.checkBoxAnonymous.isChecked)
        tipIntent.putExtra("sendLocation", binding.checkBoxSendLocation.isChecked)
        tipIntent.putExtra("categoryName", categoryName)
        tipIntent.putExtra("categoryId", categoryId)
        tipIntent.putExtra("attachmentIds", attachmentIds)
        // The service replies through the "tip-response" broadcast handled by mMessageReceiver.
        startService(tipIntent)
    }

    // Broadcast receiver for the initial tip response
    private val mMessageReceiver = object : BroadcastReceiver() {
        // A non-blank sessionId is treated as success; a missing or blank one shows the network
        // error dialog.
        override fun onReceive(context: Context, intent: Intent) {
            val sessionId = intent.getStringExtra("sessionId")
            val sharedPreferences = getSharedPreferences(
                getString(R.string.preference_file_key),
                Context.MODE_PRIVATE
            )

            val institutionSettings = sharedPreferences?.getString(
                getString(R.string.institution_settings),
                ""
            )
            // The stored settings string, or "" when none is saved, is passed to Store before
            // either dialog is shown.
            Store().deserializeInstitutionSettings(institutionSettings)

            if (!sessionId.isNullOrBlank()) {
                AlertDialog.Builder(this@SubmitTipActivity)
                    .setTitle(getString(R.string.tip_submitted_successfully))
                    .setPositiveButton(getString(R.string.continue_text))
                    { _, _ ->
                        val manager = ReviewManagerFactory.create(context)
                        // The review request is asynchronous; the activity finishes after the
                        // review flow completes or when the request fails, so the user leaves this
                        // screen either way.
                        val request = manager.requestReviewFlow()
                        request.addOnCompleteListener { task ->
                            if (task.isSuccessful) {
                                // We got the ReviewInfo object
                                val reviewInfo = task.result
                                val flow = manager.launchReviewFlow(this@SubmitTipActivity, reviewInfo)
                                flow.addOnCompleteListener {
                                    finish()
                                }
                            } else {
                                // There was some problem, continue regardless of the result.
                                finish()
                            }
                        }
                    }
                    .create().apply {
                        // Neither back nor an outside tap dismisses the dialog, so only its button
                        // closes the screen.
                        setCancelable(false)
                        setCanceledOnTouchOutside(false)
                        show()
                    }
            } else {
                // Shown for any response without a session id; the tip is not retried and the
                // screen finishes.
                AlertDialog.Builder(this@SubmitTipActivity)
                    .setTitle(getString(R.string.error_no_network))
                    .setPositiveButton(getString(R.string.continue_text))
                    { _, _ ->
                        finish()
                    }
                    .create().apply {
                        setCancelable(false)
                        setCanceledOnTouchOutside(false)
                        show()
                    }
            }
        }
    }


    // Media
    var attachments = mutableListOf<Attachment>()
    /**
     * Rebuilt from attachments on each submit that has attachments.
     */
    var parts = mutableListOf<MultipartBody.Part>()

    /**
     * Set by each createImageFile call; handleImage checks isInitialized because no file may have
     * been made yet.
     */
    lateinit var currentPhotoPath: String

    // Activity result request codes
    val REQUEST_IMAGE_CAPTURE = 1775
    /**
     * Request codes matched in onActivityResult to route each result.
     */
    val REQUEST_VIDEO_CAPTURE = 1776
    val REQUEST_PICK = 1777

    private fun pickMedia() {
        // API 33 and up need both READ_MEDIA_IMAGES and READ_MEDIA_VIDEO; older versions need
        // READ_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { // Android 13‐specific behavior..
            if (!isPermissionGranted(
                    this,
                    Manifest.permission.READ_MEDIA_IMAGES
                ) ||
                !isPermissionGranted(
                    this,
                    Manifest.permission.READ_MEDIA_VIDEO
                )
            ) {
                val permissions = arrayOf(
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO
                )

                // Request code 11116 makes onRequestPermissionsResult call pickMedia again once
                // both are granted.
                ActivityCompat.requestPermissions(this, permissions, 11116)
                return
            }
        } else if (!isPermissionGranted(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            val permissions = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)

            ActivityCompat.requestPermissions(this, permissions, 11116)
            return
        }
        // Reached only with the needed permissions; the choice sets the MIME type of the picker.
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.media_type))
            .setPositiveButton(
                getString(R.string.photo)
            ) { _, _ ->
                launchMediaPicker(false)
            }
            .setNeutralButton(
                getString(R.string.video)
            ) { _, _ ->
                launchMediaPicker(true)
            }
            .create().show()
    }

    private fun launchMediaPicker(isVideo: Boolean) {
        // The type set next narrows the pick to images or videos.
        val intent =
            Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        intent.type = if (isVideo) "video/*" else "image/*"
        startActivityForResult(intent, REQUEST_PICK)
    }

    private fun dispatchTakePictureIntent() {
        // Without the camera permission it asks first; code 11114 re-enters this method when
        // granted.
        if (!isPermissionGranted(this, Manifest.permission.CAMERA)) {
            val permissions = arrayOf(Manifest.permission.CAMERA)

            ActivityCompat.requestPermissions(this, permissions, 11114)
            return
        }

        Intent(MediaStore.ACTION_IMAGE_CAPTURE).also { takePictureIntent ->
            // Create the File where the photo should go
            val photoFile = try {
                createImageFile()
            } catch (ex: IOException) {
                // Error occurred while creating the File
                null
            }
            // Continue only if the File was successfully created
            photoFile?.also {
                // The FileProvider URI lets the camera app write into this app's private pictures
                // folder.
                val photoURI: Uri = FileProvider.getUriForFile(
                    this,
                    getString(R.string.file_authority),
                    it
                )
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                tempPhotoUri = photoURI
                // Grants the camera app read and write access to the target URI.
                takePictureIntent.flags =
                    Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE)
            }
        }
    }


    private fun dispatchTakeVideoIntent() {
        if (!isPermissionGranted(this, Manifest.permission.CAMERA)) {
            val permissions = arrayOf(Manifest.permission.CAMERA)

            // Code 11115 re-enters this method once the camera permission is granted.
            ActivityCompat.requestPermissions(this, permissions, 11115)
            return
        }

        Intent(MediaStore.ACTION_VIDEO_CAPTURE).also { takeVideoIntent ->
            startActivityForResult(takeVideoIntent, REQUEST_VIDEO_CAPTURE)
        }
    }


    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored, so nothing is added.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_IMAGE_CAPTURE) {
                handleImage(data, true)
            } else if (requestCode == REQUEST_VIDEO_CAPTURE) {
                handleVideo(data)
            } else if (requestCode == REQUEST_PICK) {
                if (data?.data.toString().contains("image")) {
                    handleImage(data, false)
                } else if (data?.data.toString().contains("video")) {
                    handleVideo(data)
                }
            }
        }
    }

    private fun handleImage(data: Intent?, isCapture: Boolean) {
        // True only when the result has no intent and a temp file was made, i.e. a camera capture
        // into currentPhotoPath.
        val fromCurrentPhoto = data == null && ::currentPhotoPath.isInitialized
        if (fromCurrentPhoto) {
            Timber.d(currentPhotoPath)
        }
        // For capture intent, the URI points to the file we set up for current photo.
        // For pick intent, data.data contains the image URI.
        val imageUri: Uri? = if (fromCurrentPhoto)
            Uri.fromFile(File(currentPhotoPath))
        else
            data?.data ?: tempPhotoUri

        // Nothing is added when no source URI can be found.
        if (imageUri == null) return

        var fileUri: Uri = imageUri
        // For picks, the MediaStore DATA path is tried; if it is null the content URI is kept and
        // copied below.
        if (!isCapture) {
            // Convert content URI to file path/URI
            val filePath = getFilePathFromContentUri(imageUri, contentResolver)
            filePath?.let { fileUri = Uri.fromFile(File(it)) }
        }
        // Handle content URI by copying it to a local file if necessary
        if (fileUri.scheme == "content") {
            val imageFile: File = createImageFile()
            val savedFile: File? = saveContentToFile(fileUri, imageFile)
            savedFile?.let { fileUri = Uri.fromFile(it) }
        }

        // The check is a case-insensitive substring test on the whole URI, so ".../photo.PNG"
        // passes and a path without one of these extensions shows the snackbar and is dropped.
        if (!fileUri.toString().contains(".png", ignoreCase = true) &&
            !fileUri.toString().contains(".jpg", ignoreCase = true) &&
            !fileUri.toString().contains(".jpeg", ignoreCase = true)
        ) {
            showSnackBar(getString(R.string.tip_media_required_types))

            return
        }

        try {
            // The full-size bitmap is decoded first; orientation is corrected only for a capture
            // into currentPhotoPath.
            var mBitmap =
                MediaStore.Images.Media.getBitmap(contentResolver, fileUri)
            Timber.d(mBitmap.toString())
            // Correct orientation if the image was captured by the camera
            if (fromCurrentPhoto) {
                mBitmap = correctImageOrientations(currentPhotoPath, mBitmap)
            }
            // Create a thumbnail and add the attachment
            val scaledBitmap = Bitmap.createScaledBitmap(mBitmap, 175, 200, false)
            // The thumbnail is for display; the URI is what prepareFilePart later uploads.
            attachments.add(Attachment("image", scaledBitmap, fileUri))
            viewAdapter.notifyItemInserted(attachments.size - 1)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    private fun handleVideo(data: Intent?) {
        // A video result without an intent is dropped.
        if (data == null) return

        // Log output
        Timber.d("handle video")

        // Retrieve video URI from intent data
        val videoUri = data.data ?: return
        Timber.d(videoUri.toString())
        // Convert content URI to file path and create file URI
        val filePath = getFilePathFromContentUri(videoUri, contentResolver)
        val fileUri = filePath?.let { Uri.fromFile(File(it)) }

        // Ensure we have a valid file path
        if (fileUri != null) {
            fileUri.path?.let { path ->
                // Create thumbnail and add the attachment to the RecyclerView
                val thumbnail = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MICRO_KIND)
                thumbnail?.let {
                    attachments.add(Attachment("video", it, fileUri))
                    viewAdapter.notifyItemInserted(attachments.size - 1)
                }
            }
        }
    }


    /**
     * Throws IOException when the temp file cannot be created, which dispatchTakePictureIntent
     * catches.
     */
    @Throws(IOException::class)
    private fun createImageFile(): File {
        // Create an image file name
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
        val storageDir: File? = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        return File.createTempFile(
            "JPEG_${timeStamp}_", /* prefix */
            ".jpg", /* suffix */
            storageDir /* directory */
        ).apply {
            // Side effect relied on by handleImage for orientation correction and the capture
            // fallback.
            currentPhotoPath = absolutePath
        }
    }

    private fun showSnackBar(message: String) {
        // The "Action" button has no listener, so tapping it only dismisses the snackbar.
        val snackBar = Snackbar.make(binding.tipView, message, Snackbar.LENGTH_LONG)
            .setAction("Action", null)

        snackBar.show()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        thePermissions: Array<String>,
        theGrantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, thePermissions, theGrantResults)

        // Each request code re-runs the action that asked for the permission once it is granted.
        when (requestCode) {
            11114 -> {
                if (isPermissionGranted(this, Manifest.permission.CAMERA)) {
                    dispatchTakePictureIntent()
                } else {
                    // The snackbar appears only when no rationale would be shown, which after a
                    // denial means the user chose not to be asked again.
                    if (isUserCheckNeverAskAgain(Manifest.permission.CAMERA)) {
                        showSnackBar(getString(R.string.camera_permission_required))
                    }
                }
            }
            11115 ->
                if (isPermissionGranted(this, Manifest.permission.CAMERA)) {
                    dispatchTakeVideoIntent()
                } else {
                    if (isUserCheckNeverAskAgain(Manifest.permission.CAMERA)) {
                        showSnackBar(getString(R.string.camera_permission_required))
                    }
                }
            11116 -> {
                // 33 is the same level as TIRAMISU checked in pickMedia.
                if (Build.VERSION.SDK_INT >= 33) {
                    if (isPermissionGranted(this, Manifest.permission.READ_MEDIA_VIDEO) &&
                        isPermissionGranted(this, Manifest.permission.READ_MEDIA_IMAGES)
                    ) {
                        pickMedia()
                    } else {
                        if (isUserCheckNeverAskAgain(Manifest.permission.READ_MEDIA_VIDEO) ||
                            isUserCheckNeverAskAgain(Manifest.permission.READ_MEDIA_IMAGES)
                        ) {
                            showSnackBar(getString(R.string.external_storage_permission_required))
                        }
                    }
                } else {
                    if (isPermissionGranted(this, Manifest.permission.READ_EXTERNAL_STORAGE) &&
                        isPermissionGranted(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    ) {
                        pickMedia()
                    } else {
                        if (isUserCheckNeverAskAgain(Manifest.permission.READ_EXTERNAL_STORAGE) ||
                            isUserCheckNeverAskAgain(Manifest.permission.READ_EXTERNAL_STORAGE)
                        ) {
                            showSnackBar(getString(R.string.external_storage_permission_required))
                        }
                    }
                }
            }
        }
    }


    private fun isUserCheckNeverAskAgain(permission: String): Boolean {
        // shouldShowRequestPermissionRationale returns false after a permanent denial, so right
        // after a denial true here means the system will not prompt again.
        return !ActivityCompat.shouldShowRequestPermissionRationale(
            this,
            permission
        )
    }

    /*
    * Get the file's path based on a given URI
    *
    * @param selectedUri
    * @param contentResolver
    * @return String?
    */
    private fun getFilePathFromContentUri(
        selectedUri: Uri,
        contentResolver: ContentResolver
    ): String? {
        // The DATA column holds a file path for MediaStore items; null is returned when there is
        // no cursor, no row, or no such column.
        val filePath: String?
        val filePathColumn = arrayOf(MediaStore.MediaColumns.DATA)

        val cursor: Cursor? = contentResolver.query(selectedUri, filePathColumn, null, null, null)
        val hasRow = cursor?.moveToFirst() == true

        val columnIndex: Int? = cursor?.getColumnIndex(filePathColumn[0])
        filePath = if (cursor != null && hasRow && columnIndex != null && columnIndex >= 0) cursor.getString(columnIndex) else null
        // The cursor is closed on every path where the query returned one.
        cursor?.close()
        return filePath
    }

    /**
     * Copies the stream into the given file with Okio; null is returned when opening or copying
     * throws.
     */
    private fun saveContentToFile(uri: Uri, file: File): File? {
        try {
            val inputStream = contentResolver.openInputStream(uri)
            inputStream.use { stream ->
                file.sink().buffer().use { sink ->
                    stream?.source()?.buffer()?.let { sink.writeAll(it) }
                }
            }
            return file
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * The non-null assertion throws when the URI has no path, so callers must pass file-style
     * URIs.
     */
    private fun prepareFilePart(fileUri: Uri): MultipartBody.Part {
        val file = File(fileUri.path!!)
        // A type that neither the resolver nor the file extension gives is sent as "unknown".
        val mimeType: String = contentResolver.getType(fileUri)
            ?: MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension.lowercase(Locale.US))
            ?: "unknown"
        // For a file URI "clip.MP4" the resolver gives no type, the lowercased extension "mp4"
        // maps to "video/mp4", and that type goes into the request body.
        val requestFile = RequestBody.create(MediaType.parse(mimeType), file)
        // Every part uses the form field "attachments" with the local file name as the upload
        // name.
        return MultipartBody.Part.createFormData("attachments", file.name, requestFile)
    }
}
