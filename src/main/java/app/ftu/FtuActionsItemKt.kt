/*
 * Renders the first-time-setup step for an action keyword; only the power-management action gets
 * real UI, a two-option radio group that reads, stores and applies the device power mode. The
 * caller's enableNext state is the shared output, and every branch sets it. A one-shot effect
 * loads the mode into a remembered PowerModeState, and the radio group is composed only after that
 * state is marked initialized. A pick updates that state, enables next and then, on the main
 * coroutine, persists the selected flag before applying the mode.
 */
package app.ftu

import android.os.Build
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import app.channel.ui.RadioGroup
import app.channel.ui.RadioOptionItem
import app.coroutines.launchOnMain
import app.lane.TextComposables.StringText
import app.navigation.ResourceIds
import app.navigation.layer.LayerScope
import app.navigation.layer.referenceStart
import app.powermode.PowerModeService
import de.meldalio.android.testing.TestTags
import de.meldalio.settings.PowerMode
import de.meldalio.tv.vod.model.tvhs.ActionKeywords
import de.meldalio.util.log.Logger
import settings.storage as LocalStorageHolder
import tv.theme.AppTheme

@Composable fun ActionsFtuItem(
    modifier: Modifier = Modifier,
    action: String,
    enableNext: MutableState<Boolean>,
    TAG: String
) {
    Logger.v(TAG) { "ActionsFtuItem - render with '$action'" }
    when (action) {
        ActionKeywords.SETTINGS_POWER_MANAGEMENT.id -> {
            val ctx = LocalContext.current
            val powerState = remember { PowerModeState() }
            val local = LocalStorageHolder.current
            if(PowerModeService.isPowerModeSupported()) {
                // Keyed on Unit, so it runs once while this branch stays in composition, not on
                // every recomposition.
                LaunchedEffect(Unit) {
                    // With no stored choice the mode stays UNKNOWN and next is disabled until the
                    // user selects an option.
                    if (!local.systemDevicesSettings.powerModeSelected) {
                        enableNext.value = false
                        powerState.mode = PowerMode.UNKNOWN
                    } else {
                        powerState.mode = PowerModeService.getPowerMode(ctx)
                    }
                    powerState.isInitialized = true
                }
                val startReference = LayerScope.referenceStart()
                // Gating on this flag keeps the radio group from showing a selection before the
                // stored mode has been read.
                if (powerState.isInitialized) {
                    startReference()
                    val options = listOf(
                        RadioOptionItem("option1",
                            stringResource(ResourceIds.ftu_power_option1_title),
                            stringResource(ResourceIds.ftu_power_option1_text)){
                            Logger.d(TAG) { "Item selected: 1" }
                        },
                        RadioOptionItem("option2",
                            stringResource(ResourceIds.ftu_power_option2_title),
                            stringResource(ResourceIds.ftu_power_option2_text)){
                            Logger.d(TAG) { "Item selected: 2" }
                        }
                    )
                    RadioGroup(
                        modifier,
                        "optionsList",
                        options = options,
                        selectedIndex = powerState.mode.value,
                        defaultIndex = 0,
                        onSelected = { idx, item ->
                            powerState.mode = PowerMode.entries[idx]
                            item.onSelected?.let { it() }
                            enableNext.value = true
                            launchOnMain {
                                // The flag is written before the mode is applied, so on a later
                                // visit the effect reads the mode from PowerModeService instead of
                                // setting it to UNKNOWN.
                                local.setSystemDevicesSettings {
                                    copy(
                                        powerModeSelected = true
                                    )
                                }
                                PowerModeService.setPowerMode(ctx, powerState.mode)
                            }
                        },
                        enabled = true,
                        testTags = TestTags.FTU_POWER_MANAGEMENT_RADIO
                        )
                }
            } else {
                // Unsupported devices must not block the flow, so next is enabled and no options
                // are shown.
                enableNext.value = true
                Logger.e(TAG) { "PowerMode-Settings not available for ${Build.MODEL}" }
            }
        }
        else -> {
            enableNext.value = true
            StringText("Unhandled action '$action'", modifier, style = AppTheme.typography.body)
        }
    }
}
