package app.playback.state

import keyhandling.ElementHandle

/** Dismisses the given element handle. */
private val hideControlsAction: (ElementHandle) -> Unit = { it.dismiss() }
