/*
 * Adds a TAG extension property on AppGridItem's companion that returns the fixed string
 * "AppGridItem".
 */
package de.meldalio.tv.vod.model.tvhs

val AppGridItem.Companion.TAG: String
    get() = "AppGridItem"
