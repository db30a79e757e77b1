/*
 * Has the same shape as NoOpAction: a lambda that returns without doing anything.
 */
package app.ui.button

val NoOpCallback: () -> Unit = { }
