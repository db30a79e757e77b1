/*
 * Shows the next-episode settings page, with a checkbox bound to playNextEpisodeEnabled in the
 * stored settings. The settings flow from LocalStorageHolder is subscribed as Compose state and
 * seeded with the current stored value. A click writes the flipped flag back through
 * setMyGarbeLorSettings. The checkbox reads its state only from that subscribed value, so it shows
 * a change once the flow emits it.
 */
package app.taltafen

import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.infoarea.compose.Dimens
import app.infoarea.compose.T_Settings
import app.navigation.ResourceIds
import app.ui.toggle.LabeledCheckbox
import de.meldalio.android.compose.ui.molecules.checkbox_radiobutton.CheckboxState
import de.meldalio.android.testing.TestTags
import androidx.compose.runtime.rxjava3.subscribeAsState
import settings.LocalStorageHolder

interface NextEpisodeScreen {
    companion object NextEpisodeContent {
        @Composable
        fun Content() {
            val storageHolder = LocalStorageHolder.storage.current
            // remember keeps the same flow instance, so subscribeAsState does not resubscribe on
            // each recomposition.
            val settingFlow =
                remember { storageHolder.myGarbeLorSettingsFlow }
            // The initial value is the synchronously read settings, so the first frame already
            // shows the stored flag before the flow emits.
            val settings by settingFlow.subscribeAsState(storageHolder.myGarbeLorSettings)

            Dimens.T_Settings(
                settingsInfoPage = Dimens.SettingsInfoPage(
                    stringResource(ResourceIds.nextEpisodeInfoTitle),
                    stringResource(ResourceIds.nextEpisodeInfoSubtitle),
                ),
                primaryCTAText = stringResource(ResourceIds.nextEpisodePrimaryText),
                secondaryCTAText = stringResource(ResourceIds.nextEpisodeSecondaryText),
                tag = TAG,
                headlineTestTag = TestTags.SETTINGS_MYMAGENTATV_NEXTEPISODE_HEADLINE
            ) {
                // requiredWidth forces exactly 777.dp / 2 = 388.5 dp, whatever width the parent
                // layout offers.
                LabeledCheckbox(
                    modifier = Modifier.requiredWidth(777.dp / 2),
                    id = "nextepisode",
                    label = stringResource(ResourceIds.nextEpisodeCheckboxLabel),
                    checkboxState = if (settings.playNextEpisodeEnabled) CheckboxState.CHECKED else CheckboxState.UNCHECKED,
                    enabled = true,
                    onClick = {
                        storageHolder.setMyGarbeLorSettings {
                            // The flag is flipped on the value handed to the update lambda, not on
                            // the composed settings snapshot, and copy keeps every other field.
                            it.copy(playNextEpisodeEnabled = !it.playNextEpisodeEnabled)
                        }
                    },
                )
            }

        }
    }
}
