/*
 * An operation's outcome: either Success holding non-null data or Error holding an Exception.
 */
package com.melrorel.shared.api

sealed class Result<out T> {
    data class Success<out T : Any>(val data: T) : Result<T>()
    data class Error(val exception: Exception) : Result<Nothing>()
}
