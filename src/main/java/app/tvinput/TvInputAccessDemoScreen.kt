/*
 * Shows the Android TV continue-watching channel items read through AtvChannelReader as a lane of
 * tiles, with buttons to go back, insert a test program and delete entries. Content loads the
 * items once in a LaunchedEffect by calling loadContinueWatchingItems. That function turns each
 * channel item into a tile whose click parses the item's intent URI and starts the activity it
 * resolves to. The button handlers write or delete through AtvChannelReader directly and do not
 * reload the list, so the lane keeps showing what was read when the screen was first composed.
 */
package app.tvinput

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.adb.AdbPayloadMessage
import app.adb.toJson
import app.demo4.DemoPageFrame
import app.keyboard.Spacings
import app.lane.TextComposables.StringText
import app.navigation.layer.LayerScope
import app.ui.button.ButtonComponents
import app.ui.button.taggedButton
import compose.router.RouteScope
import compose.router.path
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.router.BaseIntentType
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import de.meldalio.app.dev.android.tvprovider.TvInputManagerAccessDemoIntent3
import de.meldalio.net.messaging.messages.IntentHome
import de.meldalio.util.log.Logger
import deeplink.ATVChannelItem as AtvChannelItem
import deeplink.AtvChannelReader
import java.net.URLEncoder
import kotlin.text.Charsets
import messages.IntentMessage
import fenvelor.FenveLor
import fenvelor.renderLaneBaseLandscape
import app.config.model.ImageScaleConfig

/**
 * The screen is reached only through the companion object, and the interface itself declares no
 * members.
 */
