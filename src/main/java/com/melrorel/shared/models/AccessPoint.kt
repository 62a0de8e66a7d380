package com.melrorel.shared.models

/** A Wi-Fi access point of the user's; only the uncalled AccessPoint endpoints name it. */
class AccessPoint
