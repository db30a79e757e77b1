/*
 * Draws a page background image with three columns of buttons at the bottom start that change its
 * behavior, focus state and image. Three remembered states hold the current choices; a click
 * writes one of them, and recomposition passes the new values into
 * PageBackgrounds.BackgroundImage. The buttons sit inside a layer container whose id combines TAG
 * and the intent id. Each button gets a sequential "btnN" test tag from a shared counter.
 */
package ixdadex

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.background2.BackgroundImage
import app.background2.PageBackgrounds
import app.ui.button.ButtonComponents
import app.ui.button.TaggedButton
import common.R as CommonR
import compose.router.RouteScope
import app.navigation.layer.LayerScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.ui.Global.PageFocusState
import de.meldalio.android.compose.ui.background.Behavior
import de.meldalio.app.dev.uidesign.backgrounds.IxdaDexIntent
import app.demo4.DemoPageFrame
import demoportal.R as DemoPortalR
import app.lane.TVImage
import app.keyboard.Spacings
import tv.theme.AppTheme

/**
 * Holds only the companion object, which also carries the TAG extension.
 */
interface IxdaDexScreen {

    companion object {

        @Composable
        fun renderDemoScreen(ctx: RouteScope<MainRouterIntent, IxdaDexIntent>) {
            // The list is rebuilt on each composition, but the remembered image state keeps
            // whichever entry was picked.
            val images = listOf(
                TVImage.resourceUrl(DemoPortalR.drawable.page_bg_0_330_330_330),
                TVImage.resourceUrl(DemoPortalR.drawable.page_bg_1_337_471_350),
                TVImage.resourceUrl(DemoPortalR.drawable.page_bg_2_278_168_302),
                TVImage.resourceUrl(CommonR.drawable.teaser_01)
            )
            // This plain counter restarts at 0 on every composition, but it only advances inside
            // remember initializers, which run once per button. So the tags are numbered in layout
            // order: behavior buttons first, then focus buttons, then image buttons. For example,
            // with 3 Behavior entries, the first focus button gets "btn3".
            var clickCount = 0
            val focusState = remember { mutableStateOf(PageFocusState.AboveStage) }
            val behaviorState = remember { mutableStateOf(Behavior.StageNoAction) }
            // The list always has four entries, so first() has an element to return.
            val imageUrl = remember { mutableStateOf(images.first()) }

            // Scrolling is off, so the background and the bottom-aligned buttons stay fixed on the
            // page.
            DemoPageFrame(scrollable = false) {
                // Composed before the container, so the buttons come after the background in the
                // frame.
                PageBackgrounds.BackgroundImage(
                    behavior = behaviorState.value,
                    url = imageUrl.value,
                    focusState = focusState.value
                )

                // Prefixing the intent id gives each opened instance its own id, e.g.
                // "IxdaDex__" plus the id.
                LayerScope.Container(
                    id = TAG + "__" + ctx.intent.id,
                    focusRequester = null
                ) {
                    // Alignment.BottomStart pins the button row to the lower left corner, inset by
                    // the theme's page start and bottom spacing.
                    Row(
                        modifier = Modifier
                            .padding(start = AppTheme.spacing.pageStart, bottom = AppTheme.spacing.pageBottom)
                            .align(Alignment.BottomStart),
                        verticalAlignment = Alignment.Bottom
                    ) {
                        Column(verticalArrangement = Spacings.buttonArrangement) {
                            // There is one button per Behavior constant, labelled with its name; a
                            // click swaps the behavior given to the background.
                            Behavior.entries.forEach { item ->
                                // Each button keeps the id it got on first composition
                                val id = remember { clickCount++ }
                                ButtonComponents.TaggedButton(
                                    testTag = "btn$id",
                                    text = item.name,
                                    onClick = { behaviorState.value = item }
                                )
                            }
                        }
                        // This leaves a 12 dp gap (24 dp halved) between button columns.
                        Spacer(Modifier.width(24.dp / 2))
                        Column(verticalArrangement = Spacings.buttonArrangement) {
                            // There is one button per PageFocusState constant; a click changes the
                            // focus state the background receives.
                            PageFocusState.entries.forEach { item ->
                                val id = remember { clickCount++ }
                                ButtonComponents.TaggedButton(
                                    testTag = "btn$id",
                                    text = item.name,
                                    onClick = { focusState.value = item }
                                )
                            }
                        }
                        // This is the same 12 dp gap before the image column.
                        Spacer(Modifier.width(24.dp / 2))
                        Column(verticalArrangement = Spacings.buttonArrangement) {
                            // The labels run "Image 0" to "Image 3" by list position; a click
                            // stores that image's URL as the background.
                            images.forEachIndexed { index, url ->
                                val id = remember { clickCount++ }
                                ButtonComponents.TaggedButton(
                                    testTag = "btn$id",
                                    text = "Image $index",
                                    onClick = { imageUrl.value = url }
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