interface TvInputManagerAccessDemo3 {
    companion object {
        /**
         * Demo screen that lists the Android TV continue watching items and offers buttons to add or remove test entries.
         */
        @Composable
        fun Content(ctx: RouteScope<MainRouterIntent, TvInputManagerAccessDemoIntent3>) {
            // The same context is used by the loader, the tile clicks and every button handler.
            val context = LocalContext.current

            // remember keeps this state across recompositions; it starts empty, so the lane
            // renders with no tiles until the load below has finished.
            val continueWatchingItems = remember { mutableStateOf(emptyList<Tiles.ContentTile<String>>()) }
            // With Unit as the key, the load runs once when Content enters composition and is not
            // repeated on recomposition. The call is not suspending and runs inside the effect's
            // coroutine.
            LaunchedEffect(Unit) {
                Logger.debug(TAG, "Loading Continue Watching Items...")
                // At most 100 preview programs are read; assigning the result recomposes the lane.
                continueWatchingItems.value = loadContinueWatchingItems(context, 100)
            }

            DemoPageFrame {
                // Combining TAG with the route path gives the container a distinct id for each
                // route location.
                LayerScope.Container(id = TAG + "__" + ctx.location.path) {
                    Column(
                        verticalArrangement = Spacings.small,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        StringText("Access the system ContinueWatching by TvInputManager", modifier = Modifier.padding(32.dp))
                        FenveLor.renderLaneBaseLandscape(
                            tag = "laneChannel",
                            dataItem = FenveLor.LaneItem(
                                coloredTitle = "Continue Watching (ATV)",
                                tiles = continueWatchingItems.value
                            ),
                        )
                        Row(
                            horizontalArrangement = Spacings.small, verticalAlignment = Alignment.Top
                        ) {
                            ButtonComponents.taggedButton(
                                id = "back",
                                text = "back",
                                isFirst = true,
                            ) {
                                // Navigates back through the route history instead of finishing
                                // anything directly.
                                ctx.history.startIntentAsync(type = BaseIntentType.Backward)
                            }
                            ButtonComponents.taggedButton(
                                id = "setDefault",
                                text = "Set Default",
                                isFirst = false,
                            ) {
                                // Nests IntentHome(section = "Kids") in an IntentMessage inside an
                                // AdbPayloadMessage, which is then serialised to JSON for the test
                                // program.
                                val message = AdbPayloadMessage(
                                    IntentMessage(
                                        intent = IntentHome(section = "Kids")
                                    )
                                )
                                // The JSON is URL-encoded with UTF-8, so quotes, braces, ';' and
                                // '#' cannot break the intent URI syntax. For example, {"a":1}
                                // becomes %7B%22a%22%3A1%7D before it is placed in the S.message
                                // string extra.
                                AtvChannelReader.insertTestProgram(
                                    context,
                                    "intent://tvapp.example#Intent;scheme=atv;S.message=${
                                        URLEncoder.encode(
                                            message.toJson(),
                                            Charsets.UTF_8.name()
                                        )
                                    };end"
                                )
                            }
                            ButtonComponents.taggedButton(
                                id = "remove",
                                text = "Remove Default",
                                isFirst = false,
                            ) {
                                // Reads up to 100 items and deletes every one whose contentId is
                                // "staticTestID", so duplicates are all removed. Each item read is
                                // logged, whether or not it is deleted.
                                val ourItems = AtvChannelReader.getChannelItemsWithArt(context, 100)
                                ourItems.forEach { it: AtvChannelItem ->
                                    Logger.debug(TAG, "getAndroidTvWatchNextItems ${it.contentId} - $it")
                                    if (it.contentId == "staticTestID") {
                                        AtvChannelReader.deleteChannelItem(
                                            context,
                                            it
                                        )
                                    }
                                }
                            }
                            ButtonComponents.taggedButton(
                                id = "removeAll",
                                text = "Remove Ours",
                                isFirst = false,
                            ) {
                                // Deletes every listed item whose packageName equals this app's
                                // package, whatever its contentId; items from other packages are
                                // only logged.
                                val ourItems = AtvChannelReader.getChannelItemsWithArt(context, 100)
                                ourItems.forEach { it: AtvChannelItem ->
                                    Logger.debug(TAG, "getAndroidTvWatchNextItems ${it.contentId} - $it")
                                    if (it.packageName == context.packageName) {
                                        AtvChannelReader.deleteChannelItem(
                                            context,
                                            it
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }

        }

        /**
         * Builds one tile for each item returned by the reader, in the reader's order; an empty
         * read gives an empty list. The maxAmountPreviewPrograms argument is passed straight
         * through as the reader's limit.
         */
        fun loadContinueWatchingItems(context: Context, maxAmountPreviewPrograms: Int): List<Tiles.ContentTile<String>> {
            // Collected in a mutable list and returned as the List the state expects.
            val items = ArrayList<Tiles.ContentTile<String>>()
            val ourItems = AtvChannelReader.getChannelItemsWithArt(context, maxAmountPreviewPrograms)
            ourItems.forEach {
                // The id falls back to "" when the title is null, so several untitled items share
                // the same id. The image is scaled only when a background URL exists, and the
                // channel logo is used as the background.
                items += Tiles.ContentTile(
                    title = it.title,
                    id = it.title ?: "",
                    longdesc = it.description,
                    image = it.backgroundImageUrl?.let(ImageScaleConfig.Companion::scaleUrl),
                    background = it.channelLogo,
                    progress = it.progress,
                    onClick = {
                        if (it.intentUri != null) {
                            // URI_ANDROID_APP_SCHEME lets parseUri accept android-app: URIs as
                            // well as intent: ones.
                            val intent = Intent.parseUri(it.intentUri.toString(), Intent.URI_ANDROID_APP_SCHEME).apply {
                                // Assigning flags replaces any launch flags parsed from the URI.
                                // NEW_TASK lets the start work from a context that is not an
                                // Activity.
                                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                // Clearing the selector makes resolution and launch use the
                                // intent's own action, data and component rather than a selector
                                // carried in the URI.
                                selector = null
                            }
                            // Clicking a tile whose intentUri is null does nothing; a resolved
                            // activity is started only when exported.
                            val target = intent.resolveActivityInfo(context.packageManager, 0)
                            // A null target means nothing resolved, but the start is still
                            // attempted and its failure is caught below. A resolved activity that
                            // is not exported is skipped without a log.
                            if (target == null || target.exported) {
                                try {
                                    // The start may still fail when nothing handles the intent;
                                    // that case is handled below.
                                    context.startActivity(intent, null)
                                } catch (e: ActivityNotFoundException) {
                                    // Logs the failing URI at warning level, and the click
                                    // otherwise has no effect.
                                    Logger.w(TAG, e) { "no activity for ${it.intentUri}" }
                                }
                            }
                        }
                    },
                )
            }
            // Returns a new list on each call, so the caller's state assignment always sees a
            // different instance.
            return items
        }
    }
}
