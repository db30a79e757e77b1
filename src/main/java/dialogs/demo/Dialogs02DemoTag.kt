package dialogs.demo

/**
 * Tag of the specialized dialogs demo page.
 */
val Dialogs02Demo.Companion.TAG: String get() = "Dialogs02Demo"
