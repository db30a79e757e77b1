/*
 * Renders the audio description section: a settings template with a single labeled checkbox bound
 * to the audiodescription flag of the stored audio/video settings. The settings are observed from
 * LocalStorage, so the checkbox redraws when the stored flag changes. A tap writes the flipped
 * flag back through setAudioVideoSettings.
 */
package app.settings.audio

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.infoarea.compose.Dimens
import app.infoarea.compose.T_Settings
import app.navigation.ResourceIds
import de.meldalio.android.compose.ui.molecules.checkbox_radiobutton.CheckboxState
import de.meldalio.android.testing.TestTags
import app.ui.toggle.LabeledCheckbox
import settings.LocalStorage
import state.collectAsState

interface AudiodescriptionComponent {

	companion object {

		@Composable
		operator fun invoke() {
			val storage = LocalStorage.current
			// Remembered so that recomposition keeps passing the same flow to collectAsState,
			// which starts from the currently stored settings.
			val audioVideoSettingsFlow = remember { storage.audioVideoSettingsFlow }
			val audioVideoSettings by collectAsState(
				flow = audioVideoSettingsFlow,
				initial = storage.audioVideoSettings
			)

			Dimens.T_Settings(
				tag = TAG,
				infoPage = Dimens.SettingsInfoPage(
					headline = stringResource(id = ResourceIds.audiodescriptionInfoHeadline),
					subHeadline = stringResource(ResourceIds.audiodescriptionInfoSubheadline)
				),
				headline = stringResource(id = ResourceIds.audiodescriptionHeadline),
				tagLine = stringResource(id = ResourceIds.audiodescriptionTagline),
				qualityIcon = stringResource(id = ResourceIds.audiodescriptionIcon),
				headlineTestTag = TestTags.SETTINGS_AUDIO_DESCRIPTION_HEADLINE
			) {
				// Fixes the width of the checkbox area and pins the checkbox to its top-start
				// corner.
				Box(modifier = Modifier.width(777.dp / 2), contentAlignment = Alignment.TopStart) {
					// The new value passed to the callback is ignored. The stored flag is negated
					// from the settings handed to the update, so true becomes false and false
					// becomes true.
					LabeledCheckbox(
						tag = "audiodescription",
						labelText = stringResource(id = ResourceIds.audiodescriptionCheckboxLabel),
						checkBoxState = if (audioVideoSettings.audiodescription) CheckboxState.CHECKED else CheckboxState.UNCHECKED,
						enabled = true,
						onCheckedChange = { storage.setAudioVideoSettings { it.copy(audiodescription = !it.audiodescription) } }
					)
				}
			}
		}
	}
}
