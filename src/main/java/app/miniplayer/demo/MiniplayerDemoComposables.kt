/*
 * Builds a fixed showcase page of miniplayer tiles. The page body is one Column made of localized
 * headers from StringText, fixed spacers, and MiniplayerItemView tiles, each fed a MiniplayerItem
 * held in remembered mutable state. Two metadata records are built first and then shared by the
 * items, so they must be declared before any item that uses them. demoPageFrameComposable mounts
 * that body inside a named layer container, and registerItemComposable hands route rendering to
 * RouterPreviewHost.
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
import app.navigation.DrawableIds
import app.navigation.layer.ContainerScope
import app.navigation.layer.LayerScope
import app.lane.TextComposables.StringText
import bbcode.FormattedText
import bbcode.appendBold
import bbcode.appendRegular
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.ui.molecules.Metadata
import de.meldalio.android.compose.ui.molecules.MiniplayerItemView
import de.meldalio.android.compose.ui.molecules.MiniplayerItems
import de.meldalio.app.dev.uidesign.molecules.miniplayer.Miniplayer01DemoIntent
import tv.theme.AppTheme
import androidx.compose.foundation.layout.BoxScope

/**
 * Holds the page pieces as composable lambda values rather than functions, so each can be passed
 * straight into a slot that expects a lambda with a matching receiver type.
 */
object MiniplayerDemoComposables {

    /**
     * Route entry for the demo intent; its whole body is the single RouterPreviewHost.render()
     * call.
     */
    val registerItemComposable: @Composable RouteScope<MainRouterIntent, Miniplayer01DemoIntent>.() -> Unit =
        {
            RouterPreviewHost.render()
        }

    /**
     * Page body, laid out top to bottom and start-aligned. Every size in it is written as a value
     * divided by two, so the outer padding works out to 20.dp / 2 = 10.dp on all four sides.
     */
    val containerComposable: @Composable ContainerScope.() -> Unit = {
        Column(
            modifier = Modifier
                .padding(all = 20.dp / 2),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Metadata for the short tiles. The FormattedText builder appends a regular prefix,
            // then a bold duration, and toFormattedString turns the result into the headline;
            // noteInfo holds two entries. It is not wrapped in remember, so it is rebuilt on each
            // recomposition, but the tiles capture it only once (see item1).
            val metadata1 = Metadata.MetadataItem(
                headline = FormattedText.Builder()
                    .appendRegular("NOCH ")
                    .appendBold("24 Min.")
                    .toFormattedString(),
                program = DrawableIds.batchIcon1,
                noteInfo = listOf("30 Min.", "Ab 12"),
                soundQuality = Metadata.Constants.SoundQuality.DOLBY_DIGITAL,
                videoQuality = Metadata.Constants.VideoQuality.UHD_HDR
            )
            // Same headline as metadata1, but with five noteInfo entries and different sound and
            // video quality constants, giving the long tile below a fuller metadata line.
            val metadata2 = Metadata.MetadataItem(
                headline = FormattedText.Builder()
                    .appendRegular("NOCH ")
                    .appendBold("24 Min.")
                    .toFormattedString(),
                program = DrawableIds.batchIcon2,
                noteInfo = listOf("30 Min.", "S1 E12", "2021", "Drama", "Ab 12"),
                soundQuality = Metadata.Constants.SoundQuality.STEREO,
                videoQuality = Metadata.Constants.VideoQuality.SD
            )

            // LTV header
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Header texts are looked up by resource ID, not passed as literal strings.
                StringText(
                    resourceID = "M_Miniplayer_LTV"
                )

                // Horizontal gap of 450.dp / 2 = 225.dp between the two header labels.
                Spacer(
                    modifier = Modifier
                        .width(450.dp / 2)
                )

                StringText(
                    resourceID = "M_Miniplayer_Channel_Number_Input_LTV"
                )
            }

            // Vertical gaps between sections are all 30.dp / 2 = 15.dp.
            Spacer(
                modifier = Modifier
                    .height(30.dp / 2)
            )

            // LTV Content
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // remember runs its block only on the first composition at this call site, so the
                // MiniplayerItem and the metadata1 it captured stay fixed across recompositions. A
                // later change to metadata1 would not reach this tile unless the state's value is
                // replaced. The view is handed the MutableState itself, not the bare item.
                val item1 = remember {
                    mutableStateOf(
                        MiniplayerItems.MiniplayerItem(
                            id = "1",
                            logo = "href=http://media.example/media/3711d16d0e3570276ebba175620385b5f4ff18f4.png",
                            channelName = "Das Erste",
                            programName = "Tagesschau",
                            metadata = metadata1
                        )
                    )
                }
                // Each tile gets a distinct testTag, "test1" through "test7", and every tile gets
                // the theme's background color.
                MiniplayerItems.MiniplayerItemView(
                    testTag = "test1",
                    modifier = Modifier
                        .background(AppTheme.colors.background),
                    item = item1
                )

                // 60.dp / 2 = 30.dp between neighbouring tiles; the same gap is repeated between
                // every pair of tiles in this row and in the state row below.
                Spacer(
                    modifier = Modifier
                        .width(60.dp / 2)
                )

                // Differs from item1 only in id, with the same channel, title, logo and metadata.
                val item2 = remember {
                    mutableStateOf(
                        MiniplayerItems.MiniplayerItem(
                            id = "12",
                            logo = "href=http://media.example/media/3711d16d0e3570276ebba175620385b5f4ff18f4.png",
                            channelName = "Das Erste",
                            programName = "Tagesschau",
                            metadata = metadata1
                        )
                    )
                }
                MiniplayerItems.MiniplayerItemView(
                    testTag = "test2",
                    modifier = Modifier
                        .background(AppTheme.colors.background),
                    item = item2
                )

                Spacer(
                    modifier = Modifier
                        .width(60.dp / 2)
                )

                // Third variant differing only in id; across this row the ids grow from one to
                // four characters ("1", "12", "1234").
                val item3 = remember {
                    mutableStateOf(
                        MiniplayerItems.MiniplayerItem(
                            id = "1234",
                            logo = "href=http://media.example/media/3711d16d0e3570276ebba175620385b5f4ff18f4.png",
                            channelName = "Das Erste",
                            programName = "Tagesschau",
                            metadata = metadata1
                        )
                    )
                }
                MiniplayerItems.MiniplayerItemView(
                    testTag = "test3",
                    modifier = Modifier
                        .background(AppTheme.colors.background),
                    item = item3
                )
            }

