/*
 * Builds a demo screen whose buttons run commands, compile packages and restart the app, then
 * append each result as text to a shared log shown at the bottom of the page. The Runtime buttons
 * create a fresh RuntimeUtils per click and log the toString of what its methods return. The AIDL
 * buttons pick a service client from the model flags in AndroidDeviceIDs, call it inside use, and
 * log its result or "unsupported". Every button that logs writes "start" first, so each result is
 * preceded by that marker line. The log renderer is 580.dp / 2, that is 290.dp, tall and full
 * width, with 12.sp text.
 */
package app.demo.system

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.coroutines.launchOnBackground
import app.demo4.DemoPageFrame
import app.hardware.AndroidDeviceIDs
import app.hardware.isModelG1
import app.hardware.isModelG6
import app.hardware.isModelG7
import app.hardware.isModelG8C
import app.hardware.isModelG8V
import app.keyboard.Spacings
import app.lane.ConsoleLog
import app.lane.TextComposables.StringText
import app.navigation.layer.LayerScope
import app.powermode.G1ServiceConnection as G1ServiceClient
import app.powermode.G6ServiceConnection as G6ServiceClient
import app.powermode.G7ServiceConnection as G7ServiceClient
import app.powermode.G8ServiceConnection as G8ServiceClient
import deeplink.restartApp
import app.ui.button.ButtonComponents
import app.ui.button.TaggedButton
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.app.dev.android.system.RuntimeUtilsDemoIntent

interface RuntimeUtilsDemo {
    companion object {
        /**
         * The route scope is read only for its location id, which keys the container below.
         */
        @Composable
        fun Content(ctx: RouteScope<MainRouterIntent, RuntimeUtilsDemoIntent>) {
            val layerScope = LayerScope.DEFAULT
            DemoPageFrame {
                // The key joins the demo name and the route location id with a double underscore,
                // so two locations of this demo give different keys.
                Container(layerScope, "${RuntimeUtilsDemo.demoName}__${ctx.location.id}") {
                    // remember keeps the same LogLines across recompositions, so lines from
                    // earlier clicks stay. All buttons write to this one instance and the renderer
                    // reads it.
                    val logs = remember { ConsoleLog.LogLines() }
                    // Read during composition so the click lambdas can capture it for packageName
                    // and restartApp.
                    val context = LocalContext.current
                    Column(verticalArrangement = Spacings.itemSpacing,
                        horizontalAlignment = Alignment.Start
                    ) {
                        StringText("Execute direct commands via Runtime")
                        Row(horizontalArrangement = Spacings.itemSpacing, verticalAlignment = Alignment.Top) {
                            ButtonComponents.TaggedButton(testTag = "btnEcho", text = "Echo") {
                                logs.addLine("start")
                                // Each click builds a new RuntimeUtils, so nothing from a previous
                                // run is reused.
                                logs.addLine(RuntimeUtils().run("echo Test").toString())
                            }

                            ButtonComponents.TaggedButton(testTag = "btnPing", text = "Ping") {
                                // -c 5 asks ping for five packets, so the run lasts until they are
                                // done. Both log lines are added from inside the
                                // launchOnBackground block, with "start" before the call and the
                                // result after it returns.
                                launchOnBackground {
                                    logs.addLine("start")
                                    logs.addLine(RuntimeUtils().run("ping -c 5 8.8.8.8").toString())
                                }
                            }
                            ButtonComponents.TaggedButton(testTag = "btnCompiler", text = "Compiler") {
                                launchOnBackground {
                                    logs.addLine("start")
                                    // The package compiled is the app's own, taken from the
                                    // captured context's packageName.
                                    logs.addLine(RuntimeUtils().compilePackage(context.packageName).toString())
                                }
                            }

                            ButtonComponents.TaggedButton(testTag = "btnBackgroundCompiler", text = "Background Compiler") {
                                logs.addLine("start")
                                logs.addLine(RuntimeUtils().backgroundCompilePackage().toString())
                            }

                            // Restart adds no log line. It only calls restartApp on the captured
                            // context from inside launchOnBackground.
                            ButtonComponents.TaggedButton(testTag = "btnRestart", text = "Restart") {
                                launchOnBackground {
                                    context.restartApp()
                                }
                            }
                        }

                        // This row calls per-model service clients instead of RuntimeUtils.
                        StringText("Execute AIDL commands")
                        Row(horizontalArrangement = Spacings.itemSpacing, verticalAlignment = Alignment.Top) {
                            ButtonComponents.TaggedButton(testTag = "btnAIDLCompiler", text = "Compiler Package") {
                                launchOnBackground {
                                    logs.addLine("start")
                                    logs.addLine(

                                        with(AndroidDeviceIDs) {
                                            // The first matching model flag wins. G8V and G8C
                                            // share the G8 client, and a device matching no flag
                                            // reaches else.
                                            when {
                                                // use closes the client when its block ends, even if
                                                // compilePackage throws, so every click opens and
                                                // releases its own client.
                                                isModelG1 -> G1ServiceClient(context).use {
                                                    it.compilePackage(context.packageName)
                                                }
                                                isModelG6 -> G6ServiceClient(context).use {
                                                    it.compilePackage(context.packageName)
                                                }
                                                isModelG7 -> G7ServiceClient(context).use {
                                                    it.compilePackage(context.packageName)
                                                }
                                                isModelG8V || isModelG8C -> G8ServiceClient(context).use {
                                                    it.compilePackage(context.packageName)
                                                }
                                                else -> null
                                            }
                                        } ?: "unsupported"

                                    )
                                }
                            }

                            ButtonComponents.TaggedButton(testTag = "btnAIDLCompilerBg", text = "Background Compiler") {
                                launchOnBackground {
                                    logs.addLine("start")
                                    logs.addLine(

                                        with(AndroidDeviceIDs) {
                                            // Only G1 and G7 have a branch here, so G6, G8V and
                                            // G8C devices also log "unsupported" for the
                                            // background compile.
                                            when {
                                                isModelG1 -> G1ServiceClient(context).use {
                                                    it.backgroundCompile()
                                                }
                                                isModelG7 -> G7ServiceClient(context).use {
                                                    it.backgroundCompile()
                                                }
                                                else -> null
                                            }
                                        } ?: "unsupported"

                                    )
                                }
                            }

                        }


                    }

                    // render logs
                    ConsoleLog.renderer(
                        Modifier.align(Alignment.BottomCenter).height(580.dp / 2).fillMaxWidth(),
                        logs,
                        12.sp
                    )
                }
            }
        }
    }
}
