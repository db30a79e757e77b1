/*
 * Demonstrates thumbnail tiles cut from larger images. It shows the two VOD tile images whole,
 * then regions of them at fixed offsets. It also shows an animated tile whose position steps
 * forward each second and flips between the two tiles every ten seconds, and a live-TV tile
 * fetched from the player service for a moment five minutes in the past. Remembered state links
 * the parts: a button toggles the animation flag, an Rx subscription writes liveTile, a one-shot
 * coroutine writes thumbnailTile, and the layout reads both when it recomposes.
 */
package app.demo.foundation

import android.net.Uri
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import app.compose.runtime.subscriptionEffect as SubscriptionEffect
import app.format.formatTimestamp
import app.keyboard.Spacings
import app.navigation.layer.LayerScope
import app.navigation.layer.LocalRootComponent
import tiles.ThumbnailTileModel as TileData
import app.ui.button.ButtonComponents
import app.ui.button.TaggedButton
import app.ui.indicator.ThumbnailTile
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.app.dev.foundation.Images05DemoIntent
import io.reactivex.rxjava3.core.Observable
import java.util.Date
import java.util.concurrent.TimeUnit
import app.demo4.DemoPageFrame
import player.getMainPlayerService
import tv.theme.AppTheme
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.StringText
import app.lane.TVImage

/**
 * Demo screen that simulates how a thumbnail service could work.
 */
