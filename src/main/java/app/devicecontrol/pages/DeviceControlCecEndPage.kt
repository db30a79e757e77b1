package app.devicecontrol.pages

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.dialog.DialogMessageKind
import app.dialog.DialogProps
import app.keyboard.buttonRowArrangement
import app.navigation.ResourceIds
import app.ui.button.StyleCatalog
import app.ui.button.secondaryButton
import compose.router.RouteScope
import de.meldalio.app.tv.wizards.deviceControl.DeviceControlCECEndPageIntent
import u0.stringResource

internal interface DeviceControlCecEndPage {

    companion object CecEndPageContent {

        @Composable
        public fun render(ctx: RouteScope<Any?, DeviceControlCECEndPageIntent?>, props: DialogProps<ListProps>) {
            // The name is derived from the route's location, e.g. location "cecEnd" gives
            // "page__cecEnd", so each route gets a distinct name.
            DeviceControlTemplate(
                name = "page__${ctx.location.name}",
                item = DeviceControlPageItem(
                    title = stringResource(ResourceIds.deviceControlCecEndTitle),
                    bulletListHeadlineText = stringResource(ResourceIds.deviceControlCecEndBulletListHeadline),
                    text = stringResource(ResourceIds.deviceControlCecEndText)
                ),
                content = PageLabelA.lambda,
                actions = {
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = W.Alignment.o()) {
                        // The row sits inside a full-size Box, so the buttons are placed against
                        // the whole actions area, not the row's own width.
                        Row(
                            modifier = Modifier.align(W.Alignment.d()),
                            horizontalArrangement = buttonRowArrangement(),
                            verticalAlignment = W.Alignment.l()
                        ) {
                            // This is the only action. A click dispatches a "finish" dialog
                            // message rather than navigating, so whoever handles props.dispatcher
                            // decides what finishing does.
                            StyleCatalog.secondaryButton(
                                label = stringResource(ResourceIds.deviceControlCecEndFinishButton),
                                key = "btnFinish",
                                onClick = {
                                    props.dispatcher.dispatch(DialogMessageKind("finish"))
                                }
                            )
                        }
                    }
                }
            )
        }
    }


}