            Spacer(
                modifier = Modifier
                    .height(30.dp / 2)
            )

            // Maxiplayer header
            StringText(
                resourceID = "M_Miniplayer_Maxiplayer_LTV"
            )

            Spacer(
                modifier = Modifier
                    .height(30.dp / 2)
            )

            // Maxiplayer
            val item4 = remember {
                // Uses metadata2 and a title far longer than any other, and its view sits directly
                // in the Column instead of inside a Row.
                mutableStateOf(
                    MiniplayerItems.MiniplayerItem(
                        id = "235",
                        logo = "href=http://media.example/media/3711d16d0e3570276ebba175620385b5f4ff18f4.png",
                        channelName = "Das Erste",
                        programName = "Nachrichten: ein sehr langer Sendungstitel mit vielen, vielen Zeichen wird abgeschnitten",
                        metadata = metadata2
                    )
                )
            }
            // Like the three tiles above, this call passes no isSelected, so the view's default
            // applies.
            MiniplayerItems.MiniplayerItemView(
                testTag = "test4",
                modifier = Modifier
                    .background(AppTheme.colors.background),
                item = item4
            )

            Spacer(
                modifier = Modifier
                    .height(30.dp / 2)
            )

            // State types
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Labels for the state row that follows; the second resource ID contains slashes
                // and is passed exactly as written.
                StringText(
                    resourceID = "M_Miniplayer_LTV_Recording"
                )

                // Gap of 800.dp / 2 = 400.dp between the two state labels.
                Spacer(
                    modifier = Modifier
                        .width(800.dp / 2)
                )

                StringText(
                    resourceID = "M_Miniplayer_LTV_Barker/Unbooked/Locked"
                )
            }

            Spacer(
                modifier = Modifier
                    .height(30.dp / 2)
            )

            // State types
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Passes no logo and sets isLocked = true, so the logo and every other omitted
                // field come from MiniplayerItem's defaults.
                val item5 = remember {
                    mutableStateOf(
                        MiniplayerItems.MiniplayerItem(
                            id = "12",
                            channelName = "Das Erste",
                            programName = "Nachrichten",
                            metadata = metadata1,
                            isLocked = true
                        )
                    )
                }
                MiniplayerItems.MiniplayerItemView(
                    testTag = "test5",
                    modifier = Modifier
                        .background(AppTheme.colors.background),
                    item = item5
                )

                Spacer(
                    modifier = Modifier
                        .width(60.dp / 2)
                )

                // Same as item5 except that isBarker is passed explicitly as false.
                val item6 = remember {
                    mutableStateOf(
                        MiniplayerItems.MiniplayerItem(
                            id = "12",
                            channelName = "Das Erste",
                            programName = "Nachrichten",
                            metadata = metadata1,
                            isLocked = true,
                            isBarker = false
                        )
                    )
                }
                MiniplayerItems.MiniplayerItemView(
                    testTag = "test6",
                    modifier = Modifier
                        .background(AppTheme.colors.background),
                    item = item6
                )

                Spacer(
                    modifier = Modifier
                        .width(60.dp / 2)
                )

                // Same content as item1, but its own remember call means it holds a separate state
                // object.
                val item7 = remember {
                    mutableStateOf(
                        MiniplayerItems.MiniplayerItem(
                            id = "1",
                            logo = "href=http://media.example/media/3711d16d0e3570276ebba175620385b5f4ff18f4.png",
                            channelName = "Das Erste",
                            programName = "Tagesschau",
                            metadata = metadata1
                        )
                    )
                }
                // The only view call that passes isSelected, set to false; the other six leave it
                // at its default.
                MiniplayerItems.MiniplayerItemView(
                    testTag = "test7",
                    modifier = Modifier
                        .background(AppTheme.colors.background),
                    item = item7,
                    isSelected = false
                )
            }
        }
    }

    /**
     * Frame entry point: wraps containerComposable in LayerScope.Container under the key
     * "miniplayer01demo", passing the page body as the content lambda. The lambda's body makes no
     * use of its BoxScope receiver.
     */
    val demoPageFrameComposable: @Composable BoxScope.() -> Unit = {
        LayerScope.Container(
            "miniplayer01demo",
            content = containerComposable
        )
    }
}
