/*
 * Shows device identifiers and system properties as a vertical list of text lines in a demo
 * screen. The route item hands drawing to SystemPropertiesDemoScreen. The container first
 * registers an element with id "SystemProps" in the layer scope. It then fills a column from a
 * list that produceState builds. The list starts empty, is filled once, and adds vendor-service
 * readings only for the device models it checks.
 */
package app.demo.system

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.LocalContext
import app.hardware.AndroidDeviceIDs
import app.hardware.isModelG7
import app.hardware.isModelG8C
import app.hardware.isModelG8V
import app.keyboard.Spacings
import app.lane.TextComposables.StringText
import app.navigation.layer.ContainerScope
import app.navigation.layer.LayerScope
import app.navigation.layer.ScopedFocusComponent
import app.powermode.PowerModeServiceConnection
import app.powermode.PropertyServiceConnection
import app.powermode.Sei800ServiceConnection
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Element
import de.meldalio.app.dev.android.system.SystemPropertiesDemoIntent
import systemprops.SystemPropertiesAccess.SystemPropertyReader

object SystemPropertiesDemoComposables {
    /**
     * Runs SystemPropertiesDemoScreen's render with that object as receiver, inside the route
     * scope.
     */
    val systemPropertiesItem: @Composable RouteScope<MainRouterIntent, SystemPropertiesDemoIntent>.() -> Unit =
        {
            with(SystemPropertiesDemoScreen) { render() }
        }

    /**
     * Draws nothing; the container uses it as the content of the "SystemProps" element.
     */
    val systemPropertiesElement: @Composable ScopedFocusComponent.() -> Unit = {}

    val systemPropertiesContainer: @Composable ContainerScope.() -> Unit =
        {
            LayerScope.Element(
                id = "SystemProps",
                content = systemPropertiesElement,
            )

            Column(
                verticalArrangement = Spacings.small,
                horizontalAlignment = Alignment.Start,
            ) {
                // The context is read here because LocalContext.current can only be read during
                // composition, not inside the producer coroutine; the service connections below
                // need it.
                val context = LocalContext.current
                // With no keys, the producer runs once while this stays in composition. The first
                // frame gets an empty list, and setting value later triggers recomposition with
                // the filled list.
                val systemProps =
                    produceState(
                        initialValue = emptyList<String>(),
                    ) {
                        value =
                            buildList {
                                add("Firmware: ${AndroidDeviceIDs.getInstance().firmwareVersion}")

                                add("Vendor Display: ${SystemPropertyReader.getDisplaySize()}")
                                // The second argument is passed as the fallback for the boolean
                                // read.
                                add("Boot completed: ${SystemPropertyReader.getBooleanProperty("sys.boot_completed", false)}")
                                // The second argument, -1, is passed as the fallback for the
                                // number read.
                                add("Uptime: ${SystemPropertyReader.getNumberProperty("sys.system_server.start_uptime", -1)}")

                                add("Build Product: ${SystemPropertyReader.getProperty("ro.build.product")}")
                                add("Product Model: ${SystemPropertyReader.getProperty("ro.product.model")}")

                                add("BootReason: ${AndroidDeviceIDs.getInstance().lazyProps.getBootReason()}")
                                add("MacAddress: ${AndroidDeviceIDs.getInstance().lazyProps.getMacAddress()}")
                                add("HardwareVersion: ${AndroidDeviceIDs.getInstance().lazyProps.getHardwareVersion()}")
                                // Vendor service details depend on the device model
                                if (AndroidDeviceIDs.isModelG7()) {
                                    // Each line opens its own connection, and use closes it after
                                    // the single read, even if the read throws. This branch
                                    // therefore opens three connections, two of them to
                                    // Sei800ServiceConnection.
                                    add("mtvRemote2Mac: ${PropertyServiceConnection(context).use { it.getValue() }}")
                                    add("cecVolumeCtrl: ${Sei800ServiceConnection(context).use { it.isCecVolumeControlEnabled() }}")
                                    add("TV: ${Sei800ServiceConnection(context).use { "${it.getName()} | ${it.getValue()} | ${it.getStatus()}" }}")
                                } else if (AndroidDeviceIDs.isModelG8C() || AndroidDeviceIDs.isModelG8V()) {
                                    // This connection is created first and is closed by use right
                                    // after its one read.
                                    val powerModeService = PowerModeServiceConnection(context)
                                    add("mtvRemote2Mac: ${powerModeService.use { it.getValue() }}")
                                }
                            }
                    }

                // Each entry becomes one StringText, in insertion order; while the list is still
                // empty, the column shows no lines.
                systemProps.value.forEach { prop ->
                    StringText(text = prop)
                }
            }
        }
}
