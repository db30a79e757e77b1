/*
 * Forwards each invocation directly to the wrapped callback, adding no behaviour.
 */
package app.overlay

private class RunCallbackAction2(
        private val callback: () -> Unit,
    ) : () -> Unit {
        override fun invoke() {
            callback()
        }
    }
