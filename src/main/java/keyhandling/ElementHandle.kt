package keyhandling

/** A player control's focus handle, as the live player's hide action names it (the button handle). */
typealias ElementHandle = ButtonHandle
