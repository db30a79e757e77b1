/*
 * Renders the audio settings section, where the user picks a speech language and a subtitle mode.
 * It collects the stored audio/video settings flow as Compose state, seeded with the current
 * stored value, so the screen recomposes whenever storage emits. Each enum's entries become dialog
 * options in declaration order, and the selected index is read from the enum ordinal. When a
 * dialog reports a choice, the index is mapped back to an enum entry and written through
 * storage.setAudioVideoSettings. Both dialogs sit inside an info area with its own title,
 * description and headers.
 */
package app.settings.audio

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.badge.GeneralSelectionButtonOption
import app.badge.GeneralSelectionDialog
import app.infoarea.compose.InfoArea
import app.infoarea.compose.infoArea
import app.navigation.ResourceIds
import app.navigation.layer.ContainerScope
import app.navigation.layer.applyFocusModifier
import de.meldalio.android.compose.storage.SpeechEnum
import de.meldalio.android.compose.storage.SubtitleEnum
import de.meldalio.android.testing.TestTags
import settings.LocalStorageHolder

/**
 * Settings section for audio.
 *
 * The section provides:
 * - language and subtitles
 *
 * [content] renders the settings UI for audio settings.
 */
object AudioSettings {
    /**
     * Composable content that renders the audio settings UI.
     */
    val content: @Composable ContainerScope.() -> Unit = {
            val storage = LocalStorageHolder.current
            val audioVideoSettingsFlow = remember { storage.audioVideoSettingsFlow }
            val audioVideoSettings by audioVideoSettingsFlow.collectAsState(storage.audioVideoSettings)

            val speechEntries =
                SpeechEnum.entries.map {
                    // One option per SpeechEnum entry, in entries order, so option position i is
                    // ordinal i; the dialog's index state and the SpeechEnum.entries[onIndex]
                    // lookup both depend on this matching.
                    GeneralSelectionButtonOption(
                        text = stringResource(it.textkey),
                        icon = it.icon
                    )
                }
            val subtitleEntries =
                SubtitleEnum.entries.map {
                    // Same ordering rule as the speech options: option position equals
                    // SubtitleEnum ordinal, which the subtitle dialog reads and writes back by
                    // index.
                    GeneralSelectionButtonOption(
                        text = stringResource(it.textkey),
                        icon = it.icon
                    )
                }
            InfoArea.infoArea(
                infoHolder = AudioComponentTag.tag(AudioComponent.holder),
                infoPage = InfoArea.SettingsInfoPage(
                    title = stringResource(ResourceIds.gc),
                    description = stringResource(ResourceIds.fc)
                ),
                lastUpdated = stringResource(ResourceIds.ec),
                header = stringResource(ResourceIds.dc),
                subheader = stringResource(ResourceIds.hc),
                testheader = TestTags.SETTINGS_AUDIO_LANGUAGEANDSUBTITLES_HEADLINE
            ) {
            // applyFocusModifier is called on the ContainerScope receiver with a plain Modifier,
            // and the result becomes the column's modifier.
            val sectionModifier = applyFocusModifier(
                Modifier
            )
            // Stacks the two dialogs vertically from the top, aligned to the start edge.
            Column(
                modifier = sectionModifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Padding is 24/2 = 12 dp below and width 660/2 = 330 dp. On choice, onIndex must
                // lie within SpeechEnum.entries. The transform copies the current settings,
                // changing only speech, so every other field is kept. The second callback argument
                // is ignored.
                GeneralSelectionDialog(
                    modifier = Modifier
                        .padding(
                            bottom = 24.dp / 2
                        )
                        .width(660.dp / 2),
                    uniqueID = "speech",
                    options = speechEntries,
                    indexState = remember { derivedStateOf { audioVideoSettings.speech.ordinal } },
                    title = (stringResource(ResourceIds.ic)),
                    showCheckIcon = true,
                    showSaveButton = true,
                ) { onIndex, _ ->
                    storage.setAudioVideoSettings { audioVideoSettings ->
                        audioVideoSettings.copy(speech = SpeechEnum.entries[onIndex])
                    }

                }
                // Same layout and write path as the speech dialog, but only the subtitle field is
                // replaced. showCheckIcon is not passed here, so the dialog's default applies.
                GeneralSelectionDialog(
                    modifier = Modifier
                        .padding(
                            bottom = 24.dp / 2
                        )
                        .width(660.dp / 2),
                    uniqueID = "subtitle",
                    options = subtitleEntries,
                    indexState = remember { derivedStateOf { audioVideoSettings.subtitle.ordinal } },
                    title = (stringResource(ResourceIds.jc)),
                    showSaveButton = true,
                    ) { onIndex, _ ->
                    storage.setAudioVideoSettings { audioVideoSettings ->
                        audioVideoSettings.copy(subtitle = SubtitleEnum.entries[onIndex])
                    }
                }
            }
            }

    }
}
