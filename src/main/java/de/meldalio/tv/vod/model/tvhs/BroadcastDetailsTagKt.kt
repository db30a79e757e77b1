package de.meldalio.tv.vod.model.tvhs

/**
 * A fixed tag, reached through the companion so that no Assets05Content instance is needed.
 */
fun Assets05Content.Companion.getTag(): String = "BroadcastDetailsContentInformation"
