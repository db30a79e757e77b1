package dialogs.demo

/**
 * Tag of the generic dialogs demo page.
 */
val Dialogs01Demo.Companion.TAG: String get() = "Dialogs01Demo"
