/*
 * Enumerates three target states, Stopped, Started and Resumed, for a player service.
 */
package de.meldalio.app.tv.pages.player

enum class PlayerServiceTargetState {
    Stopped,
    Started,
    Resumed
}
