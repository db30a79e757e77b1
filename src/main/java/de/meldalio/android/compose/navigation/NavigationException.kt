package de.meldalio.android.compose.navigation

/**
 * Exception that will be thrown when an error occurs during navigation or related
 * navigation processing.
 */
class NavigationException(
  /**
   * Message describing the exception.
   */
  message: String? = null,
  /**
   * Optional cause of the exception.
   */
  cause: Throwable? = null
) : Exception(message, cause)
