/*
 * Builds a test page that shows a scrollable EPG grid fed by a GridDataController. Buttons and two
 * custom keys change the grid's data, its clipping and its scroll position. The controller pushes
 * each new row list into the remembered rows state, and each assignment there recomposes
 * renderEpgGrid with that list. The scroll position lives in one MutableState that the buttons,
 * the key handlers and the grid all share, so any of them can move the view. The grid asks for
 * absent cells through onRetrieveData, which is routed back to the controller's fillMissingData.
 */
package app.gridtest.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import app.navigation.layer.KeyFilter
import app.navigation.layer.Key as KeyHandler
import app.navigation.layer.LayerScope
import app.ui.button.ButtonComponents
import app.ui.button.TaggedButton
import app.keyboard.buttonSpacing as itemSpacing
import app.demo4.DemoPageFrame
import app.lane.TextComposables.StringText
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.navigation.Container
import de.meldalio.app.dev.gridtest.GridTestIntent01
import epg.grid.EpgGridConfiguration
import epg.grid.EpgGridPosition
import epg.grid.EpgGridRow
import epg.grid.EpgGridScroller
import epg.grid.renderEpgGrid

/**
 * The interface serves only as a holder for the companion's composable entry point.
 */
interface GridTestScreen {
    companion object {
        /**
         * Uses the route scope only to read ctx.location.id for the navigation container key; the
         * intent types are not otherwise used here.
         */
        @Composable
        fun drawScreen(
            ctx: RouteScope<MainRouterIntent, GridTestIntent01>
        ) {
            DemoPageFrame {
                // Declared before ctrl because the controller's onDataGrid callback captures this
                // state. It holds an empty list until the controller delivers rows.
                val rows =
                    remember {
                        mutableStateOf(listOf<EpgGridRow<CellText>>())
                    }

                // Remembered so that the controller, and its takeRows(5) call, are created once
                // for this composition and not on every recomposition. Row-level updates are
                // dropped by the empty onDataRow.
                val ctrl = remember {
                    GridDataController(onDataGrid = {
                        rows.value = it
                    }, onDataRow = {}).apply {
                        takeRows(5)
                    }
                }

                // Keyboard demo option
                val kbOption = remember { mutableStateOf(true) }
                // When true, the grid's graphicsLayer clips its drawing to its bounds; the but6
                // button flips it.
                val kbClip = remember { mutableStateOf(true) }


                // Shared scroll position. 0.dp / 2 is simply 0.dp, so the grid starts at its
                // origin on both axes.
                val pos = remember {
                    mutableStateOf(EpgGridPosition(0.dp / 2, 0.dp / 2))
                }

                // The container key joins the screen's TAG with the route location id, as TAG +
                // "__" + id, so each location gets its own key.
                LayerScope.Container(
                    GridTestScreen.TAG + "__" + ctx.location.id
                ) {
                    // CUSTOM1/CUSTOM2 nudge the grid along the axis selected by kbOption
                    LayerScope.KeyHandler(KeyFilter(KeyCodeConfig.CUSTOM1_KEY)) {
                        // With kbOption true, a CUSTOM1 press from (0.dp, 0.dp) yields (0.5.dp,
                        // 0.dp); with kbOption false, the same press yields (0.dp, 0.5.dp).
                        if (kbOption.value) {
                            // Key nudges build the position with useSnap = true (no animation), unlike the
                            // scroll buttons, which leave it at its default.
                            pos.value = EpgGridPosition(
                                pos.value.posX + (1.dp / 2),
                                pos.value.posY,
                                useSnap = true
                            )
                        } else {
                            pos.value = EpgGridPosition(
                                pos.value.posX,
                                pos.value.posY + (1.dp / 2),
                                useSnap = true
                            )
                        }
                        // The handler yields true in both branches, whichever axis was nudged.
                        true
                    }
                    // Mirrors the CUSTOM1 handler, subtracting the same 0.5.dp step. No lower
                    // bound is applied here, so a press at 0.dp gives a negative position.
                    LayerScope.KeyHandler(KeyFilter(KeyCodeConfig.CUSTOM2_KEY)) {
                        if (kbOption.value) {
                            pos.value = EpgGridPosition(
                                pos.value.posX - (1.dp / 2),
                                pos.value.posY,
                                useSnap = true
                            )
                        } else {
                            pos.value = EpgGridPosition(
                                pos.value.posX,
                                pos.value.posY - (1.dp / 2),
                                useSnap = true
                            )
                        }
                        true
                    }


                    Column(verticalArrangement = itemSpacing) {
                        StringText(
                            "Grid Test 01",
                        )
                        Row(horizontalArrangement = itemSpacing) {
                            // Each data button only forwards to a controller method. Any resulting
                            // change reaches the grid solely through the onDataGrid callback that
                            // updates rows.
                            ButtonComponents.TaggedButton(
                                tag = "but1",
                                text = "update",
                            ) {
                                ctrl.renameRandomItem()
                            }
                            ButtonComponents.TaggedButton(
                                tag = "but2",
                                text = "add row",
                            ) {
                                ctrl.addDefaultSection()
                            }
                            ButtonComponents.TaggedButton(
                                tag = "but3",
                                text = "remove first row",
                            ) {
                                ctrl.removeFirstSection()
                            }
                            ButtonComponents.TaggedButton(
                                tag = "but4",
                                text = "add right",
                            ) {
                                // The Boolean selects the edge: false for this right button, true
                                // for the left one below.
                                ctrl.addEdgeItem(false)
                            }

                            ButtonComponents.TaggedButton(
                                tag = "but5",
                                text = "add left",
                            ) {
                                ctrl.addEdgeItem(true)
                            }

                            // The label shows the current clip flag, reading "clip true" before
                            // the first press.
                            ButtonComponents.TaggedButton(
                                tag = "but6",
                                text = "clip ${kbClip.value}",
                            ) {
                                kbClip.value = !kbClip.value
                            }

                            // kbOption true means the custom keys move along X. The label reads
                            // "scrollX true" at first and flips on each press.
                            ButtonComponents.TaggedButton(
                                tag = "but7",
                                text = "scrollX ${kbOption.value}",
                            ) {
                                kbOption.value = !kbOption.value
                            }
                        }
                        Row(horizontalArrangement = itemSpacing) {
                            // Scroll buttons step much further than the keys: 600.dp / 2 gives
                            // 300.dp horizontally and 160.dp / 2 gives 80.dp vertically. Unlike
                            // the key handlers, they leave useSnap at its default.
                            ButtonComponents.TaggedButton(
                                tag = "but10",
                                text = "scroll right",
                            ) {
                                pos.value = EpgGridPosition(
                                    pos.value.posX + (600.dp / 2),
                                    pos.value.posY
                                )
                            }
                            ButtonComponents.TaggedButton(
                                tag = "but11",
                                text = "scroll left",
                            ) {
                                pos.value = EpgGridPosition(
                                    pos.value.posX - (600.dp / 2),
                                    pos.value.posY
                                )
                            }
                            ButtonComponents.TaggedButton(
                                tag = "but12",
                                text = "scroll down",
                            ) {
                                pos.value = EpgGridPosition(
                                    pos.value.posX,
                                    pos.value.posY + (160.dp / 2)
                                )
                            }
                            ButtonComponents.TaggedButton(
                                tag = "but13",
                                text = "scroll up",
                            ) {
                                pos.value = EpgGridPosition(
                                    pos.value.posX,
                                    pos.value.posY - (160.dp / 2)
                                )
                            }
                        }

                        // Fixed gaps: 140.dp / 2 gives 70.dp above the grid, and 400.dp / 2 below
                        // gives 200.dp to its left.
                        Spacer(modifier = Modifier.height(140.dp / 2))

                        Row {
                            Spacer(modifier = Modifier.width(400.dp / 2))

                            // The scroller gets the current position value and hands its lambda
                            // parameter on to the grid as scrollerState.
                            EpgGridScroller(pos.value) {
                                // The grid gets the pos holder itself, so it reads the same state
                                // object that the buttons and keys assign to. The config sets 5
                                // rows of 50.dp each (100.dp / 2) in a window 500.dp wide (1000.dp
                                // / 2). Each cell renders its text through StringText with the
                                // modifier the grid supplies.
                                renderEpgGrid(
                                    rows = rows.value,
                                    modifier = Modifier
                                        .background(Color.LightGray)
                                        .graphicsLayer(clip = kbClip.value),
                                    config = EpgGridConfiguration(
                                        rowCount = 5,
                                        rowSize = 100.dp / 2,
                                        windowWidth = 1000.dp / 2,
                                    ),
                                    scrollerState = it,
                                    scrollerPositionState = pos,
                                    itemRenderer = { modifier, cell ->
                                        StringText(cell.item.data.text, modifier = modifier)
                                    },
                                    onRetrieveData = {
                                        ctrl.fillMissingData(it)
                                    }
                                )
                            }
                        }
                    }
                }


            }
        }
    }
}
