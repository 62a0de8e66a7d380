/*
 * Compile-time values the app is built with: its package id and display name, institution ids, the
 * two app store links, switches for email checks and white-label behaviour, and a third-party
 * client id.
 */
package com.melrorel.campusshield

const val PACKAGE_NAME = "edu.ut.spartansos"

const val APP_NAME = "Spartan SOS"

const val INSTITUTION_IDS = "593"

/**
 * Built from PACKAGE_NAME, so changing the package id changes this link too.
 */
const val PLAY_STORE_URL =
    "https://play.google.com/store/apps/details?id=$PACKAGE_NAME"

const val APP_STORE_URL =
    "https://apps.apple.com/us/app/spartan-sos/id1572652236"

const val EMAIL_VERIFICATION_ONLY = false

const val WHITE_LABEL_EMAIL_DOMAINS = ""

const val IGNORE_SERVERSIDE_EMAIL_DOMAINS = true

const val IS_WHITE_LABEL = true

const val ACCESS_POINT_SUBMITTING_ENABLED = false

const val FITBIT_CLIENT_ID = "YOUR_FITBIT_CLIENT_ID"
