/*
 * Builds a demo page whose buttons trigger consent-management actions straight from their click
 * handlers. Four buttons open the banner or the preference center for one of two vendor lists,
 * using deep-link extensions on the Android Context. Two buttons run user-data service Rx chains
 * that are logged, limited to one item and then discarded. The last button asks
 * ServiceClientCacheCMP for a cache update. render is reached only through
 * CMPIntegrationDemoHolder's route content and keeps no state between compositions.
 */
package app.compose.demo

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.cmp.cache.createCache
import app.cmp.cache.loadEmptyOnError
import deeplink.openCmpBanner
import deeplink.openCmpPreferenceCenter
import app.demo4.DemoPageFrame
import app.lane.TextComposables.StringText
import meta.info.cache.MetaInfoVersion
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.layer.LayerScope as ContainerLayer
import app.rx.extensions.logOnEvents as withLogging
import app.ui.button.StyleCatalog
import app.ui.button.TaggedButton
import app.userdata.UserDataRepository
import compose.router.RouteScope
import compose.router.path
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.app.dev.backend.CMPIntegrationDemoIntent
import de.meldalio.cmp.CMPVendorList
import de.meldalio.tv.cmp.backend.ServiceClientCacheCMP

/**
 * Demo portal screen for testing CMP (Consent Management Platform) integration.
 *
 * For each of the two VendorLists (VendorListFtv, VendorListVoD) it offers buttons to:
 *
 * - Show Banner: Display the CMP consent management banner
 * - Show Preference Center: Display the CMP preference center for detailed consent management
 * - Get LanmeTra: Fetch and log CMP settings from the backend
 *
 * A further button updates the LanmeTra cache.
 */
interface CMPIntegrationDemoScreen {

    /**
     * The companion holds render and is the receiver for the TAG extension property, so
     * CMPIntegrationDemoScreen.TAG resolves without an instance.
     */
    companion object {

        @Composable
        fun render(ctx: RouteScope<MainRouterIntent, CMPIntegrationDemoIntent>) {
            // The Context is read once per composition and captured by the click lambdas below,
            // because those lambdas run outside composition and need it to open the banner and
            // preference center.
            val context = LocalContext.current
            DemoPageFrame {
                // The tag joins TAG and the route path with a double underscore, so a path p
                // yields "CMPIntegrationDemo__p" and each route location gets its own container
                // tag.
                ContainerLayer.Container(tag = TAG + "__" + ctx.location.path) {
                    Column(modifier = Modifier.fillContainer()) {
                        StringText("Test CMP Framework")
                        Spacer(Modifier.height(16.dp))
                        // The first pair of buttons targets VendorListFtv and the second pair
                        // targets VendorListVoD, and each button carries its own tag string.
                        StyleCatalog.TaggedButton(tag = "btnShowBannerVL1", text = "Show Banner (VL 1)") {
                            context.openCmpBanner(CMPVendorList.VendorListFtv)
                        }
                        Spacer(Modifier.height(16.dp))
                        StyleCatalog.TaggedButton(tag = "btnShowPreferenceCenterVL1", text = "Show Pref-Center (VL 1)") {
                            context.openCmpPreferenceCenter(CMPVendorList.VendorListFtv)
                        }
                        Spacer(Modifier.height(16.dp))
                        StyleCatalog.TaggedButton(tag = "btnShowBannerVL2", text = "Show Banner (VL 2)") {
                            context.openCmpBanner(CMPVendorList.VendorListVoD)
                        }
                        Spacer(Modifier.height(16.dp))
                        StyleCatalog.TaggedButton(tag = "btnShowPreferenceCenterVL2", text = "Show Pref-Center (VL 2)") {
                            context.openCmpPreferenceCenter(CMPVendorList.VendorListVoD)
                        }
                        Spacer(Modifier.height(16.dp))
                        // Each click builds a fresh SystemMonitoringParameter and starts a new
                        // chain. take(1) ends the subscription after the first emitted item, and
                        // because subscribe() gets no callbacks, that value shows up only through
                        // the logging operator tagged with TAG.
                        StyleCatalog.TaggedButton(tag = "btnGetCMPSettingsVL1", text = "Get LanmeTra (VL 1)") {
                            UserDataRepository.service()
                                .createCache(SystemMonitoringParameter())
                                .withLogging(CMPIntegrationDemoScreen.TAG)
                                .take(1L)
                                .subscribe()
                        }
                        Spacer(Modifier.height(16.dp))
                        StyleCatalog.TaggedButton(tag = "btnGetCMPSettingsVL2", text = "Get LanmeTra (VL 2)") {
                            // This is the same chain as the previous button, except that
                            // loadEmptyOnError replaces createCache.
                            UserDataRepository.service()
                                .loadEmptyOnError(SystemMonitoringParameter())
                                .withLogging(CMPIntegrationDemoScreen.TAG)
                                .take(1L)
                                .subscribe()
                        }
                        Spacer(Modifier.height(16.dp))
                        StyleCatalog.TaggedButton(tag = "btnGetUpdateLanmeTraCache", text = "Update LanmeTraCache") {
                            // Requests a cache update with reason ResetLanmeTra, passing the
                            // current MetaInfoVersion counter as fromVersion.
                            ServiceClientCacheCMP.updateCache(
                                reason = ServiceClientCacheCMP.UpdateReason.ResetLanmeTra,
                                fromVersion = MetaInfoVersion.factory.counter
                            )
                        }
                    }
                }
            }
        }
    }
}
