/*
 * Maps age ratings, season and episode numbers, and minute counts to localized strings from the
 * app's resources. Ratings arrive as strings or integers, and the integer functions differ in what
 * they return for -1, for null and for values outside 0..21.
 */
package app.channel2

import android.content.Context
import app.navigation.R.string as ResourceIds
import app.text.getFormattedString
import app.text.getString2
import java.time.Duration
import java.util.concurrent.TimeUnit

fun Context.getRatingLabel(rating: String?) = when (rating) {
    "0" -> getString2(ResourceIds.rating_age_0)
    "6" -> getString2(ResourceIds.rating_age_6)
    "12" -> getString2(ResourceIds.rating_age_12)
    "16" -> getString2(ResourceIds.rating_age_16)
    "18" -> getString2(ResourceIds.rating_age_18)
    "unknown", null -> getString2(ResourceIds.rating_unknown)
    else -> getString2(ResourceIds.rating_other)
}

/**
 * Exact ages 0, 6, 12, 16 and 18 match before the range branch, so 14 uses the generic format; -1
 * and null map to not available, and values such as 25 or -3 give null.
 */
fun Context.getRatingText(rating: Int?) = when (rating) {
    0 -> getString2(ResourceIds.rating_age_0)
    6 -> getString2(ResourceIds.rating_age_6)
    12 -> getString2(ResourceIds.rating_age_12)
    16 -> getString2(ResourceIds.rating_age_16)
    18 -> getString2(ResourceIds.rating_age_18)
    in 0..21 -> getFormattedString(ResourceIds.rating_age_format, rating)
    -1 -> getString2(ResourceIds.rating_not_available)
    null -> getString2(ResourceIds.rating_not_available)
    else -> null
}

/** [Context.getRatingContentDescription] in the form the VOD player's parental PIN dialog calls it. */
@JvmName("ratingContentDescriptionOf")
fun getRatingContentDescription(context: Context, rating: Int?) = context.getRatingContentDescription(rating)

/**
 * Any age from 0 to 21 is formatted into the description; null, -1 and every other value fall back
 * to the not-available text.
 */
fun Context.getRatingContentDescription(rating: Int?) =
    when (rating) {
        in 0..21 -> {
            getFormattedString(ResourceIds.rating_age_content_description, rating)
        }

        else -> {
            getString2(ResourceIds.rating_not_available)
        }
    }

/**
 * Unlike getRatingText, -1 reads as unknown, and null yields null rather than a not-available
 * text.
 */
fun Context.getRatingTitle(rating: Int?) = when (rating) {
    0 -> getString2(ResourceIds.rating_age_0)
    6 -> getString2(ResourceIds.rating_age_6)
    12 -> getString2(ResourceIds.rating_age_12)
    16 -> getString2(ResourceIds.rating_age_16)
    18 -> getString2(ResourceIds.rating_age_18)
    -1 -> getString2(ResourceIds.rating_unknown)
    in 0..21 -> getFormattedString(ResourceIds.rating_age_format, rating)
    null -> null
    else -> null
}

/**
 * A season number without an episode number gives null, because the season alone matches neither
 * branch.
 */
fun Context.getEpisodeLabel(
    seasonNumber: Int?,
    episodeNumber: Int?
) = when {
    seasonNumber != null && episodeNumber != null -> {
        getFormattedString(ResourceIds.season_episode_format, seasonNumber, episodeNumber)
    }

    episodeNumber != null -> {
        getFormattedString(ResourceIds.episode_format, episodeNumber)
    }

    else -> {
        null
    }
}

fun Context.getEpisodeDescription(
    seasonNumber: Int?,
    episodeNumber: Int?
) = when {
    seasonNumber != null && episodeNumber != null -> {
        getFormattedString(ResourceIds.season_episode_description, seasonNumber, episodeNumber)
    }

    episodeNumber != null -> {
        getFormattedString(ResourceIds.episode_description, episodeNumber)
    }

    else -> {
        null
    }
}

fun Context.formatMinutes(minutes: Int) = formatMinuteCount(minutes.toLong())

/**
 * Only counts above 60 are split, so 60 stays plain minutes while 135 becomes 2 hours and 15
 * minutes.
 */
fun Context.formatMinuteCount(minutes: Long) = if (minutes > 60L) {
    val hours = TimeUnit.MINUTES.toHours(minutes)
    getFormattedString(
        ResourceIds.duration_hours_minutes,
        hours,
        minutes - TimeUnit.HOURS.toMinutes(hours)
    )
} else {
    getFormattedString(ResourceIds.duration_minutes, minutes)
}

/**
 * toMinutes truncates, so 90 seconds gives 1 minute, and long durations are never split into
 * hours.
 */
fun Context.formatDuration(duration: Duration) = getFormattedString(
    ResourceIds.duration_minutes,
    duration.toMinutes().toInt()
)
