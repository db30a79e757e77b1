/*
 * Holds shared composable content lambdas: one hands a demo route scope to FlowGrid01Screen, and
 * two draw string flow-grid items as flashing pills.
 */
package app.demo.foundation

import androidx.compose.runtime.Composable
import app.lane.FlowGridItem
import app.recordinglist.FlashingPill
import app.recordinglist.Singletons
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.foundation.FlowGrid01DemoIntent

object FlowGridSingletons {
  /**
   * Passes the receiving route scope itself to the screen's render call.
   */
  val registerItemContent: @Composable RouteScope<MainRouterIntent, FlowGrid01DemoIntent>.() -> Unit =
    {
      FlowGrid01Screen.render(this)
    }

  val tvFlowGridTextContent: @Composable FlowGridItem<String>.() -> Unit =
    {
      Singletons.FlashingPill(
        id = itemId,
        text = item,
        disabled = isDisabled(),
      )
    }

  /**
   * The body matches the text content, so both variants draw identical pills.
   */
  val tvFlowGridAltContent: @Composable FlowGridItem<String>.() -> Unit =
    {
      Singletons.FlashingPill(
        id = itemId,
        text = item,
        disabled = isDisabled(),
      )
    }
}
