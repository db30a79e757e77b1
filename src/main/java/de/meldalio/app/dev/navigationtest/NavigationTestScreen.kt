/*
 * Builds a development screen for watching focus movement through nested focusable containers,
 * buttons and navigation hosts. Every focus callback appends a coloured line to one shared log,
 * and clicking any button empties that log. The log is created once per composition and passed to
 * each callback, then to the log view in the bottom-end corner of the page frame. The colour shows
 * the event kind. Red means in, blue means out and green means ready, while the magenta and cyan
 * tree events come only from the two navigation hosts.
 */
package de.meldalio.app.dev.navigationtest

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.ui.button.StyleCatalog
import app.ui.button.TaggedButton
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import app.demo4.DemoPageFrame
import app.navigation.layer.LayerScope
import app.navigation.layer.renderNavigationHost
import compose.router.RouteScope
import app.keyboard.Spacings.small as columnSpacing
import app.lane.ConsoleLog
import app.lane.TextComposables.StringText as Text

/**
 * The interface declares no members of its own. All content lives in the named companion, so
 * callers reach the screen as NavigationTestScreen.compose(ctx).
 */
public interface NavigationTestScreen {
  public companion object NavigationTestScreenContent {
      /**
       * Colours every "ready" line, which comes from a container's onFocus or a button's
       * onFocusMoved.
       */
      private val readyColor = Color.Green

      /**
       * Uses the Compose integer constructor with channels from 0 to 255 and full alpha. It
       * colours every "in" line from containers, buttons and hosts.
       */
      private val inColor = Color(255, 150, 150)

      /**
       * Colours every "out" line, which comes from onFocusLeave, onFocusLost or a host's onBlur.
       */
      private val outColor = Color(150, 150, 255)

      /**
       * Used only by the hosts' onLoss callbacks, which log an "outTree" line.
       */
      private val outTreeColor = Color(150, 255, 255)

      /**
       * Used only by the hosts' onReturn callbacks, which log an "inTree" line.
       */
      private val inTreeColor = Color(255, 150, 255)

      /**
       * Lays out the focus tree and wires each node's callbacks to the shared log. The tree runs
       * from the outer container to buttons 1.1 and 1.2, then host watcher_1 around container
       * con_1_1 and host watcher_2, and ends with button 1.4.
       */
      @Composable()
    public fun compose(ctx: RouteScope<MainRouterIntent, NavigationTestIntent02>) {
        // remember keeps one LogLines instance across recompositions, so lines keep adding up.
        // Without it, each recomposition would start from a fresh, empty log.
        val logLines = remember { ConsoleLog.LogLines() }
        DemoPageFrame {
            // The id joins TAG and the route location id with a double underscore, so a location
            // id of 7 gives TAG followed by "__7". Each location therefore gets its own container
            // id.
            LayerScope.Container(
                    id = "${NavigationTestScreenContent.TAG}__${ctx.location.id}",
                    onFocusEnter = { item -> logLines.addLine("${item.itemId} - in", inColor) },
                    onFocusLeave = { item -> logLines.addLine("${item.itemId} - out", outColor) },
                    onFocus = { item -> logLines.addLine("${item.itemId} - ready", readyColor) },
                ) {
                    // Stacks the heading text above the list of focusable items.
                    Column {
                        Text("Navigation tests for in/out focus, onReady")
                        // columnSpacing is the imported alias of Spacings.small and sets the gap
                        // between the stacked items.
                        Column(verticalArrangement = columnSpacing) {
                            // Each button logs its own itemId with the event kind. Its click
                            // clears the log, so a tester can reset it before a new run of focus
                            // moves.
                            StyleCatalog.TaggedButton(
                                    tag = "but_1_1",
                                    text = "Button 1.1",
                                    onFocusGained = { item -> logLines.addLine("${item.itemId} - in", inColor) },
                                    onFocusLost = { item -> logLines.addLine("${item.itemId} - out", outColor) },
                                    onFocusMoved = { item -> logLines.addLine("${item.itemId} - ready", readyColor) },
                                    onClick = {
                                        logLines.clear()
                                    },
                                )
                            StyleCatalog.TaggedButton(
                                    tag = "but_1_2",
                                    text = "Button 1.2",
                                    onFocusGained = { item -> logLines.addLine("${item.itemId} - in", inColor) },
                                    onFocusLost = { item -> logLines.addLine("${item.itemId} - out", outColor) },
                                    onFocusMoved = { item -> logLines.addLine("${item.itemId} - ready", readyColor) },
                                    onClick = {
                                        logLines.clear()
                                    },
                                )
                            // The host callbacks ignore item and log the fixed label watcher_1.
                            // Unlike button and container lines, these show which host fired, not
                            // which element holds focus.
                            LayerScope.renderNavigationHost(
                                    onGain = { item -> logLines.addLine("watcher_1 - in", inColor) },
                                    onBlur = { item -> logLines.addLine("watcher_1 - out", outColor) },
                                    onReturn = { item -> logLines.addLine("watcher_1 - inTree", inTreeColor) },
                                    onLoss = { item -> logLines.addLine("watcher_1 - outTree", outTreeColor) },
                                    content = {
                                        LayerScope.Container(
                                                id = "con_1_1",
                                                onFocusEnter = { item -> logLines.addLine("${item.itemId} - in", inColor) },
                                                onFocusLeave = { item -> logLines.addLine("${item.itemId} - out", outColor) },
                                                onFocus = { item -> logLines.addLine("${item.itemId} - ready", readyColor) },
                                            ) {
                                                // The inner column wraps both w1 buttons, so
                                                // container con_1_1 has two focusable children to
                                                // move between.
                                                Column(
                                                        modifier = Modifier.applyFocusModifier(),
                                                        verticalArrangement = columnSpacing,
                                                    ) {
                                                        // The "w1" in the button text marks that it sits
                                                        // inside watcher_1 and con_1_1. One focus move here
                                                        // can log lines at button, container and host level.
                                                        StyleCatalog.TaggedButton(
                                                                tag = "but_1_1_1",
                                                                text = "Button 1.1.1 w1",
                                                                onFocusGained = { item -> logLines.addLine("${item.itemId} - in", inColor) },
                                                                onFocusLost = { item -> logLines.addLine("${item.itemId} - out", outColor) },
                                                                onFocusMoved = { item -> logLines.addLine("${item.itemId} - ready", readyColor) },
                                                                onClick = {
                                                                    logLines.clear()
                                                                },
                                                            )
                                                        // This is the second child of con_1_1. Moving focus
                                                        // between it and but_1_1_1 stays inside the same
                                                        // container and host.
                                                        StyleCatalog.TaggedButton(
                                                                tag = "but_1_1_2",
                                                                text = "Button 1.1.2 w1",
                                                                onFocusGained = { item -> logLines.addLine("${item.itemId} - in", inColor) },
                                                                onFocusLost = { item -> logLines.addLine("${item.itemId} - out", outColor) },
                                                                onFocusMoved = { item -> logLines.addLine("${item.itemId} - ready", readyColor) },
                                                                onClick = {
                                                                    logLines.clear()
                                                                },
                                                            )
                                                }
                                        }
                                        LayerScope.renderNavigationHost(
                                                onGain = { item -> logLines.addLine("watcher_2 - in", inColor) },
                                                onBlur = { item -> logLines.addLine("watcher_2 - out", outColor) },
                                                onReturn = { item -> logLines.addLine("watcher_2 - inTree", inTreeColor) },
                                                onLoss = { item -> logLines.addLine("watcher_2 - outTree", outTreeColor) },
                                                content = {
                                                    StyleCatalog.TaggedButton(
                                                            tag = "but_1_3",
                                                            text = "Button 1.3 w1 w2",
                                                            onFocusGained = { item -> logLines.addLine("${item.itemId} - in", inColor) },
                                                            onFocusLost = { item -> logLines.addLine("${item.itemId} - out", outColor) },
                                                            onFocusMoved = { item -> logLines.addLine("${item.itemId} - ready", readyColor) },
                                                            onClick = {
                                                                logLines.clear()
                                                            },
                                                        )
                                                },
                                            )
                                    },
                                )
                            // This button lies outside both hosts and follows them in the column.
                            // It is the neighbour used when focus moves out of the watched subtree
                            // below button 1.3.
                            StyleCatalog.TaggedButton(
                                    tag = "but_1_4",
                                    text = "Button 1.4",
                                    onFocusGained = { item -> logLines.addLine("${item.itemId} - in", inColor) },
                                    onFocusLost = { item -> logLines.addLine("${item.itemId} - out", outColor) },
                                    onFocusMoved = { item -> logLines.addLine("${item.itemId} - ready", readyColor) },
                                    onClick = {
                                        logLines.clear()
                                    },
                                )
                        }
                    }
            }
            // The log view is placed after the container in the frame and aligned to the frame's
            // bottom-end corner. It reads the same remembered logLines that every callback writes
            // to.
            ConsoleLog.renderLines(Modifier.align(Alignment.BottomEnd), logLines)
        }
    }
  }
}
