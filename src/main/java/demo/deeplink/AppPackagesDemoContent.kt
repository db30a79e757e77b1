/*
 * Shows a demo screen with one button that writes a manifest-style list of app package names to
 * the log, and a route entry that renders EventClock.Content. containerLambda hands its scope to
 * GenerateListScreen, and that screen's button runs LogPackageListAction directly in the click.
 * The action reads AppPackages.entries and the Logger settings each time it runs and keeps no
 * state of its own.
 */
package demo.deeplink

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.navigation.layer.ContainerScope
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.context.AppPackages
import de.meldalio.app.dev.android.deeplink.AppPackagesDemoIntent
import de.meldalio.util.log.Logger
import app.ui.button.ButtonComponents as Buttons
import app.ui.button.Primary
import app.lane.TextComposables.StringText as Text
import demo.deeplink.AppPackagesRegistry as EventClock
import app.keyboard.Spacings

object AppPackagesDemoContent {
    val containerLambda: @Composable ContainerScope.() -> Unit = {
        GenerateListScreen.generateListContent(this)
    }

    object GenerateListScreen {
        @Composable
        fun generateListContent(it: ContainerScope) {
            Column(
                modifier = Modifier,
                verticalArrangement = Spacings.medium,
                horizontalAlignment = Alignment.Start,
            ) {
                Text("Generate list of all AppPackages")
                Buttons.Primary(tag = "generateList", label = "generate list", fullWidth = true) {
                    LogPackageListAction()
                }
            }
        }

        // Logs a <package> manifest entry for every non-blank package name of all known apps.
        object LogPackageListAction {
            /**
             * Takes three names from each AppPackages entry, drops the blank ones and wraps each
             * name in a package element. For example, two entries where one has a blank
             * alternative name give five elements before duplicates are removed.
             */
            operator fun invoke() {
                val list = buildList {
                    for (version in AppPackages.entries) {
                        addAll(listOf(version.packageName, version.alternativePackageName, version.fallbackPackageName))
                    }
                }
                    .filter(String::isNotBlank)
                    .map {
                        """<package android:name="$it" />"""
                    }
                val query = buildList {
                    add("Start -->")
                    // Calling distinct before sorted removes repeats when entries share a name and
                    // gives a stable order. The Start and End markers enclose the block inside the
                    // joined message.
                    addAll(list.distinct().sorted())
                    add("<-- End")
                }
                val tag = EventClock.TAG
                val logFunction = Logger.logFunction
                // The list is logged only when a log function is set and the minimum level lets
                // DEBUG through; otherwise it is built and then dropped. All lines go out as one
                // message joined with newlines, and the three trailing arguments are null.
                if (logFunction != null && Logger.minLevel <= Logger.Level.DEBUG) {
                    logFunction(tag, query.joinToString("\n"), null, null, null)
                }
            }
        }
    }

    val appPackagesDemoItemLambda: @Composable RouteScope<MainRouterIntent, AppPackagesDemoIntent>.() -> Unit = {
        EventClock.Content(this)
    }
}
