/*
 * Adds a TAG on the companion returning the class name literally.
 */
package app.config3

val ReportingTealiumConfiguration.Companion.TAG
    get() = "ReportingTealiumConfiguration"
