/*
 * Usage data sources for UsageStatsProvider. Both return empty collections, so events never emit
 * and app items stay unchanged.
 */
package app.info

import android.app.usage.UsageEvents
import android.app.usage.UsageStats
import android.content.Context

fun UsageStatsProvider.Companion.emptyUsageStats(context: Context): Map<String, UsageStats> {
    return mapOf()
}

fun UsageStatsProvider.Companion.emptyUsageEvents(context: Context, rangeInSeconds: Long): List<UsageEvents.Event> {
    return listOf()
}
