/*
 * Renders a demo page that shows eight sample recordings in the recording sub page, with selection
 * and deletion driven by local Compose state. Content keeps the list, the selection mode flag and
 * the selected count in remembered state and passes them into recordingSubPage. Its callbacks
 * update that state: a toggle either enters selection mode or flips one item's deleted flag and
 * adjusts the count, and a delete removes one item from the list. A back key filter on the
 * surrounding container turns selection mode off.
 */
package recording.demo

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.demo4.DemoPageFrame
import app.demo4.StringKeys
import app.lane.resourceUrl
import app.navigation.DrawableIds
import app.navigation.layer.Key
import app.navigation.layer.KeyFilter
import app.navigation.layer.KeyboardFilters
import app.recording.RecordingModels
import app.recording.recordingSubPage
import bbcode.FormattedText
import bbcode.appendBold
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.intents.RecordingMenuType
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.ui.molecules.Metadata
import de.meldalio.android.compose.ui.molecules.preview.Previews
import de.meldalio.app.dev.uidesign.templates.recordingList.RecordingList01DemoIntent
import de.meldalio.util.log.Logger
import storage.StorageSpaceInfo
import java.time.Duration
import java.time.ZonedDateTime

interface RecordingListDemoScreens {
    companion object RecordingListScreen {
        @Composable
        fun Content(ctx: RouteScope<MainRouterIntent, RecordingList01DemoIntent>) {
            // recordingSubPage, the back key filter and both callbacks read and write these same
            // state objects, so a change made in one place shows up in the others.
            val selectionModeActive = remember { mutableStateOf(false) }
            // Counts the recordings whose deleted flag is true; the toggle and delete callbacks
            // keep it in step with those flags.
            val selectedItems = remember { mutableStateOf(0) }
            // Built once inside remember, so the sample data, including the ZonedDateTime.now()
            // timestamp of item 7, survives recomposition and is not rebuilt on each pass.
            val list = remember {
                // The items mix full preview data, highlight flags, counts, custom icons and a
                // timestamp, so the sub page shows each kind of entry.
                val items = listOf<RecordingModels.Recording<String>>(
                    RecordingModels.Recording("Item 1", "item 1",
                        preview = Previews.Item.Data(
                            resourceUrl(StringKeys.logoItem1),
                            title = "Item 1",
                            description = "This is the first item in the List. It has a way too long description, which is sadly not " +
                                "very informative, but such things can happen, I suppose. ;) ",
                            metadata = Metadata.Data(
                                FormattedText.Builder().appendBold("Away").valueOf(),
                                DrawableIds.batchIcon,
                                genres = listOf("Gemüse", "Suppe", "Rosen", "Kohl"),
                                soundQuality = Metadata.Constants.SoundQuality.DOLBY_DIGITAL,
                                videoQuality = Metadata.Constants.VideoQuality.HD,
                                rating = 1.75f,
                            ),
                            background = "http://images.example/media/gracenote/1/9/p19207830_i_h8_aa.jpg",
                        ),
                    ),
                    RecordingModels.Recording(
                        "item 2", "item 2", true,
                        preview = Previews.Item.Data(
                            resourceUrl(StringKeys.logoItem2),
                            title = "Item 2",
                            description = "This is the second item in the List. It has no good description. \uD83D\uDE2D",
                            metadata = Metadata.Data(
                                FormattedText.Builder().appendBold("Unknown").valueOf(),
                                genres = listOf("Gemüse"),
                                soundQuality = Metadata.Constants.SoundQuality.STEREO,
                                videoQuality = Metadata.Constants.VideoQuality.SD,
                                rating = 1.75f,
                            ),
                            background = "http://images.example/media/gracenote/1/0/p10944904_b_h8_ac.jpg",
                        )
                    ),
                    RecordingModels.Recording("item 3", highlighted = true, count = 15),
                    RecordingModels.Recording("item 4", highlighted = true, count = 123,
                        icon = DrawableIds.textIconDrawable, focusedIcon = DrawableIds.textIconFocusedDrawable
                    ),
                    RecordingModels.Recording("item 5", "item 5", true,
                        preview = Previews.Item.Data(
                            resourceUrl(StringKeys.logoHome),
                            background = resourceUrl(StringKeys.backgroundItem5),
                            title = "item 5",
                            description = "This is the fifth item in the List. It has a Resource as Background and therefore no Gradient.",
                            metadata = Metadata.Data(
                                FormattedText.Builder().appendBold("Home").valueOf(),
                                DrawableIds.batchIconHome,
                                genres = listOf("Bla", "Blubber", "Laber", "Sabber"),
                                videoQuality = Metadata.Constants.VideoQuality.UHD,
                                rating = 3.75f,
                            ),
                        )
                    ),
                    RecordingModels.Recording("Item 6"),
                    RecordingModels.Recording("item 7", highlighted = false, time = ZonedDateTime.now()
                    ),
                    RecordingModels.Recording("item 8", count = 15),
                )
                // Holding the list in state means that assigning a new list to list.value
                // recomposes the page with the changed recordings.
                mutableStateOf(items)
            }
            DemoPageFrame(scrollable = false) {
                KeyboardFilters.Container(
                    tag = this@RecordingListScreen.TAG + "__" + ctx.location.route,
                    onFocusLost = {
                        it.requestFocus()
                    }
                ) {
                    // Back only leaves the selection mode while it is active
                    KeyboardFilters.Key(
                        filter = KeyFilter(KeyCodeConfig.BACK_KEY),
                        onAction = {
                            if (selectionModeActive.value) {
                                // The sub page receives this same state object, so clearing it
                                // here also ends selection mode there.
                                selectionModeActive.value = false
                                true
                            } else {
                                false
                            }
                        }
                    )
                    // pageTag is built the same way as the container tag, so the page and its
                    // container carry identical tags.
                    RecordingModels.recordingSubPage(
                        pageTag = this@RecordingListScreen.TAG + "__" + ctx.location.route,
                        menuType = RecordingMenuType.RecordingListPlannedMenu,
                        recordings = list.value,
                        selectionModeActive = selectionModeActive,
                        selectedItems = selectedItems,
                        remainingDuration = remember { mutableStateOf(Duration.ofHours(2))},
                        storageSpaceInfo = remember {
                            // The storage figures add up: 3 hours taken plus 7 hours remaining
                            // equals the 10 hour maximum.
                            mutableStateOf(
                                StorageSpaceInfo(
                                    maxAvailable = Duration.ofHours(10),
                                    takenSpace = Duration.ofHours(3),
                                    remainingSpace = Duration.ofHours(7)
                                )
                            )
                        },
                        contentBottomPadding = 0.dp / 2,
                        context = LocalContext.current,
                        history = ctx.history,
                        enabled = rememberUpdatedState(true),
                        deleteDelay = remember { mutableStateOf(50L) },
                        onDeleteItem = { item, index ->
                            val tag = this@RecordingListScreen.TAG
                            val printer = Logger.printer
                            if (printer != null && Logger.level <= Logger.Level.DEBUG) {
                                // The message is built only when a printer is set and the log
                                // level is DEBUG or lower.
                                printer(tag, "deleting item: $item - Pos: $index", null, null, null)
                            }
                            if (item?.deleted?.value == true) selectedItems.value--
                            val newList = list.value.toMutableList()
                            newList.removeAt(index)
                            list.value = newList
                        },
                        onToggleSelection = { isDeleting, index, _ ->
                            if (!isDeleting) selectionModeActive.value = true
                            else {
                                list.value[index].deleted.value =! list.value[index].deleted.value
                                // For example, with 2 items selected, marking a third raises the
                                // count to 3, and unmarking it brings the count back to 2.
                                selectedItems.value += if (list.value[index].deleted.value) 1 else -1
                            }
                        }
                    )
                }
            }
        }
    }
}
