/*
 * Draws a demo page whose buttons start, stop, call and remember a local bound service, and writes
 * the service's greetings to an on-screen console. A one-off call builds a fresh connection
 * factory and reads a greeting inside use within a coroutine. Remembering instead keeps a
 * connection tied to composition while a toggle is on. Both paths cast the binder to the service's
 * own binder type to reach the service object. One remembered log object is shared by every button
 * and by the console renderer.
 */
package app.service

import android.content.Intent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.runtime.rememberServiceConnection
import f7.ServiceConnectionFactory
import app.demo4.DemoPageFrame
import app.keyboard.Spacings
import app.lane.ConsoleLog
import app.lane.TextComposables.StringText
import app.service.DemoService as TestService
import app.navigation.layer.LayerScope
import app.ui.button.StyleCatalog
import app.ui.button.TaggedButton
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.app.dev.android.service.TestServiceDemoIntent
import kotlinx.coroutines.launch

interface TestServiceDemo {
    companion object {

        @Composable
        fun Content(ctx: RouteScope<MainRouterIntent, TestServiceDemoIntent>) {
            DemoPageFrame {
                // The key joins the tag and the route location id, for example "TestServiceDemo__"
                // followed by the id, so each location gets its own container.
                LayerScope.Container(TestServiceDemo.TAG + "__" + ctx.location.id) {
                    // Remembered inside the container, so log lines survive recomposition but are
                    // not shared across containers with different keys.
                    val logLines = remember { ConsoleLog.LogLines() }

                    Column(
                        verticalArrangement = Spacings.small,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        val context = LocalContext.current
                        // While this is true, the remember branch below is part of composition;
                        // flipping it adds or removes that branch.
                        val isRemembering = remember { mutableStateOf(false) }
                        val scope = rememberCoroutineScope()

                        StringText("Execute and call local services")
                        val childSpacings = Spacings.small

                        Row(
                            horizontalArrangement = childSpacings,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // start the service
                            StyleCatalog.TaggedButton(tag = "btnStart", text = "Start Service") {
                                // An explicit intent naming the aliased DemoService class, so only
                                // that service is started.
                                context.startService(Intent(context, TestService::class.java))
                            }

                            // stop the service
                            StyleCatalog.TaggedButton(tag = "btnStop", text = "Stop Service") {
                                context.stopService(Intent(context, TestService::class.java))
                            }

                            // open a connection and send a request, use
                            // the connection only 1 time
                            StyleCatalog.TaggedButton(tag = "btnCall", text = "Call Service") {
                                logLines.addLine("start")
                                // A new factory is built on every click. The lambda casts the
                                // binder, so a binder of another type would throw
                                // ClassCastException.
                                val serviceConnection = ServiceConnectionFactory(
                                    context,
                                    Intent(context, TestService::class.java)
                                ) { service -> (service as TestService.ServiceBinder).service }

                                // The coroutine runs in the composition's scope and is cancelled
                                // if this content leaves composition.
                                scope.launch {
                                    // The greeting is read inside use and its returned text is
                                    // appended as a log line.
                                    logLines.addLine(serviceConnection.use { it.nextGreeting() })
                                }
                            }

                            // toggle whether the service connection is remembered
                            StyleCatalog.TaggedButton(tag = "btnRemember", text = "Remember Service") {
                                isRemembering.value = !isRemembering.value
                            }

                            // The connection is remembered only while this branch is composed;
                            // toggling off removes it from composition along with its remembered
                            // state.
                            if (isRemembering.value) {
                                val rememberedService = rememberServiceConnection(
                                    Intent(context, TestService::class.java)
                                ) {
                                    (it as TestService.ServiceBinder).service
                                }.value

                                // The value stays null until the connection has delivered the
                                // service, so nothing is logged before then.
                                if (rememberedService != null)
                                    // Keyed on Unit, the effect runs once each time this branch
                                    // enters composition, so one greeting is logged per toggle-on
                                    // rather than per recomposition.
                                    DisposableEffect(Unit) {
                                        logLines.addLine("remember ${rememberedService.nextGreeting()}")
                                        onDispose { }
                                    }
                            }
                        }
                    }

                    // Pinned to the bottom start at full width, with a height of 580.dp / 2, which
                    // is 290dp.
                    ConsoleLog.renderLines(
                        modifier = Modifier
                            .align(Alignment.BottomStart)
                            .height(580.dp / 2)
                            .fillMaxWidth(),
                        data = logLines,
                        fontSize = 12.sp
                    )
                }
            }
        }
    }
}
