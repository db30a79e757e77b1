/*
 * Keeps the TV launcher's Watch Next row in step with one VOD item's viewing progress. It first
 * checks that the feature flag is on and the TV app is installed, then looks up an existing
 * program with the same internal provider id. It builds the program fields and a deep-link intent,
 * then inserts, deletes or updates the row depending on whether a program exists and how far the
 * bookmark has progressed. The whole body runs inside runCatching, and the outcome goes to
 * reportResult.
 */
package app.channel2

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.unit.IntSize
import androidx.core.net.toUri
import androidx.tvprovider.media.tv.TvContractCompat
import androidx.tvprovider.media.tv.WatchNextProgram
import app.R
import app.adb.AdbPayloadMessage
import app.adb.toJson
import app.codeid.CodeID
import app.main.content.FeatureFlags
import app.lane.ImageScaleOptions
import app.lane.resolveImageUrls
import messages.IntentMessage
import app.tv.teaser.imageUrl
import cts.model.Bookmark
import de.meldalio.android.compose.foundation.OutImageFormat
import de.meldalio.annotation.identifier.GlobalClassIDs
import de.meldalio.net.messaging.messages.IntentVod
import de.meldalio.systemmonitoring.reportResult
import de.meldalio.tv.vod.model.tvhs.VodDetailsContent
import de.meldalio.tv.vod.model.tvhs.VodDetailsType
import de.meldalio.util.log.Logger
import deeplink.getWatchNextItemsRaw
import deeplink.isTvAppInstalled
import java.util.Date

/**
 * Parsed once on first use and shared by every deep-link intent built below.
 */
private val viewUri: Uri by lazy { Uri.parse("atv://tvapp.example") }

// Logs only when a log handler is set and the logger's level allows DEBUG
private inline fun logDebug(message: () -> String) {
    val handler = Logger.logHandler
    if (handler != null && Logger.level <= Logger.Level.DEBUG) {
        handler("AndroidChannelHelper", message(), null, null, null)
    }
}

@SuppressLint("RestrictedApi")
fun Context.updatePlayNextChannelWithItem(
    item: VodDetailsContent,
    bookmark: Bookmark?
) {
    if (!FeatureFlags.atvChannelsEnabled) return
    if (!isTvAppInstalled(this)) return

    val itemId = item.contentInformation.id ?: return
    // Any exception thrown while reading or writing the provider is captured here rather than
    // thrown, and is handed to reportResult with this function's code id.
    runCatching {
        val oldItem = getWatchNextItemsRaw()
            .find { program -> program.internalProviderId == itemId }

        logDebug { "$itemId -> oldItem: $oldItem" }

        // Starting from the existing program keeps its fields for anything not set below, so an
        // update rewrites only what this function sets.
        val builder = oldItem?.let { WatchNextProgram.Builder(it) } ?: WatchNextProgram.Builder()

        with(builder) {
            // The intent carries the VOD id as a JSON payload in the "message" extra, with
            // isPlayNext set so the receiver can tell the launch came from this row.
            val intent = Intent(Intent.ACTION_VIEW, viewUri).apply {
                putExtra(
                    "message",
                    AdbPayloadMessage(
                        message = IntentMessage(
                            intentVod = IntentVod(
                                vodId = itemId,
                                isPlayNext = true
                            )
                        )
                    ).toJson()
                )
            }

            // The intent is flattened to an intent-scheme string so it can be stored as the
            // program's intent URI.
            val deepLinkUrl: String = intent.toUri(Intent.URI_INTENT_SCHEME)

            // only episodes and movies are placed in the channel
            val episodeNumber = when (item.contentInformation.contentType) {
                // This check comes after the builder and intent are created, but returning null
                // here skips every provider write for other content types.
                VodDetailsType.EPISODE,
                VodDetailsType.MOVIE -> 0

                else                 -> return@runCatching null
            }

            setEpisodeNumber(episodeNumber)
            // Traced cases: no bookmark or null fraction gives -1, a fraction of exactly 0 gives
            // 1, and any other fraction, such as 0.4, gives 0.
            setWatchNextType(if (bookmark?.fraction == null) -1 else if (bookmark.fraction == 0F) 1 else 0)
            // Stamps the current wall-clock time, so each call refreshes the engagement time.
            setLastEngagementTimeUtcMillis(Date().time)
            setTitle(item.contentInformation.title ?: getString(R.string.missing_title))
            setIntentUri(deepLinkUrl.toUri())
            setInternalProviderId(itemId)
            // The poster is resolved as a JPEG with an IntSize of width 0 and height 500, and it
            // is set only when the item has an image URL.
            item.contentInformation.imageUrl?.let { imageUrl ->
                setPosterArtUri(
                    Uri.parse(
                        resolveImageUrls(
                            imageUrl,
                            ImageScaleOptions(),
                            IntSize(0, 500),
                            OutImageFormat.Jpeg
                        ).url
                    )
                )
            }
            (item.contentInformation.thumbnailUrl ?: item.contentInformation.fallbackUrl)?.let { setThumbnailUri(it.toUri()) }
            // Both the duration and the position are narrowed with toInt, and neither is set when
            // there is no bookmark.
            bookmark?.duration()?.duration?.let { setDurationMillis(it.toInt()) }
            bookmark?.duration()?.let { progress -> setLastPlaybackPositionMillis(progress.time.toInt()) }

            when {
                // INSERT
                oldItem == null && (bookmark?.fraction
                    ?: 1f) < 0.95f -> run {
                    logDebug { "insert item: ${item.contentInformation.id} ${bookmark?.fraction}" }

                    // Reached only when no program exists and progress is under 0.95. A missing
                    // bookmark or fraction counts as 1, so it never inserts. Example: a fraction
                    // of 0.5 with no existing program inserts.
                    contentResolver.insert(
                        /* uri = */ TvContractCompat.WatchNextPrograms.CONTENT_URI,
                        /* values = */ build().toContentValues()
                    )
                }

                // DELETE
                oldItem != null && (bookmark?.fraction
                    ?: 1f) >= 0.95f -> run {
                    logDebug { "delete item: ${item.contentInformation.id} ${bookmark?.fraction}" }

                    // Removes an existing program once progress reaches 0.95, or when there is no
                    // bookmark at all. Example: a fraction of 0.97 deletes.
                    contentResolver.delete(
                        /* uri = */ TvContractCompat.buildWatchNextProgramUri(oldItem.id),
                        /* where = */ null,
                        /* selectionArgs = */ null
                    )
                }

                // UPDATE
                oldItem != null           -> {
                    logDebug { "update item: ${item.contentInformation.id} ${bookmark?.fraction}" }

                    // An existing program with progress under 0.95 is rewritten with the fields
                    // built above. Example: a fraction of 0.5 with an existing program updates.
                    contentResolver.update(
                        /* uri = */ TvContractCompat.buildWatchNextProgramUri(oldItem.id),
                        /* values = */ build().toContentValues(),
                        /* where = */ null,
                        /* selectionArgs = */ null
                    )
                }

                else                      -> Unit
            }
        }
    }.reportResult(
        GlobalClassIDs.AndroidTVChannels,
        CodeID(1, "updatePlayNextChannelWithItem")
    )
}
