package app.dialog2

/**
 * Fixed tag string, declared as an extension on the companion.
 */
val AndroidPconPinDialogHandler.Companion.TAG: String
    get() = "AndroidPconPinDialogHandler"
