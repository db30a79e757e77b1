package app.playback.state

import input.KeyInput

/**
 * Accepts every key input and has no side effects.
 */
private fun alwaysTrueFilter(): (KeyInput) -> Boolean = { true }
