/*
 * Wraps an optional id; each new instance counts as a new value for effect keys.
 */
package player.ui

internal class ContentId(val id: Int?)
