/*
 * Attaches a fixed string tag to BroadcastDetailsContentInformation's companion object.
 */
package de.meldalio.tv.vod.model.tvhs

fun BroadcastDetailsContentInformation.Companion.getTag(): String = "BroadcastDetailsContentInformation"
