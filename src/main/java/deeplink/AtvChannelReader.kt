/*
 * Reads Android TV provider channels, preview programs and watch-next programs through the content
 * resolver, mapping the library's row objects to ATVChannel and ATVChannelItem; it can also delete
 * and insert watch-next rows. Each reader opens a cursor, turns rows into provider objects with
 * asIterable and fromCursor, and builds its list inside use so the cursor is still open while rows
 * are read. Readers return an empty list below API 26, on a null cursor or after a logged
 * SecurityException. getChannelItemsWithArt builds on getWatchNextItemsRaw and adds app logos,
 * progress and engagement time.
 */
package deeplink

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.tvprovider.media.tv.Channel
import androidx.tvprovider.media.tv.PreviewProgram
import androidx.tvprovider.media.tv.TvContractCompat
import androidx.tvprovider.media.tv.WatchNextProgram
import database.asIterable
import de.meldalio.android.packagemanager.ApplicationInfoFlag
import de.meldalio.util.log.Logger
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.Date
import packagemanager.getApplicationInfoCompat

@SuppressLint("RestrictedApi")
fun Context.getChannelItems(channelId: Long, count: Int): List<ATVChannelItem> {
    // Callers on older versions get an empty list rather than an exception from the provider
    // classes.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
        // only supported on API >= 26
        return listOf()
    }

    // The mapping below depends on these columns; a mapped field whose column is left out here
    // would not come from the row.
    val columns = arrayOf(
        "_id",
        "internal_provider_id",
        "title",
        "short_description",
        "poster_art_uri",
        "intent_uri",
        "searchable",
        "package_name"
    )
    val uri = TvContractCompat.PreviewPrograms.CONTENT_URI
    val params = arrayOf(channelId.toString())

    try {
        // Only rows of the given channel match. A null cursor skips the block and falls through to
        // the empty list at the end.
        contentResolver.query(uri, columns, "channel_id=?", params, null)?.use {
            // take and map build a List before use closes the cursor, so no row is read after
            // closing. A negative count makes take throw.
            return it.asIterable { PreviewProgram.fromCursor(it) }
                .take(count).map {
                    ATVChannelItem(
                        id = it.id,
                        contentId = it.internalProviderId,
                        title = it.title,
                        description = it.description,
                        backgroundImageUrl = it.posterArtUri?.toString(),
                        intentUri = it.intentUri,
                        packageName = it.packageName
                    )
                }
        }
    } catch (e: SecurityException) {
        // Logged only when an error logger is set and the level allows errors; the exception is
        // then swallowed and an empty list returned.
        val errorLogger = Logger.errorLogger
        if (errorLogger != null && Logger.logLevel <= Logger.Level.ERROR) {
            errorLogger("getAndroidTvChannelItems", "Error while reading Android channel items.", e, null, null)
        }
    }

    return listOf()
}

fun Context.getChannels(ownChannels: Boolean = false): List<ATVChannel> {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
        // only supported on API >= 26
        return listOf()
    }

    val columns = arrayOf(
        "_id",
        "display_name",
        "description",
        "app_link_intent_uri",
        "app_link_poster_art_uri",
        "package_name",
        "internal_provider_id",
        "system_channel_key",
    )
    val uri = TvContractCompat.Channels.CONTENT_URI
    // Holds the selection clause, not a package name: equality keeps only rows of the fixed
    // package in params, inequality keeps the rows of every other package.
    val packageName = if (ownChannels) {
        // show only channels from the own app package
        "package_name=?"
    } else {
        // show only channels from other app packages
        "package_name<>?"
    }
    val params = arrayOf("de.meldalio.garbelor.androidtv")

    try {
        contentResolver.query(uri, columns, packageName, params, null)?.use {
            return it.asIterable { Channel.fromCursor(it) }
                .map {
                    // When debug logging is on, each channel is logged with its key fields as it
                    // is mapped.
                    val debugLogger = Logger.debugLogger
                    if (debugLogger != null && Logger.logLevel <= Logger.Level.DEBUG) {
                        debugLogger(
                            "Context.AtvChannels.ext",
                            "retrieveChannels: ${it.packageName} ${it.displayName} ${it.description} ${it.internalProviderId} ${it.systemChannelKey} ${it.appLinkIntentUri}",
                            null,
                            null,
                            null
                        )
                    }
                    // description and intentUri go into private fields of ATVChannel, so callers
                    // cannot read them back.
                    ATVChannel(
                        id = it.id,
                        title = it.displayName,
                        description = it.description,
                        packageName = it.packageName,
                        internalProviderId = it.internalProviderId,
                        channelSystemKey = it.systemChannelKey,
                        imageUrl = it.appLinkPosterArtUri?.toString(),
                        intentUri = it.appLinkIntentUri
                    )
                }
        }
    } catch (e: SecurityException) {
        val errorLogger = Logger.errorLogger
        if (errorLogger != null && Logger.logLevel <= Logger.Level.ERROR) {
            errorLogger("getAndroidTvChannels", "Error while reading Android channels.", e, null, null)
        }
    }

    return listOf()
}

