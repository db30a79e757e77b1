/*
 * Each call invalidates the CTS cache with the version from MetaInfoVersion.next(), labelled as a
 * series-recording conflict.
 */
package de.meldalio.tv.cts.backend

import meta.info.cache.MetaInfoVersion

object SeriesConflictLogger : () -> Unit {
    override fun invoke() = logConflict()

    private fun logConflict() {
        ServiceClientCacheCTS.invalidate(MetaInfoVersion.next(), "conflict: scheduleSeriesRecording")
    }
}
