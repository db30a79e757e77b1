/*
 * Router-specific exception whose message and cause are both optional and default to null.
 */
package de.meldalio.android.compose.router

class RouterException(message: String? = null, cause: Throwable? = null) : Exception(message, cause)
