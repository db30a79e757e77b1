/*
 * Gives the GCP cache companion a fixed text tag.
 */
package de.meldalio.tv.gcp.backend

fun ServiceClientCacheGcp.Companion.tag(): String = "ServiceClientCacheGcp"
