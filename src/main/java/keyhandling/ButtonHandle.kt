package keyhandling

import app.navigation.layer.FocusComponent

/** A player button's focus handle, as the live player's button actions name it. */
typealias ButtonHandle = FocusComponent
