/*
 * Builds a demo screen whose two buttons repeatedly refresh the SAM token cache and reload the DCM
 * configuration manifest. The route item hands its RouteScope to DemoPageScreens.renderPage, and
 * the content lambda renders a column with a label and two TaggedButtons. Each button's onClick is
 * a singleton function object whose invoke launches a suspend loop through launchOnMain. Each pass
 * of that loop passes the current MetaInfoVersion counter to the cache and then waits. The two
 * lambda properties wrap the objects' render functions so they can be handed out as composable
 * content with a receiver.
 */
package app.compose.demo

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import app.coroutines.launchOnMain
import app.keyboard.Spacings
import app.lane.TextComposables.StringText
import app.navigation.layer.ContainerScope
import app.ui.button.StyleCatalog
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.backend.DatasourceReloadDemoIntent
import de.meldalio.tv.configuration.backend.ServiceClientCacheConfiguration
import de.meldalio.tv.sam3.backend.ServiceClientCacheSam
import kotlinx.coroutines.delay
import meta.info.cache.MetaInfoVersion

internal object DatasourceReloadSingletons {

    object DatasourceReloadItem {
        @Composable
        fun render(routeScope: RouteScope<MainRouterIntent, DatasourceReloadDemoIntent>) {
            DemoPageScreens.renderPage(routeScope)
        }
    }

    /**
     * Receiver-style wrapper, so callers can supply this as route content where a RouteScope
     * receiver is expected.
     */
    val datasourceReloadItem: @Composable RouteScope<MainRouterIntent, DatasourceReloadDemoIntent>.() -> Unit = {
        DatasourceReloadItem.render(this)
    }

    object DatasourceReloadContent {
        @Composable
        fun render(container: ContainerScope) {
            Column(
                verticalArrangement = Spacings.SmallSpacer,
                horizontalAlignment = Alignment.Start
            ) {
                // The label's five seconds matches the 5000 ms delay in both loops.
                StringText(
                    "Reload data or tokens every 5 seconds",
                )
                TaggedButton(
                    styles = StyleCatalog.STYLES,
                    tag = "but1_1",
                    text = "SAM - update tokens",
                    onClick = UpdateSamTokensAction
                )
                TaggedButton(
                    styles = StyleCatalog.STYLES,
                    tag = "but1_2",
                    text = "DCM - update manifest",
                    onClick = UpdateDcmManifestAction
                )
            }
        }

        /**
         * Declared as an object implementing () -> Unit so the same instance can be passed
         * directly as onClick; every invoke calls launchOnMain again and starts another loop.
         */
        object UpdateSamTokensAction : () -> Unit {
            override fun invoke() {
                launchOnMain {
                    UpdateSamTokensJob()
                }
            }

            // Refreshes the SAM tokens 11 times, 5 seconds apart.
            suspend fun UpdateSamTokensJob() {
                (0..10).forEach {
                    // The counter is read again on each pass, so every refresh gets the value
                    // current at that moment rather than the one at the tap.
                    ServiceClientCacheSam.refresh(
                        ServiceClientCacheSam.UpdateReason.Token,
                        MetaInfoVersion.factory.counter
                    )
                    // The wait also follows the last call, so one run lasts about 11 × 5000 ms =
                    // 55 seconds.
                    delay(5000)
                }
            }
        }

        object UpdateDcmManifestAction : () -> Unit {
            override fun invoke() {
                launchOnMain {
                    UpdateDcmManifestJob()
                }
            }

            // Reloads the DCM manifest 11 times, 5 seconds apart.
            suspend fun UpdateDcmManifestJob() {
                (0..10).forEach {
                    // Same shape as the SAM loop, but goes through update with the DcmBootstrap
                    // reason.
                    ServiceClientCacheConfiguration.update(
                        ServiceClientCacheConfiguration.UpdateReason.DcmBootstrap,
                        MetaInfoVersion.factory.counter
                    )
                    delay(5000)
                }
            }
        }
    }

    /**
     * Wraps render with a ContainerScope receiver; the scope is forwarded but the body does not
     * read it.
     */
    val datasourceReloadContent: @Composable ContainerScope.() -> Unit = {
        DatasourceReloadContent.render(this)
    }
}
