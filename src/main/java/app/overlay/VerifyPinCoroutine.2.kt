package app.overlay

import app.navigation.layer.ContainerScope
import androidx.compose.runtime.MutableState
import app.dialog.DialogProps
import settings.SettingsStore

/** Coroutine body that validates the comfort feature activation and then focuses the OK button. */
internal class VerifyPinCoroutine(
    private val pinFlow: MutableState<Boolean>,
    private val dialog: DialogProps<OverlayPinModel>,
    private val verify: Boolean,
    private val settings: SettingsStore,
    private val scope: ContainerScope,
) {
    /**
     * Writes the pin state first, then moves focus to the OK button.
     */
    @Suppress("FunctionName")
    suspend operator fun invoke() {
        // The model receives the negated flag, so true becomes false.
        pinFlow.value = dialog.model.validateComfortFeatureActivation(!verify, settings)
        // Runs only after the state write above has completed.
        scope.focus("buttonOK")
    }
}
