/*
 * Supplies a fixed log tag string through a companion extension property.
 */
package de.meldalio.app.tv.pages.settings.subviews.lantenex

val LanteNexAgeRatingComponent.Companion.TAG
    get() = "LanteNexAgeRatingComponent"
