/*
 * Renders the audio quality section: a settings template that holds a radio list with one option
 * for each AudioQualityEnum entry. It reads the audio/video settings from LocalStorage as observed
 * state, so the selected option follows changes to the stored value. A user's choice is written
 * back through setAudioVideoSettings. The radio index and the enum ordinal stay in step because
 * both come from AudioQualityEnum.entries.
 */
package app.settings.audio

import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.channel.ui.RadioGroup
import app.channel.ui.RadioOptionItem
import app.infoarea.compose.Dimens
import app.infoarea.compose.T_Settings
import app.navigation.ResourceIds
import de.meldalio.android.compose.storage.AudioQualityEnum
import de.meldalio.android.testing.TestTags
import settings.LocalStorage
import state.collectAsState

interface AudioQualityComponent {

	companion object {

		@Composable
		operator fun invoke() {
			val storage = LocalStorage.current
			// Remembered so that each recomposition passes the same flow object to collectAsState;
			// the currently stored settings seed the state until the flow emits.
			val audioVideoSettingsFlow = remember { storage.audioVideoSettingsFlow }
			val audioVideoSettings by collectAsState(
				flow = audioVideoSettingsFlow,
				initial = storage.audioVideoSettings
			)

			// Options are built in entries order, so option index N is the entry whose ordinal is
			// N; the enum name serves as the option id.
			val qualityItems = AudioQualityEnum.entries.map {
				RadioOptionItem(it.name, text = stringResource(id = it.description))
			}

			Dimens.T_Settings(
				tag = TAG,
				infoPage = Dimens.SettingsInfoPage(
					headline = stringResource(ResourceIds.audioQualityInfoHeadline),
					subHeadline = stringResource(ResourceIds.audioQualityInfoSubheadline)
				),
				headline = stringResource(id = ResourceIds.audioQualityHeadline),
				tagLine = stringResource(id = ResourceIds.audioQualityTagline),
				qualityIcon = stringResource(id = ResourceIds.audioQualityIcon),
				headlineTestTag = TestTags.SETTINGS_AUDIO_SOUNDQUALITY_HEADLINE
			) {
				RadioGroup(
					modifier = Modifier.width(777.dp / 2),
					tag = "radioListAudio",
					items = qualityItems,
					initialSelectedIndex = audioVideoSettings.audioQuality.ordinal,
					selectItemAt = { index, _ ->
						storage.setAudioVideoSettings {
							// Copies the current settings and changes only audioQuality; selecting
							// index 1, for example, stores AudioQualityEnum.entries[1].
							it.copy(
								audioQuality = AudioQualityEnum.entries[index]
							)
						}
					},
					pagerExtraPadding = true
				)
			}
		}
	}
}
