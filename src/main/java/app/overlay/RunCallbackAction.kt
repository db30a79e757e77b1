/*
 * Wraps a callback so that invoking this action simply calls it once.
 */
package app.overlay

private class RunCallbackAction(
        private val callback: () -> Unit,
    ) : () -> Unit {
        override fun invoke() {
            callback()
        }
    }
