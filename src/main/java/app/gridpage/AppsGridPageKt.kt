/*
 * Supplies GridScreen's logging tag through a companion extension property.
 */
package app.gridpage

val GridScreen.Companion.TAG: String
    get() = "AppsGridPage"
