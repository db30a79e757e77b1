/*
 * Supplies the fixed tag string that prefixes the screen's container id.
 */
package ixdadex

val IxdaDexScreen.Companion.TAG: String
    get() = "PageBackground01Demo"
