/*
 * Supplies the fixed log tag read by AdaptiveFramerateService's companion methods.
 */
package app.powermode

val AdaptiveFramerateService.Companion.TAG: String
    get() = "AdaptiveFramerateService"
