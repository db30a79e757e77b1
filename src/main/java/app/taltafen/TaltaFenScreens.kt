/*
 * Renders the beta-testing settings panel for a TV settings route. It picks one of three layouts
 * from two Rx streams: the user's data, and whether this device is enabled. Both streams are
 * remembered once and turned into Compose state that starts as null, so nothing is drawn until the
 * user data has arrived. Non-testers whose device is enabled get a removal button; other
 * non-testers get contact help read from configuration; testers get a participation checkbox. Each
 * write to the cache repository is started with subscribe and is not awaited.
 */
package app.taltafen

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rxjava3.subscribeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import app.configuration.ConfigurationKeys
import app.clientconfig.observeConfiguration
import app.dialog.DialogMessage as ButtonMessage
import app.dialog.createDialogService as dialogService
import app.hardware.AndroidDeviceIDs
import app.infoarea.compose.Dimens as DefaultDimens
import app.infoarea.compose.T_Settings
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.layer.LayerDefaults
import app.navigation.layer.LocalRootComponent
import app.navigation.layer.rememberLayerHeader
import app.overlay.OverlayDialogCenteredGenericModel
import app.recordings.CacheRepository
import app.resources.R
import app.system.relaunchApp
import app.text.getString2 as resolveString
import app.ui.button.ButtonComponents
import app.ui.button.DialogButton
import app.ui.button.defaultButtonStyle
import app.keyboard.rememberIntentHandler
import app.ui.common.settingsArrangement
import app.ui.settings.SettingsButton
import app.lane.TextComposables.StringText as AppText
import app.ui.text.LocalAppTextStyle
import app.ui.toggle.LabeledCheckboxFromBoolean as SettingsCheckbox
import app.userdata.UserDataRepository
import app.userdata.betaStatus
import app.userdata.isBetaTester
import app.util.OptionalValue
import compose.router.RouteScope
import de.meldalio.android.compose.intents.GarbeLorSettingIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.services.dialog.DialogLayer
import de.meldalio.android.compose.ui.text.FormattedStringStyles
import de.meldalio.app.tv.pages.settings.belviLia.BelviLiaViewComponent
import tv.theme.AppTheme

/**
 * All content lives in the companion, so callers use TaltaFenScreens.RenderSettings without an
 * instance.
 */
interface TaltaFenScreens {

