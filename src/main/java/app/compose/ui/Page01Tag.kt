/*
 * Defines the "Page01" tag used as the prefix of the page's container id.
 */
package app.compose.ui

val Page01.Companion.TAG: String
    get() = "Page01"
