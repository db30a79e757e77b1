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
import app.navigation.layer.KeyHandler
import app.navigation.layer.LayerScope
import app.ui.button.ButtonComponents
import app.ui.button.TaggedButton
import app.keyboard.itemSpacing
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
 * Holds only the composable for the grid test route; every size and step below is written as a
 * value divided by 2, so 600.dp / 2 scrolls by 300dp.
 */
interface GridTestScreen {
    companion object {
        @Composable
        fun drawScreen(
            ctx: RouteScope<MainRouterIntent, GridTestIntent01>
        ) {
            // Every remember below keeps its value across recompositions of this frame, so the
            // controller, rows and position survive redraws.
            DemoPageFrame {
                val rows =
                    remember {
                        mutableStateOf(listOf<EpgGridRow<CellText>>())
                    }

                val ctrl = remember {
                    // Each update replaces the whole row list in state, which recomposes the grid;
                    // failures are ignored and the last rows stay shown.
                    GridDataController(onUpdate = {
                        rows.value = it
                    }, onFail = {}).apply {
                        // Asks for 5 rows, the same number as rowCount = 5 in the grid
                        // configuration below.
                        takeRows(5)
                    }
                }

                // Keyboard demo option
                val kbOption = remember { mutableStateOf(true) }
                // When true the grid layer clips its drawing to its bounds; when false cells may
                // draw outside it.
                val kbClip = remember { mutableStateOf(true) }


                val pos = remember {
                    // Starts at the origin, since 0.dp / 2 is zero on both axes.
                    mutableStateOf(EpgGridPosition(0.dp / 2, 0.dp / 2))
                }

                // The id joins the route name and the location id with "__", so each location gets
                // its own container.
                Container(
                    GridTestScreen.routeName() + "__" + ctx.location.id
                ) {
                    // CUSTOM1/CUSTOM2 nudge the grid along the axis selected by kbOption
                    LayerScope.KeyHandler(KeyFilter(KeyCodeConfig.CUSTOM1_KEY)) {
                        // kbOption true moves along X, false along Y; each press moves by 0.5dp,
                        // with no clamping, so presses can take the position below zero.
                        if (kbOption.value) {
                            // Key nudges build the position with internal = true, unlike the
                            // scroll buttons, which leave it at its default.
                            pos.value = EpgGridPosition(
                                pos.value.posX + (1.dp / 2),
                                pos.value.posY,
                                internal = true
                            )
                        } else {
                            pos.value = EpgGridPosition(
                                pos.value.posX,
                                pos.value.posY + (1.dp / 2),
                                internal = true
                            )
                        }
                        // Yields true on every press, whichever axis moved.
                        true
                    }
                    LayerScope.KeyHandler(KeyFilter(KeyCodeConfig.CUSTOM2_KEY)) {
                        // Mirrors the CUSTOM1 handler with the step subtracted.
                        if (kbOption.value) {
                            pos.value = EpgGridPosition(
                                pos.value.posX - (1.dp / 2),
                                pos.value.posY,
                                internal = true
                            )
                        } else {
                            pos.value = EpgGridPosition(
                                pos.value.posX,
                                pos.value.posY - (1.dp / 2),
                                internal = true
                            )
                        }
                        true
                    }


                    Column(verticalArrangement = itemSpacing) {
                        StringText(
                            "Grid Test 01",
                        )
                        Row(horizontalArrangement = itemSpacing) {
                            ButtonComponents.TaggedButton(
                                tag = "but1",
                                label = "update",
                            ) {
                                // This and the other controller calls change data only; the grid
                                // sees them through the onUpdate callback above.
                                ctrl.update()
                            }
                            ButtonComponents.TaggedButton(
                                tag = "but2",
                                label = "add row",
                            ) {
                                ctrl.addSection()
                            }
                            ButtonComponents.TaggedButton(
                                tag = "but3",
                                label = "remove first row",
                            ) {
                                ctrl.removeFirstSection()
                            }
                            ButtonComponents.TaggedButton(
                                tag = "but4",
                                label = "add right",
                            ) {
                                ctrl.addEdgeItem(false)
                            }

                            ButtonComponents.TaggedButton(
                                tag = "but5",
                                label = "add left",
                            ) {
                                ctrl.addEdgeItem(true)
                            }

                            ButtonComponents.TaggedButton(
                                tag = "but6",
                                label = "clip ${kbClip.value}",
                            ) {
                                kbClip.value = !kbClip.value
                            }

                            ButtonComponents.TaggedButton(
                                tag = "but7",
                                label = "scrollX ${kbOption.value}",
                            ) {
                                kbOption.value = !kbOption.value
                            }
                        }
                        Row(horizontalArrangement = itemSpacing) {
                            ButtonComponents.TaggedButton(
                                tag = "but10",
                                label = "scroll right",
                            ) {
                                // Each scroll step is 300dp horizontally, smaller than one 500dp
                                // cell.
                                pos.value = EpgGridPosition(
                                    pos.value.posX + (600.dp / 2),
                                    pos.value.posY
                                )
                            }
                            ButtonComponents.TaggedButton(
                                tag = "but11",
                                label = "scroll left",
                            ) {
                                pos.value = EpgGridPosition(
                                    pos.value.posX - (600.dp / 2),
                                    pos.value.posY
                                )
                            }
                            ButtonComponents.TaggedButton(
                                tag = "but12",
                                label = "scroll down",
                            ) {
                                // Each vertical step is 80dp, about 1.6 rows of 50dp.
                                pos.value = EpgGridPosition(
                                    pos.value.posX,
                                    pos.value.posY + (160.dp / 2)
                                )
                            }
                            ButtonComponents.TaggedButton(
                                tag = "but13",
                                label = "scroll up",
                            ) {
                                pos.value = EpgGridPosition(
                                    pos.value.posX,
                                    pos.value.posY - (160.dp / 2)
                                )
                            }
                        }

                        // Leaves 70dp above the grid and, in the row below, a 200dp gap to its
                        // left.
                        Spacer(modifier = Modifier.height(140.dp / 2))

                        Row {
                            Spacer(modifier = Modifier.width(400.dp / 2))

                            // The scroller gets the current value, while the grid below also
                            // receives the state holder itself through position.
                            EpgGridScroller(pos.value) {
                                // Rows are 50dp high and cells 500dp wide. After each grid state
                                // update the controller is asked to fill missing data.
                                renderEpgGrid(
                                    rows = rows.value,
                                    modifier = Modifier
                                        .background(Color.g())
                                        .graphicsLayer(clip = kbClip.value),
                                    configuration = EpgGridConfiguration(
                                        rowCount = 5,
                                        heightRow = 100.dp / 2,
                                        cellWidth = 1000.dp / 2,
                                    ),
                                    state = it,
                                    position = pos,
                                    cell = {
                                        StringText(it.item.name, modifier = Modifier)
                                    },
                                    onStateUpdate = {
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
