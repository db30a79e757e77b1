/*
 * Draws the closing page of the device-control wizard and offers two ways to leave it. Content
 * passes the end-page title, headline and body text from string resources, plus the PageLabelD
 * background, to DeviceControlEntry. In its slot it places a row of two buttons at the
 * bottom-left. Finish posts a "finish" DialogMessage on props.message at once. Setup first
 * launches the RemoteControlSetup package and then posts the same message one second later from a
 * coroutine.
 */
package app.devicecontrol.pages

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import app.dialog.DialogMessage
import app.dialog.DialogProps
import app.navigation.ResourceIds
import app.ui.button.StyleCatalog
import app.ui.button.TaggedButton
import app.keyboard.Spacings
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.context.AppPackages
import de.meldalio.app.tv.wizards.deviceControl.DeviceControlDASEndPageIntent
import deeplink.launchPackage
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.seconds

interface DeviceControlDASEndPage {

    companion object {

        @Composable
        fun Content(ctx: RouteScope<MainRouterIntent, DeviceControlDASEndPageIntent>, props: DialogProps<DeviceControlWizardModel>) {
            // The id joins the route location's id to a fixed prefix, so a location id of "x"
            // gives "page__x".
            DeviceControlEntry(
                id = "page__${ctx.location.id}",
                item = DeviceControlPageItem(
                    sectionTitle = stringResource(id = ResourceIds.device_control_end_section_title),
                    pageHeadline = stringResource(id = ResourceIds.device_control_end_headline),
                    text = stringResource(id = ResourceIds.device_control_end_text),
                ),
                background = PageLabelD.lambda,
            ) {
                Box(
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    // Spacings.small sets the gap between the two buttons, and the alignment pins
                    // the row to the box's bottom-left corner.
                    Row(
                        modifier = Modifier.align(Alignment.BottomStart),
                        horizontalArrangement = Spacings.small,
                    ) {
                        StyleCatalog.TaggedButton(
                            tag = "btnFinish",
                            text = stringResource(id = ResourceIds.device_control_end_button_finish),
                            onClick = {
                                props.message.onNext(DialogMessage(message = "finish"))
                            },
                        )
                        // The context and the scope are read here during composition because
                        // onClick lambdas are not composable and cannot read LocalContext
                        // themselves.
                        val context = LocalContext.current
                        val scope = rememberCoroutineScope()

                        StyleCatalog.TaggedButton(
                            tag = "btnSetup",
                            text = stringResource(id = ResourceIds.device_control_end_button_setup),
                            onClick = {
                                context.launchPackage(AppPackages.RemoteControlSetup)
                                // Close the wizard shortly after the setup app was started
                                scope.launch {
                                    // The scope belongs to this composition, so if the page leaves
                                    // composition within the second, the coroutine is cancelled
                                    // and no finish message is sent.
                                    delay(1.seconds)
                                    props.message.onNext(DialogMessage(message = "finish"))
                                }
                            },
                        )
                    }
                }
            }
        }
    }
}
