/*
 * Exception for image failures, with an optional message and cause.
 */
package de.meldalio.android.compose.foundation

class ImageError(message: String? = null, cause: Throwable? = null) : Exception(message, cause)
