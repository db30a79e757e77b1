/*
 * Gives the builder companion a fixed log tag, which loadManifest uses when logging errors.
 */
package player

val PlayerFactory.Builders.TAG: String
    get() = "PlayerHelper"