interface Images05Demo {
    companion object {
        @Composable
        fun Content(ctx: RouteScope<MainRouterIntent, Images05DemoIntent>) {
            // tileA and tileB differ only in their URL and their eighth argument (0L versus
            // 100000L). The animation below alternates between them.
            val tileA = TileData(
                "thumbnail",
                "https://vod.cdn.example/bpk-vod/vod/default/prod-9221438342941747125/prod-9221438342941747125/dash/thumbnail/tile_56.jpeg",
                10000,
                10,
                1,
                3200,
                180,
                0L,
                100000L
            )

            val tileB = TileData(
                "thumbnail",
                "https://vod.cdn.example/bpk-vod/vod/default/prod-9221438342941747125/prod-9221438342941747125/dash/thumbnail/tile_57.jpeg",
                10000,
                10,
                1,
                3200,
                180,
                100000L,
                100000L
            )
            // Holds the tile on screen paired with the position in ms passed to offsetAt. It
            // starts at tileA with position 0, and only the animation subscription changes it.
            // Because it is remembered, turning the animation off freezes it and turning it back
            // on resumes from the same pair.
            var liveTile by remember { mutableStateOf(tileA to 0L) }
            // Flipped by the button. While it is true, the subscription block below is part of the
            // composition.
            var showVodThumbnailAnimation by remember { mutableStateOf(false) }
            // Stays null until the live lookup assigns a tile. The LiveTV section renders only
            // once it holds one.
            var thumbnailTile by remember { mutableStateOf<TileData?>(null) }

            // Resolved from the root component of the current composition. It is used only for the
            // live thumbnail lookup.
            val playerService = getMainPlayerService(LocalRootComponent.current)

            // Wall-clock time five minutes ago, in epoch ms. It is recomputed on every
            // recomposition, but the effect keyed on Unit launches once and keeps the value
            // captured in the first composition.
            val timeMs = Date().time - TimeUnit.MINUTES.toMillis(5)
            LaunchedEffect(Unit) {
                // Suspends until the player service returns the tile for the live DASH stream at
                // timeMs. Because the key is Unit, this runs once per entry into composition.
                val tile = playerService.findThumbnailTile(
                    Uri.parse("https://live.cdn.example/bpk-tv/das_erste_hd/DASH/index.mpd?dvr_window_length=14400"),
                    timeMs
                )

                thumbnailTile = tile
            }

            if (showVodThumbnailAnimation) {
                // Every 10 s switch to the other VOD tile, then advance its position once per second.
                SubscriptionEffect(Unit) {
                    // Emits 0 at once and then once every 10 s. The 0 emission does not switch
                    // tiles, so the animation starts from whatever liveTile currently holds.
                    Observable.interval(0, 10, TimeUnit.SECONDS)
                        .switchMap {
                            if (it > 0L) {
                                // Each later emission flips to the other tile and resets the
                                // position to that tile's startMs.
                                liveTile = if (liveTile.first == tileA) {
                                    tileB to tileB.startMs
                                } else {
                                    tileA to tileA.startMs
                                }
                            }

                            // switchMap drops the previous one-second ticker whenever the outer
                            // interval emits, so only one ticker advances the position at a time.
                            // Its first tick arrives one second after the switch.
                            Observable.interval(1, TimeUnit.SECONDS)
                                .doOnNext {
                                    val (tile, positionMs) = liveTile
                                    // Advances one tile duration per tick. Starting from position
                                    // p, after three ticks the position is p + 3 × durationMs,
                                    // until the next 10 s emission resets it.
                                    liveTile = tile to (positionMs + tile.durationMs)
                                }
                        }
                }
            }

            DemoPageFrame {
                // The container name joins TAG and the route location id, so each route instance
                // gets a distinct name.
                LayerScope.DEFAULT.Container(
                    "${this@Companion.TAG}__${ctx.location.id}",
                ) {
                    Column(
                        verticalArrangement = Spacings.small,
                    ) {
                        Row(
                            horizontalArrangement = Spacings.small,
                        ) {
                            StringText(
                                text = "VOD",
                                modifier = Modifier.align(Alignment.CenterVertically),
                                style = LocalTextStyle.current.merge(
                                    AppTheme.colors.primary
                                )
                            )

                            // The click only flips the flag. Starting or stopping the animation
                            // follows from recomposition of the if block above.
                            ButtonComponents.TaggedButton(
                                modifier = Modifier.align(Alignment.CenterVertically),
                                key = "btn_01",
                                label = "toggle VOD thumbnail animation",
                                onClick = {
                                    showVodThumbnailAnimation = !showVodThumbnailAnimation
                                }
                            )
                        }

                        // All sizes are halved.
                        val scale = 2f

                        // Shows the full source images behind tileA and tileB, for comparison with
                        // the cut-out regions in the row below.
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .size(270.dp / scale)
                                .border(2.dp / scale, Color.Gray)
                        ) {
                            TVImage(
                                modifier = Modifier.size(150.dp / scale),
                                url = tileA.url,
                                crossfade = true
                            )

                            TVImage(
                                modifier = Modifier.size(150.dp / scale),
                                url = tileB.url,
                                crossfade = true
                            )
                        }

                        // Each column pairs a label with a ThumbnailTile. The label prints the
                        // same IntOffset given to the tile, so the displayed region can be checked
                        // against it.
                        Row(
                            horizontalArrangement = Spacings.small
                        ) {
                            Column(
                                verticalArrangement = Spacings.small,
                            ) {
                                StringText(
                                    text = "Tile1 - offset ${IntOffset.Zero}",
                                    style = LocalTextStyle.current.merge(
                                        AppTheme.colors.secondary
                                    ),
                                )
                                // No offset argument is passed here, so the tile's own default
                                // applies. The label prints IntOffset.Zero.
                                ThumbnailTile(
                                    modifier = Modifier.border(2.dp / scale, Color.Gray),
                                    tileData = tileA
                                )
                            }

                            Column(
                                verticalArrangement = Spacings.small,
                            ) {
                                StringText(
                                    text = "Tile1 - offset ${IntOffset(160, 90)}",
                                    style = LocalTextStyle.current.merge(
                                        AppTheme.colors.secondary
                                    ),
                                )
                                ThumbnailTile(
                                    modifier = Modifier.border(2.dp / scale, Color.Gray),
                                    tileData = tileA,
                                    offset = IntOffset(160, 90)
                                )
                            }

                            Column(
                                verticalArrangement = Spacings.small,
                            ) {
                                StringText(
                                    text = "Tile1 - offset ${IntOffset(2880, 0)}",
                                    style = LocalTextStyle.current.merge(
                                        AppTheme.colors.secondary
                                    ),
                                )
                                ThumbnailTile(
                                    modifier = Modifier.border(2.dp / scale, Color.Gray),
                                    tileData = tileA,
                                    offset = IntOffset(2880, 0)
                                )
                            }

                            Column(
                                verticalArrangement = Spacings.small,
                            ) {
                                StringText(
                                    text = "Tile2 - offset ${IntOffset(1600, 0)}",
                                    style = LocalTextStyle.current.merge(
                                        AppTheme.colors.secondary
                                    ),
                                )
                                // This is the only fixed sample taken from tileB.
                                ThumbnailTile(
                                    modifier = Modifier.border(2.dp / scale, Color.Gray),
                                    tileData = tileB,
                                    offset = IntOffset(1600, 0)
                                )
                            }

                            Column(
                                verticalArrangement = Spacings.small,
                            ) {
                                StringText(
                                    text = "Animated",
                                    style = LocalTextStyle.current.merge(
                                        AppTheme.colors.secondary
                                    ),
                                )

                                // Destructures the current pair and asks the tile for the offset
                                // at that position. A null result falls back to IntOffset.Zero.
                                liveTile.let { (tile, positionMs) ->
                                    ThumbnailTile(
                                        modifier = Modifier.border(2.dp / scale, Color.Gray),
                                        tileData = tile,
                                        offset = tile.offsetAt(positionMs) ?: IntOffset.Zero
                                    )
                                }
                            }
                        }

                        // Rendered only after the live lookup has stored a tile. The label formats
                        // that tile's startMs as a date.
                        thumbnailTile?.let {
                            StringText(
                                text = "LiveTV: ${formatTimestamp(Date(it.startMs))}",
                                style = LocalTextStyle.current.merge(
                                    AppTheme.colors.primary
                                )
                            )

                            Row(
                                horizontalArrangement = Spacings.small,
                            ) {
                                // A fixed 160 × 90 dp frame, after halving. clipToBounds cuts
                                // anything the live tile draws beyond it.
                                Box(
                                    modifier = Modifier
                                        .size(320.dp / scale, 180.dp / scale)
                                        .border(2.dp / scale, Color.Gray)
                                        .clipToBounds()
                                ) {
                                    ThumbnailTile(
                                        tileData = it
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

/**
 * A fixed name on the companion, used as the prefix of the container name above.
 */
val Images05Demo.Companion.TAG: String
    get() = "Images05Demo"
