/*
 * An exception type that carries only a message and adds no fields or behavior.
 */
package de.meldalio.module

class BaseServiceError(message: String) : Exception(message)
