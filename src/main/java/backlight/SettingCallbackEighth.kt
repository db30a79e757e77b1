/*
 * Turns a SetMotionEventCountCallback reply into a coroutine resumption, wrapping the success flag
 * and status in an RcuSetResponse.
 */
package backlight

import backlight.BacklightComponent.RcuSetResponse
import device.callback.SetMotionEventCountCallback
import kotlin.coroutines.Continuation

internal class SettingCallbackEighth(private val continuation: Continuation<RcuSetResponse>) : SetMotionEventCountCallback.Stub() {
    public override fun onResult(success: Boolean, status: Int) {
        // The Result is always success, so a false flag arrives as data.
        continuation.resumeWith(Result.success(RcuSetResponse(success, status)))
    }
}
