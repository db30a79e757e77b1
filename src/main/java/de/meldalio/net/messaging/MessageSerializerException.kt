/*
 * Exception for message serialization failures; message and cause are both optional.
 */
package de.meldalio.net.messaging

public class MessageSerializerException(message: String? = null, cause: Throwable? = null) : Exception(message, cause)
