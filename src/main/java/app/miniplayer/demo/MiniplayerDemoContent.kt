/*
 * Builds the miniplayer REC/VOD demo page: three metadata samples feed four miniplayers laid out
 * in a column under text labels, with the last two side by side in a row. routerContent is the
 * router entry point and only forwards to DemoPreviewHost.render, which frames pageContent without
 * scrolling. Each miniplayer holds its item in its own remembered mutable state.
 */
package app.miniplayer.demo

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import bbcode.FormattedText
import bbcode.appendBold
import bbcode.appendRegular
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.ui.molecules.Metadata
import de.meldalio.android.compose.ui.molecules.Miniplayer
import de.meldalio.android.compose.ui.molecules.MiniplayerItems
import de.meldalio.app.dev.uidesign.molecules.miniplayer.Miniplayer02DemoIntent
import app.lane.TextComposables.StringText
import app.navigation.DrawableIds
import tv.theme.AppTheme
import androidx.compose.foundation.layout.BoxScope

// Composable content of the "M_Miniplayer REC/VOD" demo page.
internal object MiniplayerDemoContent {
    /**
     * Route content for Miniplayer02DemoIntent; it reads nothing from the route scope and draws
     * the shared preview host, so the page looks the same whatever intent data arrives.
     */
    val routerContent: @Composable RouteScope<MainRouterIntent, Miniplayer02DemoIntent>.() -> Unit = {
        DemoPreviewHost.render()
    }

    /**
     * Page body run inside DemoPageFrame's box scope; padding is 20.dp / 2, that is 10.dp on every
     * side, and children stack from the top-left.
     */
    val pageContent: @Composable BoxScope.() -> Unit = {
        Column(
            modifier = Modifier.padding(20.dp / 2),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // VOD sample: a batch text of a regular then a bold run, five metadata entries, video
            // and sound quality and a 4.2 rating, but no batch icon; both VOD players share it.
            val metadata1 = Metadata.MetadataItem(
                batchText = FormattedText.Builder()
                    .appendRegular("NOCH ")
                    .appendBold("5 STD. ABSPIELBAR")
                    .toFormattedString(),
                metadata = listOf(
                    "30 Min.",
                    "S1 E12",
                    "2021",
                    "Drama",
                    "Ab 12"
                ),
                videoQuality = Metadata.Constants.VideoQuality.UHD_HDR,
                soundQuality = Metadata.Constants.SoundQuality.DOLBY_DIGITAL,
                rating = 4.2f,
            )

            // Recording sample with a batch icon and three metadata entries but no rating; its
            // batch text puts the bold run before the regular one.
            val metadata2 = Metadata.MetadataItem(
                batchText = FormattedText.Builder()
                    .appendBold("GESTERN:")
                    .appendRegular("20:15 - 22:00")
                    .toFormattedString(),
                batchIcon = DrawableIds.batchIcon,
                metadata = listOf("30 Min.", "2021", "Drama"),
                videoQuality = Metadata.Constants.VideoQuality.UHD_HDR,
                soundQuality = Metadata.Constants.SoundQuality.DOLBY_DIGITAL
            )

            // Running-recording sample; same fields as metadata2 apart from its batch text, which
            // is regular then bold as in metadata1.
            val metadata3 = Metadata.MetadataItem(
                batchText = FormattedText.Builder()
                    .appendRegular("NOCH ")
                    .appendBold("24 Min.")
                    .toFormattedString(),
                batchIcon = DrawableIds.batchIcon,
                metadata = listOf("30 Min.", "2021", "Drama"),
                videoQuality = Metadata.Constants.VideoQuality.UHD_HDR,
                soundQuality = Metadata.Constants.SoundQuality.DOLBY_DIGITAL
            )

            StringText("M_Miniplayer_VOD")
            // 30.dp / 2 gives a 15.dp gap between each label and its player and between sections.
            Spacer(Modifier.height(30.dp / 2))
            // remember without keys builds the item once for this call site and keeps it across
            // recompositions, so a later change to metadata1 would not reach this player unless
            // the state's value is set again.
            MiniplayerItems.Miniplayer(
                item = remember {
                    mutableStateOf(
                        MiniplayerItems.MiniplayerItem(
                            programTitle = "The Big Bang Theory - Der Cooper-Hofstadter-Antagon",
                            metadataItem = metadata1
                        )
                    )
                },
                testTag = "test1",
                modifier = Modifier.background(AppTheme.colors.background),
            )

            Spacer(Modifier.height(30.dp / 2))

            StringText("M_Miniplayer_VOD_Binge_Watching")
            Spacer(Modifier.height(30.dp / 2))
            // Same title and metadata as the first player; only bingeWatchingActive = true
            // differs, so the binge-watching variant shows right below the plain one.
            MiniplayerItems.Miniplayer(
                item = remember {
                    mutableStateOf(
                        MiniplayerItems.MiniplayerItem(
                            programTitle = "The Big Bang Theory - Der Cooper-Hofstadter-Antagon",
                            metadataItem = metadata1,
                            bingeWatchingActive = true,
                        )
                    )
                },
                testTag = "test2",
                modifier = Modifier.background(AppTheme.colors.background),
            )

            Spacer(Modifier.height(30.dp / 2))
            StringText("M_Miniplayer_Running_Recording")
            Spacer(Modifier.height(30.dp / 2))

            // The two recording players sit side by side, top-aligned and packed from the start.
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                MiniplayerItems.Miniplayer(
                    item = remember {
                        mutableStateOf(
                            MiniplayerItems.MiniplayerItem(
                                programTitle = "The Big Bang Theory - Folge 222",
                                metadataItem = metadata3
                            )
                        )
                    },
                    testTag = "test3",
                    modifier = Modifier.background(AppTheme.colors.background),
                )
                // 60.dp / 2 leaves a 30.dp horizontal gap between the two recording players.
                Spacer(Modifier.width(60.dp / 2))
                // Uses metadata2 while its neighbour uses metadata3, so the row compares the two
                // batch texts under the same title.
                MiniplayerItems.Miniplayer(
                    item = remember {
                        mutableStateOf(
                            MiniplayerItems.MiniplayerItem(
                                programTitle = "The Big Bang Theory - Folge 222",
                                metadataItem = metadata2
                            )
                        )
                    },
                    testTag = "test4",
                    modifier = Modifier.background(AppTheme.colors.background),
                )
            }
        }
    }

}
