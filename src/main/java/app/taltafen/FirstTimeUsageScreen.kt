/*
 * Shows the first-time-usage settings page: an info title and subtitle, two call-to-action labels,
 * and a restart button. Clicking restart starts observeFlow with the root component, the stored
 * settings and a remembered monitoring parameter, with both the play-token and hint flags set. The
 * Rx chain ends after its first emission, or earlier if actionSignals emits first, and the
 * subscription is started only to run the flow.
 */
package app.taltafen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import app.compose.runtime.ActionSignals
import app.ftu.observeFlow
import app.infoarea.compose.Dimens
import app.infoarea.compose.T_Settings
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.ResourceIds
import app.navigation.layer.getLocalRootComponent
import app.ui.button.ButtonComponents
import app.ui.button.TaggedButton
import de.meldalio.android.testing.TestTags
import settings.LocalStorageHolder

interface FirstTimeUsageScreen {
    companion object FirstTimeUsageContent {

        @Composable
        fun Content() {
            // This is the stop signal for the restart flow, read during composition so the click
            // lambda can capture it.
            val actionSignals = ActionSignals.signalFlow()
            // remember keeps one monitoring parameter across recompositions, so every click passes
            // the same instance.
            val systemMonitoringParameter = remember { SystemMonitoringParameter() }
            // Read here because the onClick lambda runs outside composition and cannot read
            // composition locals itself.
            val rootComponent = getLocalRootComponent().current
            val storage = LocalStorageHolder.storage.current

            // The restart button is passed in as secondaryButtonCall, so the shared settings
            // layout decides where it is placed.
            Dimens.T_Settings(
                settingsInfoPage = Dimens.SettingsInfoPage(
                    stringResource(ResourceIds.ftuInfoTitle),
                    stringResource(ResourceIds.ftuInfoSubtitle),
                ),
                primaryCTAText = stringResource(ResourceIds.ftuPrimaryText),
                secondaryCTAText = stringResource(ResourceIds.ftuSecondaryText),
                tag = TAG,
                headlineTestTag = TestTags.SETTINGS_MYMAGENTATV_FTU_HEADLINE,
                secondaryButtonCall = {
                    ButtonComponents.TaggedButton(
                        text = stringResource(ResourceIds.ftuRestartButton),
                        type = "btn1",
                        isProcessIndicatorVisible = true,
                        underlayTestTag = TestTags.SETTINGS_MYMAGENTATV_FTU_RESTART_BUTTON,
                        onClick = {
                            observeFlow(
                                rootComponent = rootComponent,
                                settings = storage,
                                tgetplaytoken = true,
                                tgetFtuHint = true,
                                systemMonitoringParameter = systemMonitoringParameter
                            )
                                .takeUntil(actionSignals)
                                .take(1)
                                .subscribe()

                        })
                },
            )
        }
    }
}
