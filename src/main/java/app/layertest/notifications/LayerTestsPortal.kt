package app.layertest.notifications

import app.base.BaseModule
import app.demo4.DemoPortalRegistry
import app.navigation.NavigationHolders
import demo.optionpanel.OptionPanelTestsRegistration
import wizard.WizardTestsRegistrar
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.layertest.LayerBackgroundTestIntent
import de.meldalio.app.dev.layertest.LayerDialogTestIntent
import de.meldalio.app.dev.layertest.LayerDiagnosticsTestIntent
import de.meldalio.app.dev.layertest.LayerNotificationTestIntent
import de.meldalio.app.dev.layertest.LayerRootTestIntent

/**
 * Registers the layer test screens in the demo portal.
 */
class LayerTestsPortal : BaseModule(
    WizardTestsRegistrar(),
    OptionPanelTestsRegistration(),
) {
    override suspend fun register() {

        DemoPortalRegistry.let { registry ->

            val backgroundTestQualifier = arrayOf(DemoPortalTopics.LayerTests)
            // Every entry is filed under the same LayerTests topic, but each gets its own array,
            // so no entry shares another's array.
            val dialogTestQualifier = arrayOf(DemoPortalTopics.LayerTests)
            val notificationTestQualifier = arrayOf(DemoPortalTopics.LayerTests)
            val diagnosticsTestQualifier = arrayOf(DemoPortalTopics.LayerTests)
            val rootTestQualifier = arrayOf(DemoPortalTopics.LayerTests)

            // All five entries open in the secondary holder, and each is keyed by its own intent
            // class.
            registry.registerItem(
                name = "Background Tests",
                topic = backgroundTestQualifier,
                holder = NavigationHolders.secondaryHolder,
                intent = LayerBackgroundTestIntent::class,
            ) {
                // with puts the screen object in scope, so Content() resolves with it and the
                // route scope as receivers.
                with(BackgroundTests) {
                    Content()
                }
            }

            registry.registerItem(
                name = "Dialog Tests",
                topic = dialogTestQualifier,
                holder = NavigationHolders.secondaryHolder,
                intent = LayerDialogTestIntent::class,
            ) {
                with(LayerDialogDemo) {
                    Content()
                }
            }

            registry.registerItem(
                name = "Notification Tests",
                topic = notificationTestQualifier,
                holder = NavigationHolders.secondaryHolder,
                intent = LayerNotificationTestIntent::class,
            ) {
                with(NotificationTests) {
                    // NotificationTests exposes a lowercase content(), unlike the other screens.
                    content()
                }
            }

            registry.registerItem(
                name = "Diagnostics Tests",
                topic = diagnosticsTestQualifier,
                holder = NavigationHolders.secondaryHolder,
                intent = LayerDiagnosticsTestIntent::class,
            ) {
                // This screen takes the route scope as an explicit argument instead of through
                // with.
                DiagnosticsTestScreen.DiagnosticsScreenContent.show(this)
            }

            registry.registerItem(
                name = "Root Layer Tests",
                topic = rootTestQualifier,
                holder = NavigationHolders.secondaryHolder,
                intent = LayerRootTestIntent::class,
            ) {
                with(RootLayerTests) {
                    Content()
                }
            }
        }
    }
}
