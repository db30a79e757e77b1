/*
 * Shows a demo screen that reads channels from the system TV provider and, when a channel's button
 * is pressed, loads that channel's items into a lane of content tiles. The channel query feeds a
 * ChannelState that is drawn as a horizontal list. Each row's button records the channel in a
 * shared ContinueWatchingState and pushes it into a PublishSubject. The subject's chain fetches
 * that channel's items and writes them as tiles back into the same state, which the lane at the
 * bottom reads. Tile clicks launch the item's intent URI.
 */
package app.tvinput

import android.content.Intent
import android.os.Build
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.ui.button.ButtonComponents
import app.ui.button.TaggedButton
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.list.ListOrientation
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.router.BaseIntentType
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import de.meldalio.android.context.ChannelDataSource
import de.meldalio.app.dev.android.tvprovider.TvInputManagerAccessDemoIntent2
import de.meldalio.util.log.Logger
import deeplink.ATVChannel as AtvChannel
import app.demo4.DemoPageFrame
import app.compose.runtime.subscriptionEffect as SubscriptionEffect
import app.compose.runtime.signalFlow
import image.ImageSource
import lane.ConfigurableTile
import io.reactivex.rxjava3.subjects.PublishSubject
import compose.router.name
import app.lane.TextComposables.StringText
import app.navigation.layer.LayerScope
import app.list.ListConfiguration
import app.list.ListItem
import app.list.ListViewItem
import app.list.FocusedIndexState.rememberFocusedIndex
import list.renderItems
import fenvelor.FenveLor
import fenvelor.renderLaneBaseLandscape
import fenvelor.ChannelLane
import compose.router.RouteScope

interface TvProviderDemo {

	companion object Screens2 {

		/**
		 * Lists the channels of the system TvProvider and shows the items
		 * of the selected channel in a lane.
		 */
		@Composable
		fun DemoScreen(ctx: RouteScope<MainRouterIntent, TvInputManagerAccessDemoIntent2>) {
			val context = LocalContext.current
			val signalFlow = signalFlow()

			val state = remember { ContinueWatchingState() }
			// The subject and its subscription are built once inside remember, so recompositions
			// reuse one chain. switchMap drops a previous channel's item request when a new
			// channel arrives, so only the latest selection's items reach state.items. takeUntil
			// ends the whole chain once signalFlow emits.
			val channelSubject = remember {
				PublishSubject.create<AtvChannel>().apply {
					this
						.switchMap { channel ->
							val logTag = tag(Screens2)
							val printer = Logger.printer
							// The message is built and printed only when a printer is installed
							// and the logger level is DEBUG or lower.
							if (printer != null && Logger.level <= Logger.Level.DEBUG) {
								printer(
									logTag,
									"Selected Channel ${channel.title} with channelId ${channel.id}",
									null,
									null,
									null
								)
							}
							ChannelDataSource.getChannelItems(
								context,
								channel.packageName,
								channel.internalProviderId,
								channel.channelSystemKey
							)
						}
						.doOnNext { list ->
							state.items = list.map { item ->
								Tiles.ContentTile(
									content = item.description,
									user = item.title,
									title = item.title ?: "",
									image = item.imageUrl?.let { ImageSource.fromUrl(it) },
									onClick = {
										if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && item.intentUri != null) {
											// Launching needs Android 8.0 (API 26) or later and an
											// intentUri; otherwise the click does nothing. The URI
											// is parsed with the android-app scheme.
											val intent = Intent.parseUri(
												item.intentUri.toString(),
												Intent.URI_ANDROID_APP_SCHEME
											)
											// This assignment replaces any flags parsed from the
											// URI. NEW_TASK lets startActivity work even when the
											// composition's context is not an Activity.
											intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
											context.startActivity(intent, null)
										}
									})
							}
						}
						.takeUntil(signalFlow)
						.subscribe()
				}
			}
			val maxItems = 100
			DemoPageFrame {
				LayerScope.Container(tag(Screens2) + "__" + ctx.location.name) {
					Column {
						// Sizes are written as halves, so 64.dp / 2 gives 32 dp and 24.dp / 2
						// gives 12 dp.
						StringText(
							text = "Access the system TvProvider by TvInputManager",
							modifier = Modifier.height(64.dp / 2)
						)
						Spacer(Modifier.height(24.dp / 2))
						ButtonComponents.TaggedButton(
							tag = "back",
							text = "back"
						) {
							ctx.history
								.startIntentAsync(
									intentType = BaseIntentType.Backward
								)
						}
						Spacer(Modifier.height(24.dp / 2))
						val state2 = rememberFocusedIndex(0)
						val channelState = remember {
							ChannelState().also {
								it.maxItems = maxItems
							}
						}
						// Keyed on Unit, the channel query starts once for this composition. Each
						// emission replaces all items and then calls refresh on the enclosing
						// Container.
						SubscriptionEffect(Unit) {
							ChannelDataSource.getChannels(context)
								.doOnNext { channels ->
									channelState.items = channels.mapIndexed { index, channel ->
										val title = channel.title?.take(20)
										// The list index is stored with each item as its
										// dataIndex, the channel's place in the list.
										ListItem(index, ChannelItem(channel, channel.imageUrl, title))
									}.toTypedArray()
									this@Container.refresh()
								}
						}

						// The channels form a non-looping horizontal list with five visible lines
						// of 180 dp items. The focused index lives in state2 and starts at 0.
						renderItems(
							channelState.items,
							listOptions = ListConfiguration(
								looping = false,
								visibleLines = 5,
								itemWidth = 360.dp / 2,
								orientation = ListOrientation.Horizontal
							),
							modifier = Modifier
								.padding(top = 64.dp / 2)
								.background(Color.DarkGray)
								.fillMaxWidth(),
							index = state2.selection,
							onSelectionChanged = state2.onSelectionChanged
						) { modifier, viewItem, id ->
							ChannelRow(modifier, viewItem, id, state, channelSubject)
						}
						Spacer(Modifier.height(48.dp / 2))
						FenveLor.renderLaneBaseLandscape(
							tag = "laneChannel",
							dataItem = FenveLor.ChannelLane(title = state.channelTitle, items = state.items)
						)
					}
				}
			}
		}

		/**
		 * Draws one list slot as a channel image tile above a button showing the channel title, or
		 * "<empty>" when there is no title.
		 */
		@Composable
		fun ChannelRow(
			modifier: Modifier,
			viewItem: ListViewItem<ChannelItem>,
			id: String,
			model: ContinueWatchingState,
			channelIdSubject: PublishSubject<AtvChannel>
		) {
			Column {
				// a slot that holds no channel stays empty as a gap
				if (viewItem.item.value == null) {
					Box(modifier.width(180.dp / 2))
				} else {
					ConfigurableTile(
						modifier = modifier
							.height(80.dp / 2)
							.width(180.dp / 2)
							.align(Alignment.CenterHorizontally),
						image = viewItem.item.value?.imageUrl.toString(),
					)
					ButtonComponents.TaggedButton(
						modifier = modifier.align(Alignment.CenterHorizontally),
						tag = id,
						text = viewItem.item.value?.title ?: "<empty>",
					) {
						// The channel id and title are stored in the shared model before the
						// channel is emitted. This way the lane's title is already set when the
						// channel's items arrive.
						viewItem.item.value
							?.let { item ->
								model.channelId = item.channel.id
								model.channelTitle = item.title
								channelIdSubject.onNext(item.channel)
							}
					}
				}
			}
		}

	}

}
