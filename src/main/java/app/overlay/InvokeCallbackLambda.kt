/*
 * Wraps a callback as a plain function object; each invoke runs the callback once through a
 * private helper.
 */
package app.overlay

/** Forwards to [callback]. */
private class InvokeCallbackLambda(private val callback: () -> Unit) : () -> Unit {
    @Suppress("FunctionName")
    private fun invokeCallback() = callback()
    override fun invoke() = invokeCallback()
}
