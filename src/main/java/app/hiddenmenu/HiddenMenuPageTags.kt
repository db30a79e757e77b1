/*
 * Extension that gives the hidden menu page holder a fixed tag string, used in the side
 * navigation's container id.
 */
package app.hiddenmenu

fun HiddenMenuPageScreen.HiddenMenuPageHolder.TAG(): String = "HiddenMenuPage"
