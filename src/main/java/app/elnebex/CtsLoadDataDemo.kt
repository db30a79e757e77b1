/*
 * Supplies the tag that the load-data demo screen uses to key its container.
 */
package app.elnebex

val CtsScreens.LoadDataScreen.TAG: String
    get() = "CtsLoadDataDemo"
