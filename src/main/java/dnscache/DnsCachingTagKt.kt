/*
 * Gives DnsCaching a fixed log tag, used by the cache's log calls.
 */
package dnscache

val DnsCaching.TAG: String
    get() = "DnsCaching"
