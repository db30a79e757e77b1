/*
 * Declares a file-private cancellation exception type carrying only a message.
 */
package de.meldalio.rxjava

import java.util.concurrent.CancellationException

private class SuspendJobCancellationException(message: String): CancellationException(message)
