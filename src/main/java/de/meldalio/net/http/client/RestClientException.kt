/*
 * Thrown, for example, when no registered client accepts a request's URI.
 */
package de.meldalio.net.http.client

class RestClientException(message: String? = null, cause: Throwable? = null) : Exception(message, cause)
