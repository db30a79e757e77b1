/*
 * Builds the Accedo Updater demo page as a chain of composable lambdas held as fixed companion
 * values. The route entry renders DemoListRegistry.Content, which frames appUpdateContent, which
 * in turn places accedoUpdaterInfo in a container tagged "appUpdate". The info block shows a
 * caption and one button that starts the updater's setup wizard activity through an explicit
 * intent.
 */
package demo.deeplink

import android.content.ComponentName
import android.content.Intent
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.LocalContext
import app.keyboard.Spacings
import app.navigation.layer.ContainerScope
import app.navigation.layer.LayerScope
import app.ui.button.ButtonComponents
import app.ui.button.PrimaryButton
import app.lane.TextComposables
import androidx.compose.foundation.layout.BoxScope as DemoPageFrameScope
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.context.AppPackages
import de.meldalio.app.dev.android.deeplink.AccedoUpdaterDemoIntent

internal interface AccedoUpdaterDemos {
    companion object {
        /**
         * The route scope receiver is never read, so every visit renders the same DemoListRegistry
         * page.
         */
        val accedoUpdaterItem: @Composable RouteScope<MainRouterIntent, AccedoUpdaterDemoIntent>.() -> Unit =
            { DemoListRegistry.Content() }

        val accedoUpdaterInfo: @Composable ContainerScope.() -> Unit = {
            Column(
                verticalArrangement = Spacings.small,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                TextComposables.StringText(
                    "Try out the Accedo Updater App"
                )
                // Read here during composition because composition locals cannot be read inside
                // the non-composable click lambda below.
                val context = LocalContext.current
                ButtonComponents.PrimaryButton(
                    t = "Accedo Updater",
                    tag = "accedoUpdate",
                    enabled = true,
                ) {
                    // Launches the updater's setup wizard directly by component name
                    Intent()
                        .setComponent(
                            ComponentName.unflattenFromString(
                                "${AppPackages.AccedoUpdater.packageName}/tv.accedo.paytv.updater.setupwizard.SetupWizardActivity"
                            )
                        ).let {
                            // A null options bundle means the activity starts with default launch
                            // options.
                            context.startActivity(it, null)
                        }
                }

            }
        }
        /**
         * The receiver is BoxScope under the import alias DemoPageFrameScope, matching the content
         * slot DemoListRegistry passes this lambda into.
         */
        val appUpdateContent: @Composable DemoPageFrameScope.() -> Unit = {
            LayerScope.Container(
                tag = "appUpdate",
                content = accedoUpdaterInfo
            )
        }
    }
}
