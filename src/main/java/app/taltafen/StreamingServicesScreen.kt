/*
 * Shows the streaming-services settings page, whose content is a TvhsFtuItem fed by the partner
 * config's streamingPartnerSelectionUrl. That URL comes from the config repository through
 * PartnerInfo.observeConfig. It is mapped to an empty string when missing and subscribed as
 * Compose state. The item is not drawn while the URL is blank. Focus changes on the secondary
 * call-to-action set a saved flag, which is passed to the item as its focused state.
 */
package app.taltafen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import app.clientconfig.DcmRepositories
import app.clientconfig.PartnerInfo
import app.ftu.TvhsFtuItem
import app.infoarea.compose.Dimens
import app.infoarea.compose.T_Settings
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.ResourceIds
import de.meldalio.android.testing.TestTags
import androidx.compose.runtime.rxjava3.subscribeAsState

interface StreamingServicesScreen {
    companion object StreamingServicesContent {

        @Composable
        fun Content() {
            val monitoringParameter = remember { SystemMonitoringParameter() }
            // remember builds the mapped observable once, and orEmpty turns a null URL into "".
            val streamingServicesUrlF = remember {
                DcmRepositories.configRepository().let {
                    PartnerInfo.observeConfig(it, monitoringParameter)
                }.map { it.streamingPartnerSelectionUrl.orEmpty() }
            }
            // The URL stays "" until the config emits, so the first frames draw no item.
            val streamingServicesUrl by streamingServicesUrlF.subscribeAsState("")
            // This records whether the secondary call-to-action has focus. Only the two focus
            // callbacks below set it, and rememberSaveable keeps it across saved-state
            // restoration.
            var primaryCTATextFocused by rememberSaveable { mutableStateOf(false) }

            Dimens.T_Settings(
                settingsInfoPage = Dimens.SettingsInfoPage(
                    stringResource(ResourceIds.streamingServicesInfoTitle),
                    stringResource(ResourceIds.streamingServicesInfoSubtitle),
                ),
                primaryCTAText = stringResource(ResourceIds.streamingServicesPrimaryText),
                secondaryCTAText = stringResource(ResourceIds.streamingServicesSecondaryText),
                tag = TAG,
                headlineTestTag = TestTags.SETTINGS_MYMAGENTATV_STREAMINGSERVICES_HEADLINE,
                onSecondaryFocus = { primaryCTATextFocused = true },
                onSecondaryLoseFocus = { primaryCTATextFocused = false }) {

                // isBlank also matches whitespace-only URLs. For example, a null config URL
                // becomes "", the check is true, and the content lambda returns with nothing
                // drawn.
                if (streamingServicesUrl.isBlank()) return@T_Settings
                // The partner selection URL is passed as the item's ftuPlayToken, and the same
                // monitoring parameter is reused.
                TvhsFtuItem(
                    ftuPlayToken = streamingServicesUrl,
                    buttonText = stringResource(ResourceIds.streamingServicesButtonText),
                    focused = primaryCTATextFocused,
                    magentaEnabled = false,
                    tag = TAG,
                    systemMonitoringParameter = monitoringParameter
                )
            }

        }
    }
}
