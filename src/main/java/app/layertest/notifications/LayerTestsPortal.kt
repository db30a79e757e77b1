/*
 * Adds five layer test pages to the demo portal registry. Each page is listed under the LayerTests
 * topic, uses the secondary navigation holder, and is matched by its own intent class. Four pages
 * are drawn by calling a content function on their companion object. The diagnostics page instead
 * receives the route scope directly. The wizard and option panel registrations are passed to the
 * base module constructor.
 */
package app.layertest.notifications

import app.base.BaseModule
import app.demo4.DemoPortal.DemoPortalRegistry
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
    /**
     * Suspending, so it can only be called from a coroutine.
     */
    override suspend fun register() {

        // Every call below goes through the shared DemoPortalRegistry object.
        DemoPortalRegistry.let { registry ->

            val backgroundTestQualifier = arrayOf(DemoPortalTopics.LayerTests)
            // Each page gets its own array even though the contents are the same, so changing one
            // array's topics does not touch the others.
            val dialogTestQualifier = arrayOf(DemoPortalTopics.LayerTests)
            val notificationTestQualifier = arrayOf(DemoPortalTopics.LayerTests)
            val diagnosticsTestQualifier = arrayOf(DemoPortalTopics.LayerTests)
            val rootTestQualifier = arrayOf(DemoPortalTopics.LayerTests)

            // Pages reached through LayerBackgroundTestIntent are drawn by BackgroundTests.
            registry.register(
                name = "Background Tests",
                topics = backgroundTestQualifier,
                routerState = NavigationHolders.secondaryHolder,
                typ = LayerBackgroundTestIntent::class) {
                // The with block makes BackgroundTests the receiver, so its Content is found and
                // called on it.
                with(BackgroundTests) {
                    Content()
                }
            }

            registry.register(
                name = "Dialog Tests",
                topics = dialogTestQualifier,
                routerState = NavigationHolders.secondaryHolder,
                typ = LayerDialogTestIntent::class) {
                with(LayerDialogDemo) {
                    Content()
                }
            }

            registry.register(
                name = "Notification Tests",
                topics = notificationTestQualifier,
                routerState = NavigationHolders.secondaryHolder,
                typ = LayerNotificationTestIntent::class) {
                // NotificationTests exposes a lower-case content function, unlike the other pages.
                with(NotificationTests) {
                    content()
                }
            }

            registry.register(
                name = "Diagnostics Tests",
                topics = diagnosticsTestQualifier,
                routerState = NavigationHolders.secondaryHolder,
                typ = LayerDiagnosticsTestIntent::class) {
                // Here this is the route scope typed with LayerDiagnosticsTestIntent, which is
                // what show needs as its parameter.
                DiagnosticsTestScreen.DiagnosticsScreenContent.show(this)
            }

            registry.register(
                name = "Root Layer Tests",
                topics = rootTestQualifier,
                routerState = NavigationHolders.secondaryHolder,
                typ = LayerRootTestIntent::class) {
                // Pages reached through LayerRootTestIntent are drawn by RootLayerTests with it as
                // receiver.
                with(RootLayerTests) {
                    Content()
                }
            }
        }
    }
}
