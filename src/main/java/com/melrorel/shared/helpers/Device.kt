package com.melrorel.shared.helpers

import android.Manifest
import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Matrix
import android.location.LocationManager
import android.media.ExifInterface
import android.os.Build
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar

fun isPermissionGranted(context: Context, permission: String): Boolean =
    ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

fun hasLocationPermission(context: Context): Boolean =
    isPermissionGranted(context, Manifest.permission.ACCESS_FINE_LOCATION)

@JvmName("hasLocationPermissionOf")
fun Context.hasLocationPermission(): Boolean = hasLocationPermission(this)

private fun hasBackgroundLocationPermission(context: Context): Boolean =
    Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || isPermissionGranted(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION)

/** Precise location is granted for all the time, not only while the app is in use. */
fun highAccuracyLocationEnabled(context: Context): Boolean =
    hasLocationPermission(context) && hasBackgroundLocationPermission(context)

/** How far the user lets the app see the location: "Always", "WhileInUse" or "Never". */
fun locationEnabledString(context: Context): String = when {
    highAccuracyLocationEnabled(context) -> "Always"
    hasLocationPermission(context) -> "WhileInUse"
    else -> "Never"
}

/** Both the GPS and the network location providers are off. */
fun isGpsDisabled(context: Context): Boolean {
    val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    return !manager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
}

/** Asked after a denial of location: no rationale to show means the user chose never to be asked. */
fun isUserCheckNeverAskAgain(activity: Activity): Boolean =
    !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)

fun isAppOnForeground(context: Context, packageName: String): Boolean {
    val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    return activityManager.runningAppProcesses?.any {
        it.processName == packageName && it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
    } ?: false
}

@JvmName("isAppOnForegroundOf")
fun Context.isAppOnForeground(packageName: String): Boolean = isAppOnForeground(this, packageName)

fun showSnackBar(message: String, view: View) {
    Snackbar.make(view, message, Snackbar.LENGTH_LONG).show()
}

/** Turns a photo upright as its EXIF orientation tells. */
fun correctImageOrientations(path: String, bitmap: Bitmap): Bitmap {
    val degrees = when (ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
        ExifInterface.ORIENTATION_ROTATE_90 -> 90f
        ExifInterface.ORIENTATION_ROTATE_180 -> 180f
        ExifInterface.ORIENTATION_ROTATE_270 -> 270f
        else -> return bitmap
    }
    val matrix = Matrix().apply { postRotate(degrees) }
    return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
}

@JvmName("stripHrefTagsOf")
fun String.stripHrefTags(): String = stripHrefTags(this)
