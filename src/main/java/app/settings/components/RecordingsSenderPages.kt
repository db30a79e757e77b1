package app.settings.components

import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rxjava3.subscribeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.channel.ui.RadioGroup
import app.channel.ui.RadioOptionItem
import app.infoarea.compose.Dimens
import app.infoarea.compose.T_Settings
import app.navigation.ResourceIds
import app.ui.toggle.LabeledCheckbox
import de.meldalio.android.compose.storage.SenderQualityEnum
import de.meldalio.android.compose.ui.molecules.checkbox_radiobutton.CheckboxState
import settings.LocalStorage

/** The recordings menu's TV quality page: the quality the channels play in (RecordingsSenderSettings.senderQualityCts), one of a radio group. */
object RecordingsSenderQualitySettings {
    private val labels = mapOf(SenderQualityEnum.UHD to ResourceIds.videoQualityUhdShort, SenderQualityEnum.HD to ResourceIds.videoQualityHdShort, SenderQualityEnum.SD to ResourceIds.videoQualitySdShort)

    @Composable
    fun content() {
        val storage = LocalStorage.current
        val settings by remember { storage.settingsChanges() }.subscribeAsState(storage.recordingsSenderSettings)
        val items = SenderQualityEnum.entries.map { RadioOptionItem(it.name, text = stringResource(labels.getValue(it))) }
        Dimens.T_Settings(tag = "RecordingsTvQualityComponent", headline = stringResource(ResourceIds.tv_quality)) {
            RadioGroup(
                modifier = Modifier.width(777.dp / 2),
                tag = "radioListTvQuality",
                items = items,
                initialSelectedIndex = settings.senderQualityCts.ordinal,
                selectItemAt = { index, _ -> storage.saveRecordingsSenderSettings(storage.recordingsSenderSettings.copy(senderQualityCts = SenderQualityEnum.entries[index])) },
                pagerExtraPadding = true,
            )
        }
    }
}

/** The recordings menu's promo channels page: whether the channel lists show the promo channels (RecordingsSenderSettings.showPromoChannels). */
object PromoChannelsSettings {
    @Composable
    fun content() {
        val storage = LocalStorage.current
        val settings by remember { storage.settingsChanges() }.subscribeAsState(storage.recordingsSenderSettings)
        Dimens.T_Settings(tag = "RecordingsPromoChannelsComponent", headline = stringResource(ResourceIds.promo_channels)) {
            LabeledCheckbox(
                modifier = Modifier.width(777.dp / 2),
                id = "promochannels",
                label = stringResource(ResourceIds.promo_channels),
                checkboxState = if (settings.showPromoChannels) CheckboxState.CHECKED else CheckboxState.UNCHECKED,
                enabled = true,
                onClick = { storage.saveRecordingsSenderSettings(storage.recordingsSenderSettings.let { it.copy(showPromoChannels = !it.showPromoChannels) }) },
            )
        }
    }
}
