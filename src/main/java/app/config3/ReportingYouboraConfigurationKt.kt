/*
 * Adds a TAG on the companion returning the class name literally.
 */
package app.config3

val ReportingYouboraConfiguration.Companion.TAG
    get() = "ReportingYouboraConfiguration"
