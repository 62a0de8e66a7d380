package com.melrorel.campusshield

import android.app.Activity
import android.content.ContentProvider
import android.content.pm.PackageManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.melrorel.shared.api.MelroRelApiService
import java.io.File
import org.json.JSONObject
import org.junit.Before
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Base of the tests: the app as Robolectric starts it, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun pointAppAtStandInServer() {
            StandInServer.url
        }
    }

    val app: App get() = RuntimeEnvironment.getApplication() as App

    @Before
    fun resetServer() {
        StandInServer.reset()
    }

    /**
     * Android starts the manifest's content providers (Firebase, Picasso, androidx.startup, files)
     * when the process starts; Robolectric doesn't, so the tests start them before the app is used.
     */
    @Before
    fun startContentProviders() {
        val providers = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers
        for (provider in providers.orEmpty()) {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(provider.name) as Class<ContentProvider>).create(provider)
        }
    }

    fun prefs() = app.getSharedPreferences(app.getString(R.string.preference_file_key), Context.MODE_PRIVATE)

    /** Stores the seed user as the app's own sign-in does (App.savePreferences) and sets its token. */
    fun signInSeedUser(userId: Int = 1001) {
        val user = JSONObject(StandInServer.state()).getJSONArray("users").let { users ->
            (0 until users.length()).map { users.getJSONObject(it) }.first { it.getInt("id") == userId }
        }
        prefs().edit()
            .putInt(app.getString(R.string.institution_id), user.getInt("institutionId"))
            .putBoolean(app.getString(R.string.is_logged_in), true)
            .putInt(app.getString(R.string.user_id), userId)
            .putString(app.getString(R.string.mobile_auth_token), user.getString("mobileAuthToken"))
            .putString(app.getString(R.string.email), user.optString("email"))
            .putString(app.getString(R.string.phone), user.optString("phone"))
            .putString(app.getString(R.string.securePin), if (user.isNull("securePin")) null else user.getString("securePin"))
            .putString(app.getString(R.string.full_name), "${user.optString("firstName")} ${user.optString("lastName")}")
            .commit()
        MelroRelApiService.configureMobileAuthToken(user.getString("mobileAuthToken"))
    }

    /** Launches the launcher activity as Android does when the user taps the app's icon. */
    fun launch(extras: Intent.() -> Unit = {}): ActivityController<MainActivity> {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!.apply(extras)
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup()
    }

    /** Runs the main looper until condition holds, while background work (network) goes on. */
    fun waitFor(what: String, timeoutMs: Long = 10000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(20)
        }
    }

    /** The next activity started from the app, or null. */
    fun nextStartedActivity(): Intent? = shadowOf(app).nextStartedActivity

    /** The intent of the next screen of class cls that the app starts (others started before it are passed over). */
    fun startedActivity(cls: Class<out Activity>): Intent {
        var intent: Intent? = null
        waitFor("${cls.simpleName} to start") {
            while (intent == null) intent = (nextStartedActivity() ?: break).takeIf { it.component?.className == cls.name }
            intent != null
        }
        return intent!!
    }

    fun visibleTexts(activity: Activity): List<String> {
        val texts = mutableListOf<String>()
        fun walk(view: View) {
            if (!view.isShown) return
            if (view is TextView && view.text.isNotBlank()) texts.add(view.text.toString())
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(activity.window.decorView)
        return texts
    }

    /** Draws the activity's window into target/<name>.png. */
    fun screenshot(activity: Activity, name: String): File {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/$name.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}
