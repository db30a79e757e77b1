/*
 * Provides the tag string that the screen's outer container uses.
 */
package de.meldalio.app.tv.pages.hiddenMenu.subviews.system

val LastUrlsScreen.LastUrlsContent.TAG: String
    get() = "HiddenMenuLastUrlsComponent"
