/*
 * Adapts the motion-event count timeout callback to a coroutine continuation. The continuation is
 * resumed with the reported success flag, status and count.
 */
package backlight

import backlight.BacklightComponent.RcuMotionEventCountTimeout
import device.callback.MotionEventCountTimeoutStatusCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class OperationCallback(
    private val continuation: Continuation<RcuMotionEventCountTimeout>
) : MotionEventCountTimeoutStatusCallback.Stub() {
    /**
     * A continuation may be resumed only once, so each instance must get at most one callback.
     */
    override fun onTimeoutStatus(success: Boolean, status: Int, count: Int) {
        continuation.resume(RcuMotionEventCountTimeout(success, status, count))
    }
}
