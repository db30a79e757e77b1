/*
 * PIN error for a user who has no PCON PIN, always reporting code "1".
 */
package de.meldalio.tv.sam3.common

class Sam3NoPconPinError(message: String) : Sam3PconPinError(message) {
    override fun getResponseCodeText(): String = "1"
}
