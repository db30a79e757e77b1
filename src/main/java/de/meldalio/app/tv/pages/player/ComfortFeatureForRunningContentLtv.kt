/*
 * Holds a nullable content id and a flag, defaulting to null and false.
 */
package de.meldalio.app.tv.pages.player

internal data class ComfortFeatureForRunningContentLtv(
    val contentId: String? = null,
    val comfortFeatureActive: Boolean = false,
)
