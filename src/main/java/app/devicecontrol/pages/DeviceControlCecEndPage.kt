/*
 * Renders the closing page of the CEC part of device control as one DeviceControlEntry. The title,
 * headline and body come from string resources, PageLabelA's image fills the background slot, and
 * the content holds a single finish button. Pressing that button is the page's only output: it
 * passes a "finish" DialogMessage to the dialog props' message channel and does not touch the
 * router scope itself.
 */
package app.devicecontrol.pages

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.dialog.DialogMessage
import app.dialog.DialogProps
import app.keyboard.Spacings
import app.navigation.ResourceIds
import app.ui.button.StyleCatalog
import app.ui.button.TaggedButton
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.tv.wizards.deviceControl.DeviceControlCECEndPageIntent

internal interface DeviceControlCecEndPage {

    /**
     * Holds the page's only composable entry point, so callers can use
     * DeviceControlCecEndPage.render(ctx, props).
     */
    companion object CecEndPageContent {

        @Composable
        public fun render(ctx: RouteScope<MainRouterIntent, DeviceControlCECEndPageIntent>, props: DialogProps<DeviceControlWizardModel>) {
            // The entry id is taken from the route location, so a location id of "cec" gives
            // "page__cec".
            DeviceControlEntry(
                id = "page__${ctx.location.id}",
                item = DeviceControlPageItem(
                    sectionTitle = stringResource(ResourceIds.deviceControlCecEndTitle),
                    pageHeadline = stringResource(ResourceIds.deviceControlCecEndBulletListHeadline),
                    text = stringResource(ResourceIds.deviceControlCecEndText)
                ),
                background = PageLabelA.lambda,
                content = {
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                        // Modifier.align overrides the Box's TopStart default, which pins the
                        // button row to the bottom-start corner.
                        Row(
                            modifier = Modifier.align(Alignment.BottomStart),
                            horizontalArrangement = Spacings.small,
                            verticalAlignment = Alignment.Top
                        ) {
                            // The "btnFinish" tag gives the button a fixed name that stays the
                            // same whatever the localized label text is.
                            StyleCatalog.TaggedButton(
                                text = stringResource(ResourceIds.deviceControlCecEndFinishButton),
                                tag = "btnFinish",
                                onClick = {
                                    props.message.onNext(DialogMessage("finish"))
                                }
                            )
                        }
                    }
                }
            )
        }
    }


}
