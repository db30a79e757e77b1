package composable.demos

/**
 * The remember demo's tag (its container id and log tag).
 */
val RememberDemoPage.Screens.TAG: String
    get() = "RememberDemo"
