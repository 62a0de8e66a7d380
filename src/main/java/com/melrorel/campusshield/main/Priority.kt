/*
 * Two priority levels, info and critical, used by UserAction.
 */
package com.melrorel.campusshield.main

enum class Priority {
    info, critical
}