@SuppressLint("RestrictedApi")
fun Context.getChannelItemsWithArt(count: Int): List<ATVChannelItem> {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
        // only supported on API >= 26
        return listOf()
    }

    // At most count programs, most recently engaged first; mapNotNull keeps that order in the
    // result.
    val channelItems = getWatchNextItemsRaw(count)

    return channelItems.mapNotNull {
        // Programs whose package is not installed are dropped instead of failing the whole list.
        val applicationInfo = try {
            packageManager.getApplicationInfoCompat(it.packageName, ApplicationInfoFlag.UNDEFINED)
        } catch (e: PackageManager.NameNotFoundException) {
            return@mapNotNull null
        }
        // The banner is preferred; the icon is used only when loadBanner gives null.
        val applicationLogo = applicationInfo.loadBanner(packageManager)
        val fallbackLogo = applicationInfo.loadIcon(packageManager)

        // Progress is the played fraction clamped to 0..1, e.g. 30000 of 120000 ms gives 0.25 and
        // 150000 of 120000 gives 1; a duration of 0 or less gives null and avoids dividing by
        // zero. An engagement time of 0 or less gives null, otherwise it becomes a UTC
        // ZonedDateTime.
        ATVChannelItem(
            id = it.id,
            contentId = it.internalProviderId,
            title = it.title,
            description = it.description,
            backgroundImageUrl = it.posterArtUri?.toString(),
            intentUri = it.intentUri,
            packageName = it.packageName,
            progress = if (it.durationMillis > 0) (it.lastPlaybackPositionMillis / it.durationMillis.toFloat()).coerceIn(
                0f,
                1f
            ) else null,
            lastEngagement = if (it.lastEngagementTimeUtcMillis > 0) ZonedDateTime.ofInstant(
                Instant.ofEpochMilli(it.lastEngagementTimeUtcMillis),
                ZoneId.of("UTC")
            ) else null,
            channelLogo = applicationLogo ?: fallbackLogo
        )
    }
}

/**
 * Has no API-level check of its own; getChannelItemsWithArt checks before calling it.
 */
@SuppressLint("RestrictedApi")
fun Context.getWatchNextItemsRaw(maxCount: Int = 50): List<WatchNextProgram> {
    val columns = arrayOf(
        "_id",
        "internal_provider_id",
        "title",
        "short_description",
        "poster_art_uri",
        "intent_uri",
        "searchable",
        "package_name",
        "duration_millis",
        "last_playback_position_millis",
        "last_engagement_time_utc_millis" // Last engagement made by the user. Maps to last_engagement_time_utc_millis
    )
    val uri = TvContractCompat.WatchNextPrograms.CONTENT_URI
    // Newest engagement first, so take keeps the most recent maxCount programs.
    val orderBy = "last_engagement_time_utc_millis DESC"

    try {
        // No selection, so every watch-next row the provider returns to this app is read.
        contentResolver.query(uri, columns, null, null, orderBy)?.use {
            return it.asIterable { WatchNextProgram.fromCursor(it) }
                .take(maxCount)
        }
    } catch (e: SecurityException) {
        val errorLogger = Logger.errorLogger
        if (errorLogger != null && Logger.logLevel <= Logger.Level.ERROR) {
            errorLogger("getAndroidTvWatchNextItemsRaw", "Error while reading Android watch items.", e, null, null)
        }
    }

    return listOf()
}

/**
 * Deletes the watch-next row with the item's id and returns the number of rows removed, 0 when
 * none matched. No SecurityException is caught here.
 */
fun Context.deleteChannelItem(item: ATVChannelItem): Int {
    return contentResolver.delete(TvContractCompat.buildWatchNextProgramUri(item.id), null, null)
}

@SuppressLint("RestrictedApi")
fun Context.insertTestProgram(uri: String) {
    val intentUri = Uri.parse(uri)

    // A continue-type watch-next program, engaged now, that opens the given URI; the other fields
    // are fixed values.
    val program = WatchNextProgram.Builder()
        .setType(0)
        .setWatchNextType(TvContractCompat.WatchNextPrograms.WATCH_NEXT_TYPE_CONTINUE)
        .setLastEngagementTimeUtcMillis(Date().time)
        .setTitle("Title")
        .setDescription("Program description")
        .setPosterArtUri(Uri.parse("https://images.example/poster.jpg?x=500&out=jpeg"))
        .setIntentUri(intentUri)
        .setInternalProviderId("staticTestID")
        .build()

    // The inserted row's URI is not returned, so callers cannot tell whether the insert happened.
    contentResolver.insert(
        TvContractCompat.WatchNextPrograms.CONTENT_URI,
        program.toContentValues()
    )
}
