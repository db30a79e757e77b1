/*
 * Builds a demo page with two EPG grids fed by one GridDataController, plus a status line showing
 * the row count and the focused item. The controller's onDataGrid callback fills rows, which the
 * main grid renders. Its onDataRow callback fills gridRows, which the narrow side grid renders.
 * Focus reported by EpgGridFocusHost goes into focusedItem. Both grids share the host's focusData
 * and one scroller state, so the side grid follows the main grid vertically.
 */
package app.gridtest.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import app.coroutines.launchOnMain
import app.demo4.DemoPageFrame
import app.keyboard.buttonSpacing as defaultSpacing
import app.lane.TextComposables.StringText as DemoText
import app.ui.button.ButtonComponents
import app.ui.button.TaggedButton as DemoButton
import app.navigation.layer.LayerScope as FocusRoot
import compose.router.RouteScope
import compose.router.router
import de.meldalio.android.compose.grid.EpgGridScrollAxis
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.app.dev.gridtest.GridFocusTestIntent01
import de.meldalio.app.dev.gridtest.GridTargetIntent
import epg.grid.EpgGridConfiguration
import epg.grid.EpgGridFocus
import epg.grid.EpgGrid as EpgGridFocusHost
import epg.grid.EpgGridFocusData
import epg.grid.renderEpgGrid
import epg.grid.EpgGridItem
import epg.grid.EpgGridRow
import epg.grid.EpgGridScroller

interface GridFocusTest01 {
    companion object {
        /**
         * Entry composable for the route: ctx supplies the location id used in the container key
         * and the router that starts GridTargetIntent when an item is clicked.
         */
        @Composable
        fun Content(ctx: RouteScope<MainRouterIntent, GridFocusTestIntent01>) {
            DemoPageFrame {
                // Holds the last item reported by onFocusItem. It stays null until focus is
                // reported, so the status line shows null for both text and id at first.
                val focusedItem = remember { mutableStateOf<EpgGridItem<CellText>?>(null) }
                // Filled by the onDataRow callback; drives the row count in the status line and
                // the side grid's rows.
                val gridRows = remember { mutableStateOf<List<EpgGridRow<CellText>>>(emptyList()) }
                // Filled by the onDataGrid callback and rendered by the main grid; both lists
                // start empty, so the grids get no rows until the controller calls back.
                val rows = remember { mutableStateOf<List<EpgGridRow<CellText>>>(emptyList()) }

                // Remembered, so the controller and its takeRows(100) call in apply are created
                // once, on first composition, and not again on recomposition.
                val gridDataSource = remember {
                    GridDataController(onDataGrid = { // Grid callback
                        launchOnMain {
                            // This write is posted through launchOnMain, while the onDataRow write
                            // below runs directly in whatever context calls it.
                            rows.value = it
                        }
                    }, onDataRow = { // Rows callback
                        gridRows.value = it
                    }).apply {
                        takeRows(100)
                    }
                }

                // The key joins the page TAG and the route location id with a double underscore,
                // so if the id were 7 the key would be TAG__7.
                FocusRoot.Container("${GridFocusTest01.TAG}__${ctx.location.id}") {
                    Column(verticalArrangement = defaultSpacing) {
                        DemoText("Grid Focus Test 01, rows: ${gridRows.value.size}, focus: ${focusedItem.value?.data?.text} (${focusedItem.value?.id})")
                        Row(horizontalArrangement = defaultSpacing) {
                            // The update button only calls renameRandomItem; the page itself
                            // changes no state here.
                            ButtonComponents.DemoButton(tag = "but1", text = "update") {
                                gridDataSource.renameRandomItem()
                            }
                        }
                        // Sizes are design values halved: 140.dp / 2 gives a 70 dp gap, and the
                        // box below is 700 dp wide and 300 dp tall.
                        Spacer(Modifier.height(140.dp / 2))
                        Box(modifier = Modifier.height(600.dp / 2).width(1400.dp / 2).background(Color.DarkGray)) {
                            // Remembered, so every recomposition passes the same instance: six
                            // rows of 40.5 dp each and a 525 dp window for the main grid.
                            val configuration = remember {
                                EpgGridConfiguration(
                                    rowCount = 6,
                                    rowSize = 81.dp / 2,
                                    windowWidth = 1050.dp / 2,
                                )
                            }
                            // The onClick lambda built inside is remembered, so the same instance,
                            // which ignores the item and starts GridTargetIntent, is reused across
                            // recompositions.
                            EpgGridFocusHost(rows.value, configuration, onFocusItem = {
                                focusedItem.value = it
                            }) { focusContext ->
                                val onClick: (EpgGridItem<CellText>) -> Unit = remember {
                                    { _: EpgGridItem<CellText> ->
                                        ctx.router.startIntentAsync(GridTargetIntent())
                                    }
                                }
                                // The side grid gets a copy of the scroller limited to AxisY and a
                                // 150 dp window. Its focusData copy sets itemId to rowId, so its
                                // focus marks the focused row. Only the main grid passes
                                // onRetrieveData to the controller.
                                EpgGridFocus("EpgGrid", focusContext, onClickItem = onClick) { focusElement ->
                                    EpgGridScroller(focusContext.model.gridPosition.value) { scrollerState ->
                                        renderEpgGrid(
                                            with(focusElement) { Modifier.modifyFocus() }.align(Alignment.BottomEnd).background(Color.LightGray)
                                                .graphicsLayer(clip = false),
                                            rows.value,
                                            configuration,
                                            scrollerState,
                                            focusData = focusContext.model.focusData.value,
                                            onRetrieveData = { gridDataSource.fillMissingData(it) },
                                            onItemFocused = onClick,
                                            itemRenderer = GridItemContent.nameItem,
                                        )
                                        // Second grid only scrolls vertically alongside the main grid
                                        renderEpgGrid(
                                            with(focusElement) { Modifier.modifyFocus() }.align(Alignment.BottomStart).background(Color.LightGray)
                                                .graphicsLayer(clip = false),
                                            gridRows.value,
                                            configuration.copy(windowWidth = 300.dp / 2),
                                            scrollerState.copy(axis = EpgGridScrollAxis.AxisY),
                                            focusData = focusContext.model.focusData.value?.let { it.copy(itemId = it.rowId) },
                                            itemRenderer = GridItemContent.idItem,
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
