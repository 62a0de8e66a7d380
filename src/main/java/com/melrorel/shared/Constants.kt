package com.melrorel.shared

const val BASE_URL: String = "https://app.alertsvc.example"

// ::::::::::: Reseller name.
const val RESELLER_NAME: String = "Sample Reseller"

// ::::::::::: Link to reseller specific terms, if one exists.
val RESELLER_TERMS: String? = null

// ::::::::::: File path for resource files.
const val PATH_TO_RESOURCES: String = "/user_content/resources/"

// ::::::::::: Path to map icons.
const val PATH_TO_MAP_ICONS: String = "https://maps.google.com/mapfiles/ms/icons/"

// ::::::::::: App hash string
val APP_HASH_STRING: String = "YOUR_APP_HASH"

// :::: Notification channel IDs
const val PRIORITY_NOTIFICATION_CHANNEL_ID = "priority_notification_channel"
const val PRIMARY_NOTIFICATION_CHANNEL_ID = "primary_notification_channel"

const val PATH_TO_HEADER_LOGO = "/user_content/logos/"
const val PATH_TO_PROFILE_PIC = "/user_content/profiles/"

// :::: Assessment terms URL, if one exists
val ASSESSMENT_TERMS: String? = null

const val HIDE_BLUETOOTH: Boolean = true

/**
 * App colors.
 */
const val APP_COLOR_PRIMARY = "#000000"

const val APP_COLOR_EMERGENCY = "#d0012b"
val APP_COLOR_QUICK_CHATS: String = APP_COLOR_EMERGENCY

const val APP_COLOR_LOCAL_ASSIST = "#f7ce46"

const val FLIC_PANIC_ON_SINGLE_CLICK: Boolean = false
