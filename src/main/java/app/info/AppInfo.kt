/*
 * Holds one app's display data, channel fields, usage figures and ordering values; only the first
 * six properties must be passed, and the rest default to null, empty, zero or Instant.EPOCH.
 */
package app.info

import android.graphics.drawable.Drawable
import java.time.Instant

/**
 * As a data class, equality and copy cover every property, including the Drawable images and the
 * ordering and ranking values.
 */
data class AppInfo(
    val label: String,
    val packageName: String,
    val version: String,
    val banner: Drawable?,
    val icon: Drawable?,
    val isGame: Boolean?,
    val description: String? = null,
    val channelAppChannels: List<String> = emptyList<String>(),
    val channelAppId: String? = null,
    val channelAppPartnerName: String? = null,
    val channelAppPartnerId: String? = null,
    val channelAppImage: String? = null,
    val installationTime: Instant = Instant.EPOCH,
    val lastTimeUsed: Long = 0L,
    val totalTimeInForeground: Long = 0L,
    val ordering: Int = 0,
    val ranking: Int = 0
)
