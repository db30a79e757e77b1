/*
 * Exception subclass that passes its message straight to Exception and adds nothing else.
 */
package de.meldalio.android.service

class ServiceConnectionFactoryError(msg: String) : Exception(msg)
