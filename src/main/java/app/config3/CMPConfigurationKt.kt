/*
 * Adds a fixed TAG string to the CMPConfiguration companion object.
 */
package app.config3

val CMPConfiguration.Factory.TAG: String
    get() = "CMPConfiguration"
