/*
 * Forwards each call to one platform or Material component method, taking the receiver as the
 * first argument and passing the remaining arguments through unchanged. No state is kept between
 * calls, and each result is returned exactly as the wrapped method gives it. @JvmStatic lets Java
 * callers reach every member as a plain static method.
 */
package androidx.work.impl.utils

import android.content.res.loader.ResourcesLoader
import android.view.ViewStructure
import android.view.WindowInsets
import android.view.autofill.AutofillId

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomappbar.BottomAppBar
import com.google.android.material.navigation.NavigationBarItemView
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.textfield.TextInputLayout

import dalvik.system.DelegateLastClassLoader

/** Static wrappers around framework calls that need a newer API level. */
object NetworkApi23ExternalSyntheticApiModelOutline0 {
    @JvmStatic
    fun createResourcesLoader(): ResourcesLoader {
        return ResourcesLoader()
    }
    @JvmStatic
    fun getRootWindowInsets(snackbarBaseLayout: BaseTransientBottomBar.SnackbarBaseLayout): WindowInsets? {
        // Null passes straight through; the framework returns it while the snackbar layout is not
        // attached to a window.
        return snackbarBaseLayout.getRootWindowInsets()
    }
    @JvmStatic
    fun getAutofillId(textInputLayout: TextInputLayout): AutofillId? {
        return textInputLayout.getAutofillId()
    }
    @JvmStatic
    fun createDelegateLastClassLoader(string: String, classLoader: ClassLoader): DelegateLastClassLoader {
        // The first argument is the dex path; this loader searches its own path before asking its
        // parent, the reverse of the usual parent-first order.
        return DelegateLastClassLoader(string, classLoader)
    }
    @JvmStatic
    fun noOp() {}
    @JvmStatic
    fun setKeyboardNavigationCluster(appBarLayout: AppBarLayout, boolean: Boolean) {
        appBarLayout.setKeyboardNavigationCluster(boolean)
    }
    @JvmStatic
    fun setOutlineAmbientShadowColor(bottomAppBar: BottomAppBar, i: Int) {
        // The int is a packed ARGB colour, forwarded without conversion.
        bottomAppBar.setOutlineAmbientShadowColor(i)
    }
    @JvmStatic
    fun setDefaultFocusHighlightEnabled(
        navigationBarItemView: NavigationBarItemView,
        boolean: Boolean
    ) {
        navigationBarItemView.setDefaultFocusHighlightEnabled(boolean)
    }
    @JvmStatic
    fun onProvideAutofillStructure(
        textInputLayout: TextInputLayout,
        viewStructure: ViewStructure,
        i: Int
    ) {
        // The int is the flags value, passed on unchanged.
        textInputLayout.onProvideAutofillStructure(viewStructure, i)
    }
    @JvmStatic
    fun noOpLegacy() {}
    @JvmStatic
    fun setOutlineSpotShadowColor(bottomAppBar: BottomAppBar, i: Int) {
        bottomAppBar.setOutlineSpotShadowColor(i)
    }
    @JvmStatic
    fun onProvideAutofillVirtualStructure(
        textInputLayout: TextInputLayout,
        viewStructure: ViewStructure,
        i: Int
    ) {
        textInputLayout.onProvideAutofillVirtualStructure(viewStructure, i)
    }
}
