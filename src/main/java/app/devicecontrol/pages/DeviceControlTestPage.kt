/*
 * Shows a device-control wizard page that, while open, keeps CEC switching and CEC volume control
 * on. On entry it binds the Sei800 service, records each setting's current state and enables any
 * that is off. On leaving, it turns off again the settings it enabled itself, unless the Yes
 * button has cleared the records. Yes enables four CEC features and opens the CEC end page, while
 * No opens the DAS end page. The two remembered holders are the state shared by the entry effect,
 * the dispose handler and the Yes button.
 */
package app.devicecontrol.pages

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import app.resources.R
import app.coroutines.launchOnMain
import app.dialog.DialogProps
import app.keyboard.Spacings
import app.powermode.Sei800ServiceConnection
import app.service.withBoundService
import app.state.ValueHolder
import app.ui.button.ButtonComponents
import app.ui.button.TaggedButton
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.tv.wizards.deviceControl.DeviceControlCECEndPageIntent
import de.meldalio.app.tv.wizards.deviceControl.DeviceControlDASEndPageIntent
import de.meldalio.app.tv.wizards.deviceControl.DeviceControlTestPageIntent
import de.meldalio.util.log.Logger

interface DeviceControlTestPage {
    companion object {
        @Composable
        fun Content(ctx: RouteScope<MainRouterIntent, DeviceControlTestPageIntent>, props: DialogProps<DeviceControlWizardModel>) {
            val context = LocalContext.current

            // Each holder means one thing: false means this page turned the feature on and must
            // turn it off on dispose, true means it was already on, and null means nothing is to
            // be restored.
            val cecVolumeCtrlActive = remember { ValueHolder<Boolean>() }
            val cecSwitchActive = remember { ValueHolder<Boolean>() }

            // Keyed on Unit, so it runs once when the page enters composition; both states are
            // read before anything is written, so the holders keep the original values.
            LaunchedEffect(Unit) {
                withBoundService(Sei800ServiceConnection(context)) { service ->
                    cecVolumeCtrlActive.value = service.isCecVolumeControlEnabled()
                    cecSwitchActive.value = service.isCecSwitchEnabled()

                    // The null branch leaves the setting unchanged.
                    when (cecSwitchActive.value) {
                        true -> logDebug { "cecSwitch already active" }
                        false -> {
                            logDebug { "activate cecSwitch" }

                            service.setCecSwitchEnabled(true)
                        }
                        // do nothing
                        null -> {
                        }
                    }

                    when (cecVolumeCtrlActive.value) {
                        true -> logDebug { "cecVolumeCtrl already active" }
                        false -> {
                            logDebug { "activate cecVolumeCtrl" }

                            service.setCecVolumeControlEnabled(true)
                        }
                        // do nothing
                        null -> {
                        }
                    }
                }
            }

            // onDispose cannot suspend, so the restore work is moved into a coroutine started on
            // main.
            DisposableEffect(Unit) {
                onDispose {
                    launchOnMain {
                        // The explicit comparison with false skips both true (was already on) and
                        // null (cleared by Yes, or never read). For example, if the switch started
                        // off, it is recorded as false, enabled on entry, and disabled here.
                        if (cecVolumeCtrlActive.value == false) {
                            logDebug { "deactivate cecVolumeCtrl" }
                            // Each restore step binds a fresh connection, because the one from the
                            // entry effect exists only inside its own withBoundService block.
                            withBoundService(Sei800ServiceConnection(context)) { service -> service.setCecVolumeControlEnabled(false) }
                        }

                        if (cecSwitchActive.value == false) {
                            logDebug { "deactivate cecSwitch" }
                            withBoundService(Sei800ServiceConnection(context)) { service -> service.setCecSwitchEnabled(false) }
                        }
                    }
                }
            }

            DeviceControlEntry(
                id = "page__" + ctx.location.id,
                item = DeviceControlPageItem(
                    sectionTitle = stringResource(R.string.device_control_test_title),
                    text = stringResource(R.string.device_control_test_body),
                    pageHeadline = stringResource(R.string.device_control_test_slogan),
                ),
                background = PageLabelC.lambda,
                content = {
                    Box(
                        modifier = Modifier.fillMaxWidth(),
                        contentAlignment = Alignment.TopStart
                    ) {
                        Row(
                            modifier = Modifier.align(Alignment.BottomStart),
                            horizontalArrangement = Spacings.small,
                            verticalAlignment = Alignment.Top
                        ) {
                            ButtonComponents.TaggedButton(
                                tag = "btnYes",
                                text = stringResource(R.string.device_control_test_yes),
                            ) {
                                launchOnMain {
                                    // Cleared so that leaving the page does not switch the features off again
                                    cecVolumeCtrlActive.value = null
                                    cecSwitchActive.value = null

                                    // Power-on and standby are enabled as well, although this page
                                    // never recorded or changes them on entry.
                                    logDebug { "activate CEC features" }
                                    withBoundService(Sei800ServiceConnection(context)) {
                                        it.setCecSwitchEnabled(true)
                                        it.setCecPowerOnEnabled(true)
                                        it.setCecStandbyEnabled(true)
                                        it.setCecVolumeControlEnabled(true)
                                    }

                                    // Navigation comes after the withBoundService block, once the
                                    // four setters have been called.
                                    ctx.history.startIntentAsync(DeviceControlCECEndPageIntent())
                                }
                            }
                            ButtonComponents.TaggedButton(
                                tag = "btnNo",
                                text = stringResource(R.string.device_control_test_no),
                            ) {
                                // The holders stay as they are, so leaving through No turns off
                                // whatever the entry effect enabled.
                                ctx.history.startIntentAsync(DeviceControlDASEndPageIntent())
                            }
                        }
                    }
                }
            )
        }

        // Writes a debug message when a log output is set and the log level allows it
        private inline fun logDebug(message: () -> String) {
            val tag = DeviceControlTestPage.TAG
            val output = Logger.output
            // The message lambda runs only when an output is set and DEBUG passes the minimum
            // level, so disabled logging does not build the string.
            if (output != null && Logger.minLevel <= Logger.Level.DEBUG) {
                output(tag, message(), null, null, null)
            }
        }
    }
}
