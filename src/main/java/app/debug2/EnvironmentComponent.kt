/*
 * Shows a hidden screen listing device identifiers above one button per `ConfigurationEnvironment`
 * value. `DeviceInfoContent` obtains the ESN by registering a receiver and then broadcasting a
 * request to the Netflix package. It fills boot reason and MAC asynchronously through
 * `produceState`, and reads model, chip ID and serial directly. Picking an environment opens a
 * confirmation dialog; on confirmation the choice is saved and the app restarts. `showDeviceInfo`
 * and `launchEnvironmentDialog` expose the same block and dialog to other callers.
 */
package app.debug2

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.coroutines.launchOnMain as launchInScope
import app.dialog.ConfirmMessage as DialogPositiveResult
import app.dialog.createDialogService
import app.dialog.showMessage
import app.hardware.AndroidDeviceIDs
import app.lane.TextComposables.StringText
import app.navigation.layer.FocusRegistry
import app.navigation.layer.LayerScope
import app.navigation.layer.LocalRootComponent
import app.ui.button.ButtonComponents
import app.ui.button.TaggedButton
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.services.dialog.DialogLayer
import de.meldalio.android.context.AppPackages
import de.meldalio.configuration.ConfigurationEnvironment
import de.meldalio.util.log.Logger
import deeplink.registerReceiverWithHandler
import deeplink.restartApp
import app.storage.AndroidStorage as SettingsStore
import settings.storage as LocalStorageHolder

interface EnvironmentComponent {
    companion object {
        @Composable
        fun Content() {
            // The container is keyed by `tag()`, which returns `"HiddenViewEnvironmentComponent"`;
            // the same tag is used for the log entry below.
            LayerScope.Container(tag()) {
                // These locals are captured here because the click lambdas run outside
                // composition, where `CompositionLocal.current` cannot be read.
                val context = LocalContext.current
                val androidStorage = LocalStorageHolder.current
                val rootComponent = LocalRootComponent.current
                Column {
                    DeviceInfoContent()
                    // Buttons follow the enum's declaration order, and each uses the constant's
                    // name as both its tag and its label.
                    ConfigurationEnvironment.values().forEach { environment ->
                        ButtonComponents.TaggedButton(
                            tag = environment.name,
                            text = environment.name,
                            onClick = {
                                showEnvironmentDialog(
                                    context = context,
                                    androidStorage = androidStorage,
                                    rootComponent = rootComponent,
                                    configurationEnvironment = environment
                                )
                            }
                        )
                    }
                }
            }
        }

        @Composable
        private fun DeviceInfoContent() {
            // The context is the `DisposableEffect` key, so a new context unregisters the old
            // receiver and registers a fresh one.
            val context = LocalContext.current

            // ESN is only available after receiving the Netflix broadcast
            val esn = remember { mutableStateOf<String?>(null) }

            // Receiver for ESN
            DisposableEffect(context) {
                // Writing to the state triggers recomposition. If the reply lacks the `"ESNValue"`
                // extra, `getStringExtra` returns null and the line reads `"ESN: null"`.
                val receiver = object : BroadcastReceiver() {
                    override fun onReceive(context: Context, intent: Intent) {
                        esn.value = intent.getStringExtra("ESNValue")
                    }
                }

                // Register for the ESN response, restricted by the Netflix permission
                context.registerReceiverWithHandler(
                    receiver = receiver,
                    filter = IntentFilter("com.netflix.ninja.intent.action.ESN_RESPONSE"),
                    exported = true,
                    broadcastPermission = "com.netflix.ninja.permission.ESN",
                    scheduler = null
                )

                // Send Broadcast to Netflix
                runCatching {
                    // The request is sent only after the receiver is registered, so an immediate
                    // reply is not missed.
                    val intent = Intent("com.netflix.ninja.intent.action.ESN").apply {
                        setPackage(AppPackages.Netflix.packageName)
                        // `FLAG_INCLUDE_STOPPED_PACKAGES` lets the broadcast reach the target
                        // package even while it is in the stopped state.
                        @Suppress("WrongConstant")
                        addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES)
                    }

                    // A failing send is only logged. The effect still reaches `onDispose`, so the
                    // receiver is always unregistered later.
                    context.sendBroadcast(intent)
                }.onFailure {
                    Logger.error(tag(), "Error while sending broadcast.", it)
                }

                // Runs when the block leaves composition or the context key changes.
                onDispose {
                    context.unregisterReceiver(receiver)
                }
            }

            // Boot reason
            val bootReason = produceState<String?>(initialValue = null) {
                // The value stays null until the producer assigns it, so the text first shows
                // `"BootReason: null"`.
                value = AndroidDeviceIDs.getInstance().lazyProps.getBootReason()
            }

            // MAC address
            val mac =
                produceState<String?>(initialValue = null) {
                    // Like the boot reason, this starts as null and is filled once per entry into
                    // composition.
                    value = AndroidDeviceIDs.getInstance().lazyProps.getMacAddress()
                }

            Spacer(modifier = Modifier.height(12.dp))

            StringText(
                text = "BootReason: ${bootReason.value}"
            )

            Spacer(modifier = Modifier.height(12.dp))

            // Model, chip ID and serial are read straight from the singleton on each
            // recomposition, without state.
            StringText(
                text = "Model: ${AndroidDeviceIDs.getInstance().model}"
            )

            StringText(
                text = "CPU ID: ${AndroidDeviceIDs.getInstance().chipID}"
            )

            StringText(
                text = "MAC: ${mac.value}"
            )

            StringText(
                text = "SN: ${AndroidDeviceIDs.getInstance().serialNumber}"
            )

            StringText(
                text = "ESN: ${esn.value}"
            )
        }

        /** The device information block, in the form the environment screen calls it. */
        @Composable
        fun showDeviceInfo() = DeviceInfoContent()

        /** The environment dialog ([showEnvironmentDialog]) in the form the environment screen calls it. */
        internal fun launchEnvironmentDialog(context: Context, settings: SettingsStore, focusRegistry: FocusRegistry, env: ConfigurationEnvironment) =
            showEnvironmentDialog(context, settings, focusRegistry, env)

        /**
         * The `FocusRegistry` supplies the dialog service on `Layer1`. The dialog asks whether to
         * set the chosen environment and notes it takes effect after an app restart.
         */
        private fun showEnvironmentDialog(
            context: Context,
            androidStorage: SettingsStore,
            rootComponent: FocusRegistry,
            configurationEnvironment: ConfigurationEnvironment
        ) {
            rootComponent.createDialogService(layer = DialogLayer.Layer1)
                .showMessage(
                    title = "Environment setzen",
                    message = "Möchtest Du " + configurationEnvironment.name + " als Environment setzen?\nDie Änderung wird nach einem Neustart der App aktiv."
                )
                .doOnNext {
                    // Only the confirm result acts; any other emitted result passes through with
                    // no effect.
                    when (it) {
                        is DialogPositiveResult -> {
                            // Saved before the restart so the restarted app reads the new
                            // environment, matching the dialog's restart notice.
                            androidStorage.saveConfigurationEnvironment(
                                environment = configurationEnvironment
                            )
                            // The restart runs inside a coroutine started with `launchOnMain`,
                            // imported here as `launchInScope`.
                            launchInScope {
                                context.restartApp()
                            }
                        }
                    }
                }
                .subscribe()
        }
    }
}
