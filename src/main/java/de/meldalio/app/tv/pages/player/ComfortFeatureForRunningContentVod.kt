/*
 * Pairs an optional content id with a flag; the defaults are null and false.
 */
package de.meldalio.app.tv.pages.player

internal data class ComfortFeatureForRunningContentVod(
    val contentId: String? = null,
    val comfortFeatureActive: Boolean = false,
)
