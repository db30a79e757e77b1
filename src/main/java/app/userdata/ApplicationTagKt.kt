/*
 * Supplies the fixed log tag used by the repository's stream logging and timeouts.
 */
package app.userdata

val UserDataRepository.Companion.TAG: String
    get() = "ApplicationClient"
