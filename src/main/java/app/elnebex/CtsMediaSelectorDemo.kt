/*
 * Gives the media selector demo's companion a tag string that is visible only within this module.
 */
package app.elnebex

internal val MediaSelectorDemo.Companion.TAG: String
    get() = "CtsMediaSelectorDemo"
