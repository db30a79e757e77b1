package app.channel2

/** The action context that a key press hands on (OkKeyPressAction names it so). */
typealias FocusAction = ActionContext
