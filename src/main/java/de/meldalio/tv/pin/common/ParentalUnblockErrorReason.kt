/*
 * Lists the reasons a parental PIN unblock can fail, each paired with a readable message string.
 */
package de.meldalio.tv.pin.common

enum class ParentalUnblockErrorReason(private val value: String) {
    ERROR_PARENTAL_UNBLOCK("Unknown error"),
    ERROR_DIALOG_CANCEL_RECEIVED("DialogCancel called for PIN dialog"),
    ERROR_DIALOG_DISPOSED("PIN dialog disposed");
}
