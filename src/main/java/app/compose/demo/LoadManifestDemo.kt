/*
 * Loads the client configuration once and shows three of its values as text. Content remembers a
 * logged configuration request and observes it with subscribeAsState. Every recomposition can
 * write the current request time to the debug log. The frame lists the request time, the home URL
 * and the theme ID. Every value reads through safe calls, so the text shows "null" until the first
 * emission and for any missing field.
 */
package app.compose.demo

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer as SpacerCompose
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.clientconfig.DcmRepositories
import androidx.compose.runtime.rxjava3.subscribeAsState
import app.demo4.DemoPageFrame
import app.lane.TextComposables
import app.monitoring.context.SystemMonitoringParameter
import app.rx.extensions.logOnEvents
import de.meldalio.util.log.Logger
import tv.theme.AppTheme

interface LoadManifestDemo {

    companion object LoadManifestScreen {
        @Composable
        fun Content() {
            // Remembering the observable keeps one request per composition instead of building a
            // new one on every recomposition.
            val backendRepo = remember {
                DcmRepositories.loadConfiguration(SystemMonitoringParameter()).logOnEvents(TAG)
            }
            // The initial value is null, so the screen can render before the configuration
            // arrives.
            val state = backendRepo.subscribeAsState(null)

            // debug log of the current request time
            val tag = TAG
            val output = Logger.output
            // The message is written only when an output is set and the logger level is DEBUG or
            // lower. It runs again on every recomposition, not just once per response.
            if (output != null && Logger.level <= Logger.Level.DEBUG) {
                output(tag, "state: ${state.value?.serviceData?.requestTime}", null, null, null)
            }

            DemoPageFrame {
                Column {
                    TextComposables.StringText("Manifest")
                    SpacerCompose(Modifier.height(16.dp))

                    TextComposables.ProvideTextStyle(
                        value = AppTheme.typography.body,
                    ) {
                        TextComposables.StringText("requestTime: ${state.value?.serviceData?.requestTime}")
                        SpacerCompose(Modifier.height(8.dp))
                        // The home URL uses this local, while the theme ID below reads the same
                        // path from state again.
                        val baseSettings = state.value?.data?.baseSettings
                        TextComposables.StringText("home-URL: ${baseSettings?.homeUrl}")
                        SpacerCompose(Modifier.height(8.dp))
                        TextComposables.StringText("themeId: ${state.value?.data?.baseSettings?.themeId}")
                    }
                }
            }
        }
    }
}
