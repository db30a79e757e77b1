/*
 * Enumerates four user states as plain constants with no attached behaviour.
 */
package de.meldalio.caching

enum class MetaInfoUserState {
    Unknown,
    Offline,
    LoggedOut,
    LoggedIn
}
