/*
 * Gives the MigrationConfiguration companion a constant TAG string through an extension property.
 */
package app.config3

public val MigrationConfiguration.Companion.TAG: String
    get() = "MigrationConfiguration"