    /**
     * Holds the fields and the composable, so callers reach them through the interface name; the
     * TAG extension is declared on this object.
     */
    companion object TaltaFenContent {

        /**
         * Pairs each of four FormattedStringStyles with a Compose SpanStyle: bold weight, italic
         * style, a line-through decoration and an underline.
         */
        internal val spanStyles = arrayOf<Pair<FormattedStringStyles, SpanStyle>>(
            FormattedStringStyles.Bold to SpanStyle(fontWeight = FontWeight.Bold),
            FormattedStringStyles.Italic to SpanStyle(fontStyle = FontStyle.Italic),
            FormattedStringStyles.StrikeThrough to SpanStyle(textDecoration = TextDecoration.LineThrough),
            FormattedStringStyles.Underline to SpanStyle(textDecoration = TextDecoration.Underline)
        )

        /**
         * Draws inside the given box and uses the route scope only for its router, which the
         * contact-help branch needs. The branch is chosen again on every recomposition as the two
         * state values change.
         */
        @Composable
        fun RenderSettings(box: BoxScope, ctx: RouteScope<MainRouterIntent, GarbeLorSettingIntent>) {
            // Remembered so the same monitoring context is reused across recompositions; it is
            // passed to every repository and configuration call below.
            val systemMonitoring = remember { SystemMonitoringParameter().withContext("Settings", "TVBox", TAG) }
            val context = LocalContext.current
            val rootComponent = LocalRootComponent.current
            val intentHandler = rememberIntentHandler()

            // The initial value is null, so until the first emission every branch condition below
            // is false and the panel stays empty.
            val userData by remember { UserDataRepository.observeUserData(systemMonitoring) }.subscribeAsState(null)
            // Keyed by this device's ID. The emitted object carries a nullable value, and the
            // checks below read that value.
            val deviceEnabled by remember {
                CacheRepository.observeDeviceEnabled(AndroidDeviceIDs.getInstance().deviceId, systemMonitoring)
            }.subscribeAsState(null)

            // Worked cases: isBetaTester false and value true takes this branch. isBetaTester
            // false and value false or null takes the second branch, as long as deviceEnabled has
            // emitted. isBetaTester true takes the third branch whatever the device state is. A
            // null userData shows nothing.
            if (userData?.isBetaTester == false && deviceEnabled?.value == true) {
                // Not a beta tester, but this device is still enabled: offer to remove it
                DefaultDimens.T_Settings(
                    modifier = with(box) { Modifier.align(Alignment.TopEnd) }
                        .requiredWidth(AppTheme.dimens.panelWidth - DefaultDimens.panelInset)
                        .padding(
                            start = DefaultDimens.paddingStart,
                            top = 48.dp / 2,
                            end = DefaultDimens.paddingEnd,
                            bottom = 48.dp / 2
                        ),
                    tag = TAG,
                    icon = null,
                    title = stringResource(R.string.beta_testing_title),
                    description = stringResource(R.string.beta_testing_device_enabled_description)
                ) {
                    // The width is the panel width minus the content inset and both horizontal
                    // paddings, so the column fits inside the padded settings panel. The panel
                    // itself takes a fixed 24 dp of padding at top and bottom.
                    Column(
                        modifier = Modifier.width(
                            AppTheme.dimens.panelWidth -
                                (DefaultDimens.contentInset(false) + DefaultDimens.paddingStart + DefaultDimens.paddingEnd)
                        ),
                        verticalArrangement = settingsArrangement
                    ) {
                        // On click, the disabling write is sent first, and then the dialog is
                        // opened on Layer1 under TaltaFenDialogDefaults.dialogKey. The dialog
                        // opens without waiting for the write to finish. Its confirm button
                        // relaunches the app. Its abort button sends an "abort" message through
                        // the dialog's message channel.
                        SettingsButton(
                            tag = "remove",
                            text = stringResource(R.string.beta_testing_remove_device),
                            onClick = {
                                CacheRepository.updateTaltaFen(
                                    AndroidDeviceIDs.getInstance().deviceId,
                                    AndroidDeviceIDs.getInstance().deviceType,
                                    null,
                                    false,
                                    "disabled",
                                    systemMonitoring
                                ).subscribe()
                                dialogService(rootComponent, DialogLayer.Layer1).show(
                                    TaltaFenDialogDefaults.dialogKey,
                                    OverlayDialogCenteredGenericModel(
                                        title = resolveString(context, R.string.beta_testing_dialog_title),
                                        buttons = { _, message ->
                                            ButtonComponents.DialogButton(
                                                tag = "confirm",
                                                text = stringResource(R.string.beta_testing_dialog_confirm),
                                                style = defaultButtonStyle,
                                                onClick = { relaunchApp(context) }
                                            )
                                            ButtonComponents.DialogButton(
                                                tag = "abort",
                                                text = stringResource(R.string.beta_testing_dialog_abort),
                                                style = defaultButtonStyle,
                                                onClick = { message.trySend(ButtonMessage("abort")) }
                                            )
                                        },
                                        content = TaltaFenDialogDefaults.dialogContent
                                    )
                                ).subscribe()
                            }
                        )
                    }
                }
            } else if (userData?.isBetaTester == false && deviceEnabled != null) {
                // Not a beta tester and the device is not enabled: show help and contact
                val header = LayerDefaults.rememberLayerHeader()
                // Remembered so the configuration stream is built only once. Its contact info is
                // wrapped in an OptionalValue so that a missing value can still be emitted as
                // state.
                val contactInfo = remember {
                    observeConfiguration(ConfigurationKeys.softwareTest, systemMonitoring)
                        .map { OptionalValue(it.contactInfo) }
                }
                // The initial empty OptionalValue, like a missing contactInfo, skips the render,
                // so this branch shows nothing until contact info arrives.
                contactInfo.subscribeAsState(OptionalValue<String>(null)).value.value?.let {
                    // Hands the contact text to the view component, together with the route's
                    // router, the intent handler, the monitoring context and the layer header
                    // remembered above.
                    BelviLiaViewComponent.Render(it, ctx.router, intentHandler, systemMonitoring, header)
                }
            } else if (userData?.isBetaTester == true) {
                // Beta tester: let the user choose whether this device takes part
                DefaultDimens.T_Settings(
                    modifier = with(box) { Modifier.align(Alignment.TopEnd) }
                        .requiredWidth(AppTheme.dimens.panelWidth - DefaultDimens.panelInset)
                        .padding(
                            start = DefaultDimens.paddingStart,
                            top = 48.dp / 2,
                            end = DefaultDimens.paddingEnd,
                            bottom = 48.dp / 2
                        ),
                    tag = TAG,
                    icon = null,
                    title = stringResource(R.string.beta_testing_title),
                    description = stringResource(R.string.beta_testing_description)
                ) {
                    // Uses the same width rule as the removal panel, so both panels line up.
                    Column(
                        modifier = Modifier.width(
                            AppTheme.dimens.panelWidth -
                                (DefaultDimens.contentInset(false) + DefaultDimens.paddingStart + DefaultDimens.paddingEnd)
                        ),
                        verticalArrangement = settingsArrangement
                    ) {
                        // The box is ticked only when the device value is exactly true. On change,
                        // the third argument is the negation of the new state: ticking sends false
                        // and unticking sends true. The beta fields fall back to false and
                        // "unknown" when userData is null.
                        SettingsCheckbox(
                            tag = "useDevice",
                            label = stringResource(R.string.beta_testing_use_device),
                            checked = deviceEnabled?.value == true,
                            enabled = true,
                            onCheckedChange = { checked ->
                                CacheRepository.updateTaltaFen(
                                    AndroidDeviceIDs.getInstance().deviceId,
                                    AndroidDeviceIDs.getInstance().deviceType,
                                    !checked,
                                    userData?.isBetaTester ?: false,
                                    userData?.betaStatus ?: "unknown",
                                    systemMonitoring
                                ).subscribe()
                            }
                        )
                        // An explanatory hint shown under the checkbox in the theme's secondary
                        // text colour.
                        AppText(
                            text = stringResource(R.string.beta_testing_hint),
                            style = LocalAppTextStyle.current.withColor(AppTheme.colors.textSecondary)
                        )
                    }
                }
            }
        }
    }
}
