/*
 * Turns a Boolean PIN result into a call to launchOnMain. The launched block builds a
 * VerifyPinCoroutine from the shared pin flow, dialog props, settings, container scope and the
 * received flag, then invokes it.
 */
package app.overlay

import app.navigation.layer.ContainerScope
import androidx.compose.runtime.MutableState
import app.dialog.DialogProps
import settings.SettingsStore
import app.coroutines.launchOnMain

/** (Boolean) -> Unit { verify -> launchOnMain { VerifyPinCoroutine(...)() } } as class. */
internal class PinVerifyLambda(
    private val pinFlow: MutableState<Boolean>,
    private val dialog: DialogProps<OverlayPinModel>,
    private val settings: SettingsStore,
    private val scope: ContainerScope,
) : (Boolean) -> Unit {
    @Suppress("FunctionName")
    fun onPinResult(verify: Boolean) {
        // Each call makes its own launchOnMain call with a newly built VerifyPinCoroutine.
        launchOnMain {
            VerifyPinCoroutine(pinFlow, dialog, verify, settings, scope).invoke()
        }
    }
    override fun invoke(value: Boolean) = onPinResult(value)
}
