/*
 * A shared lambda that does nothing when it is called.
 */
package app.ui.button

val NoOpAction: () -> Unit = { }
