/*
 * Hands the SetBacklightFadeInCallback result to the coroutine waiting on it, packed into an
 * RcuSetResponse.
 */
package backlight

import backlight.BacklightComponent.RcuSetResponse
import device.callback.SetBacklightFadeInCallback
import kotlin.coroutines.Continuation

internal class SettingCallbackThird(private val continuation: Continuation<RcuSetResponse>) : SetBacklightFadeInCallback.Stub() {
    public override fun onResult(success: Boolean, status: Int) {
        // The caller must inspect the flag, since resumption always uses a successful Result.
        continuation.resumeWith(Result.success(RcuSetResponse(success, status)))
    }
}
