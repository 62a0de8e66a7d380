package com.melrorel.campusshield.featureOverlays

/**
 * Being private and top-level, this key is visible only within this file.
 */
private const val LOCATION_CHECKIN_TITLE = "locationCheckinTitle"
