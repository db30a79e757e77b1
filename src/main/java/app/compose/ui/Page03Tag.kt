/*
 * Gives Page03.Page03Components the fixed tag "Page03" through an extension property.
 */
package app.compose.ui

val Page03.Page03Components.TAG: String
    get() = "Page03"
