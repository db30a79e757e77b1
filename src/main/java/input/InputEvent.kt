package input

/** A remote-control key event, as the channel management page's option key handler (ConfirmActionHandler) names it. */
typealias InputEvent = keyevent.VirtualKeyEvent
