/*
 * Gives the page renderer a fixed log tag string.
 */
package epg

val EpgPage.Renderer.TAG: String
    get() = "EpgPage"
