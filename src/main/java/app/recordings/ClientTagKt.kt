/*
 * Gives CacheRepository's companion a fixed log tag string.
 */
package app.recordings

val CacheRepository.Companion.TAG: String
    get() = "ApplicationClientCTS"
