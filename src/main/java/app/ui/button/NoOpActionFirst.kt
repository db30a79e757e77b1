/*
 * Provides an argument-free action that does nothing when it is invoked.
 */
package app.ui.button

internal object NoOpActionFirst : () -> Unit {
    override fun invoke() {}
}
