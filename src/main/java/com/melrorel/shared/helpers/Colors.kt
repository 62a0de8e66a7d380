package com.melrorel.shared.helpers

import android.graphics.Color

/** A grey that stands off from color: dark on a light colour, light on a dark one. */
fun getOffsetGrey(color: Int): Int {
    val luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255
    return if (luminance > 0.5) Color.rgb(64, 64, 64) else Color.rgb(224, 224, 224)
}

@JvmName("getOffsetGreyOf")
fun Int.getOffsetGrey(): Int = getOffsetGrey(this)

/** Moves each channel percent of the way towards white. */
fun lightenColorBy(color: Int, percent: Float): Int {
    fun lighten(channel: Int) = (channel + (255 - channel) * percent / 100f).toInt().coerceIn(0, 255)
    return Color.argb(Color.alpha(color), lighten(Color.red(color)), lighten(Color.green(color)), lighten(Color.blue(color)))
}

/** Moves each channel percent of the way towards black. */
fun darkenColorBy(color: Int, percent: Float): Int {
    fun darken(channel: Int) = (channel * (1 - percent / 100f)).toInt().coerceIn(0, 255)
    return Color.argb(Color.alpha(color), darken(Color.red(color)), darken(Color.green(color)), darken(Color.blue(color)))
}

/** The colour with the given alpha (0 to 255). */
fun withTransparency(color: Int, alpha: Int): Int = Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color))

/** Font Awesome icon names, as features name them, to their glyphs. */
fun getFaMap(): Map<String, String> = mapOf(
    "fa-bus" to "\uf207", "fa-map" to "\uf279", "fa-map-marker-alt" to "\uf3c5", "fa-map-pin" to "\uf276",
    "fa-phone" to "\uf095", "fa-video" to "\uf03d", "fa-user" to "\uf007", "fa-user-friends" to "\uf500",
    "fa-user-clock" to "\uf4fd", "fa-shield" to "\uf132", "fa-shield-check" to "\ue247", "fa-shield-virus" to "\ue06c",
    "fa-eye" to "\uf06e", "fa-key" to "\uf084", "fa-folder" to "\uf07b", "fa-stopwatch" to "\uf2f2",
    "fa-location-arrow" to "\uf124", "fa-exclamation-triangle" to "\uf071", "fa-check-circle" to "\uf058",
    "fa-circle" to "\uf111", "fa-head-side-brain" to "\uf808", "fa-envelope-square" to "\uf199", "fa-watch" to "\uf2e1"
)
