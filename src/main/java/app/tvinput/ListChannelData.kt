/*
 * Turns TV provider data into UI content. buildPreviewTiles maps a channel's preview programs to
 * tiles, and a tile's click launches that program's intent URI. retrieveData sets placeholder
 * slots in a ChannelState at once, then on the main coroutine replaces them with channel items for
 * the missing indices.
 */
package app.tvinput

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import app.config.model.ImageScaleConfig
import app.coroutines.launchOnMain
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import de.meldalio.util.log.Logger
import deeplink.getChannelItems
import deeplink.getChannels
import app.list.ListItem
import lists.addMissingItems

/**
 * A null program title gives an empty tile title but stays null as the description.
 */
fun buildPreviewTiles(
    context: Context,
    channelId: Long,
    maxAmountPreviewPrograms: Int
): List<Tiles.ContentTile<String>> {

    val programs = getChannelItems(
        context,
        channelId,
        maxAmountPreviewPrograms
    )

    return programs.map { listItem ->
        Tiles.ContentTile(
            title = listItem.title ?: "",
            subtitle = listItem.description,
            description = listItem.title,
            tileImageUrl = listItem.backgroundImageUrl?.let {
                ImageScaleConfig.scaleUrl(it)
            },
            onClick = {
                val sink = Logger.sink
                if (sink != null && Logger.level <= Logger.Level.DEBUG) {
                    sink("getPreviewProgramsForChannelId", "intentUrl: ${listItem.intentUri}", null, null, null)
                }
                listItem.intentUri?.let { intentUri ->
                    val intent = Intent.parseUri(
                        intentUri.toString(),
                        Intent.URI_ANDROID_APP_SCHEME
                    ).apply {
                        // Assigning flags replaces any flags parsed from the URI; NEW_TASK lets a
                        // non-Activity context start the activity.
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        selector = null
                    }
                    val target = intent.resolveActivityInfo(context.packageManager, 0)
                    // Launches if the target is exported or nothing resolved, leaving the latter
                    // case to the catch below.
                    if (target == null || target.exported) {
                        try {
                            context.startActivity(intent, null)
                        } catch (e: ActivityNotFoundException) {
                            // Nothing resolves for an app not visible to this one, nor for one not installed.
                            Logger.w("getPreviewProgramsForChannelId", e) { "no activity for $intentUri" }
                        }
                    }
                }
            }
        )
    }
}

fun retrieveData(context: Context, model: ChannelState, missingIds: List<Int>) {
    model.items = addMissingItems(missingIds, model.items)
    launchOnMain {
        val list = context.getChannels()
        // An empty result leaves the placeholder items in place.
        if (list.isEmpty()) return@launchOnMain
        // Pads with nulls or truncates to the channel count: 3 slots and 5 channels give 5 slots.
        val newList = model.items.copyOf(list.size)
        missingIds.forEach { index ->
            val channel = list.getOrNull(index) ?: return@forEach
            // Titles are shortened to at most 20 characters
            val title = channel.title?.take(20)
            newList[index] = ListItem(index, ChannelItem(channel, channel.imageUrl, title))
        }
        // With maxItems 30 and 40 channels, slots 30 to 39 are dropped, even missing ones just
        // filled.
        model.items = newList.take(model.maxItems).toTypedArray()
    }
}
