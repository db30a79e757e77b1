package app.playback.state

/**
 * The state of the live player's info overlay; a new instance is the overlay with nothing shown
 * (PlayerLtvService resets it so when the playback stops).
 */
class PlayerInfoOverlayState
