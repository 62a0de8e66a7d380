/*
 * Inflates every ViewBinding class under the app's databinding package by reflection, so a layout
 * that lacks a view its binding expects fails here.
 */
package com.melrorel.campusshield

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test

class BindingsTest : AppTest() {
    @Test
    fun everyBindingInflatesItsLayoutWithEveryView() {
        val inflater = LayoutInflater.from(ContextThemeWrapper(app, R.style.AppTheme))
        // File names are read relative to the test's working directory. The count of 75 is fixed,
        // so adding or removing a binding means updating the test.
        val names = File("src/main/java/com/melrorel/campusshield/databinding").list()!!.map { it.removeSuffix(".java") }
        assertEquals(75, names.size)
        for (name in names) {
            val type = Class.forName("com.melrorel.campusshield.databinding.$name")
            // bind() throws NullPointerException naming the missing id, or ClassCastException.
            val binding = type.getMethod("inflate", LayoutInflater::class.java).invoke(null, inflater) as ViewBinding
            assertEquals(name, type, binding.javaClass)
        }
    }
}
