/*
 * Gives MediaSessionCallback's logs a fixed tag through a companion extension.
 */
package media.session

val MediaSessionCallback.Companion.tag get () = "MediaSessionCallback"
