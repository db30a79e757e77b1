/*
 * Checks an entered PIN from a coroutine and writes the outcome into shared dialog states. On
 * failure it sets the login state, lock-out countdown and error placeholder. On success it sets
 * the login state and status icon, and when there is no comfort text it waits and then posts a
 * dialog event. Any other login state leaves everything unchanged.
 */
package app.overlay

import androidx.compose.runtime.MutableState
import app.badge.EditableTextState
import app.dialog.DialogProps
import app.navigation.DrawableIds
import de.meldalio.android.compose.ui.templates.overlay.LoginState
import kotlinx.coroutines.delay
import io.reactivex.rxjava3.subjects.BehaviorSubject as BehaviorSubject2

/** Coroutine body that verifies the entered PIN and updates the dialog state with the result. */
private class VerifyPinStateCoroutine(
    private val dialog: DialogProps<OverlayPinModel>,
    private val pin: String,
    private val loginState: MutableState<LoginState>,
    private val textState: EditableTextState,
    private val timeoutState: MutableState<String?>,
    private val timeoutSubject: BehaviorSubject2<Triple<Long, String?, String?>>,
) {
    @Suppress("FunctionName")
    suspend operator fun invoke() {
        // With no verify callback, the fallback result carries VERIFYING, which falls to the else
        // branch and changes nothing.
        val result = dialog.model.verifyPinCallback?.invoke(pin)
            ?: OverlayPinModel.VerifyPinResult(LoginState.VERIFYING, null, "")
        when (result.loginState) {
            LoginState.VERIFICATION_FAILED -> {
                loginState.value = result.loginState
                // The lock-out shows as minutes and seconds: 125 gives "2:05". A value of 1 or
                // less gives null, which clears the shown timer, but the raw seconds and override
                // headlines still go to the subject.
                result.lockedInSeconds?.let { secs ->
                    val text = if (secs > 1) "%d:%02d".format(secs / 60, secs % 60) else null
                    timeoutState.value = text
                    timeoutSubject.onNext(Triple(secs.toLong(), result.overrideHeadline, result.overrideSubHeadline))
                }
                // Refocusing the field and showing the result message as placeholder lets the user
                // type the PIN again at once.
                textState.isFocused = true
                textState.placeholder = result.resultMessage
            }
            LoginState.VERIFICATION_OKAY -> {
                loginState.value = result.loginState
                // This branch uses return to skip the dialog event when comfort text is present.
                // Otherwise it waits 1000 ms first and then sends the event.
                textState.statusIcon = DrawableIds.verificationOkay
                // Without comfort feature text, wait briefly and then report the result.
                if (dialog.model.comfortFeatureText.isNullOrBlank()) delay(1000L)
                else return
                dialog.message.onNext(PinCorrectDialogEvent(success = false))
            }
            else -> Unit
        }
    }
}
