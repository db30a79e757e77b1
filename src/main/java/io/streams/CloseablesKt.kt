/*
 * Closes a nullable Closeable; if an error is already in flight, a close failure is attached to it
 * as suppressed instead of being thrown.
 */
package io.streams

import java.io.Closeable

fun Closeable?.closeFinally(cause: Throwable?) = when {
    this == null -> {
    }
    cause == null -> close()
    else -> try {
        close()
    } catch (closeException: Throwable) {
        cause.addSuppressed(closeException)
    }
}
