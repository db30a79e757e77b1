/*
 * Gives MediaSessionWrapper's logs a fixed tag through a companion extension.
 */
package media.session

val MediaSessionWrapper.Companion.tag get () = "MediaSessionObservable"
