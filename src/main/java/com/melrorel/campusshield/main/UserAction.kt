/*
 * Holds one action's label, icon, action type and priority as read-only values.
 */
package com.melrorel.campusshield.main

class UserAction(val label : String,
                 val icon : String,
                 val actionType : String,
                 val priority : Priority
                )
