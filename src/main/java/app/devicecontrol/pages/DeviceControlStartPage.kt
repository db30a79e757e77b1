/*
 * Draws the first page of the device-control wizard. Content fills DeviceControlEntry with the
 * start-page title, headline and text from string resources and uses the PageLabelB background.
 * Its slot holds a single button at the bottom-left of a full-width box. Unlike the end page, this
 * page moves the flow on through the route history rather than by posting a message on
 * props.message.
 */
package app.devicecontrol.pages

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.dialog.DialogProps
import app.navigation.ResourceIds
import app.ui.button.StyleCatalog
import app.ui.button.TaggedButton
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.tv.wizards.deviceControl.DeviceControlStartPageIntent
import de.meldalio.app.tv.wizards.deviceControl.DeviceControlTestPageIntent

interface DeviceControlStartPage {

    companion object {

        @Composable
        fun Content(ctx: RouteScope<MainRouterIntent, DeviceControlStartPageIntent>, props: DialogProps<DeviceControlWizardModel>) {
            // The id has the same "page__" prefix as on the end page, so the two pages differ only
            // by location id.
            DeviceControlEntry(
                id = "page__${ctx.location.id}",
                item = DeviceControlPageItem(
                    sectionTitle = stringResource(id = ResourceIds.device_control_start_section_title),
                    pageHeadline = stringResource(id = ResourceIds.device_control_start_headline),
                    text = stringResource(id = ResourceIds.device_control_start_text),
                ),
                background = PageLabelB.lambda,
            ) {
                Box(
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    // Each click builds a new DeviceControlTestPageIntent and passes it to
                    // ctx.history.startIntentAsync, so repeated clicks each hand over a separate
                    // intent.
                    StyleCatalog.TaggedButton(
                        modifier = Modifier.align(Alignment.BottomStart),
                        tag = "btnStart",
                        text = stringResource(id = ResourceIds.device_control_start_button_start),
                        onClick = {
                            ctx.history.startIntentAsync(DeviceControlTestPageIntent())
                        },
                    )
                }
            }
        }
    }
}
