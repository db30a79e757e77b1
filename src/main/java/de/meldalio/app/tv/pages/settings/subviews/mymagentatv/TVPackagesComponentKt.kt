/*
 * Gives the TV packages page its tag, which is passed to T_Settings.
 */
package de.meldalio.app.tv.pages.settings.subviews.mymagentatv

val TVPackagesComponent.Companion.TAG: String
    get() = "TVPackagesComponent"
