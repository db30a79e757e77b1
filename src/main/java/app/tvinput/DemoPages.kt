package app.tvinput

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import app.demo4.DemoPageFrame
import app.keyboard.Spacings
import app.lane.TextComposables.StringText
import app.navigation.layer.LayerScope
import app.ui.button.ButtonComponents
import app.ui.button.TaggedButton
import compose.router.RouteScope
import compose.router.path
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.app.dev.android.tvprovider.TvInputManagerAccessDemoIntent1
import fenvelor.FenveLor
import fenvelor.renderLaneBaseLandscape

/**
 * The "TvInputManager" demo page (IntentItemSlot1): the channels of the system TV provider (retrieveData) as
 * buttons, and the preview programs of the channel picked (buildPreviewTiles) in a lane.
 */
object DemoPages {
    @Composable
    fun Content(ctx: RouteScope<MainRouterIntent, TvInputManagerAccessDemoIntent1>) {
        val context = LocalContext.current
        val channels = remember { ChannelState() }
        val lane = remember { ContinueWatchingStateHolder() }
        LaunchedEffect(Unit) {
            retrieveData(context, channels, (0 until channels.maxItems).toList())
        }
        DemoPageFrame {
            LayerScope.Container(id = "TvInputManagerAccessDemo__" + ctx.location.path) {
                Column(verticalArrangement = Spacings.small) {
                    StringText("Access the system TvProvider by TvInputManager")
                    Row(horizontalArrangement = Spacings.small) {
                        channels.items.filterNotNull().forEach { item ->
                            val channel = item.data ?: return@forEach
                            ButtonComponents.TaggedButton(tag = "channel__${item.dataIndex}", text = channel.title ?: "<empty>") {
                                lane.channelId = channel.channel.id.toString()
                                lane.items = buildPreviewTiles(context, channel.channel.id, 20)
                                lane.updatedAt = System.currentTimeMillis()
                            }
                        }
                    }
                    FenveLor.renderLaneBaseLandscape(
                        tag = "laneChannel",
                        dataItem = FenveLor.LaneItem(coloredTitle = "Preview programs", tiles = lane.items),
                    )
                }
            }
        }
    }
}
