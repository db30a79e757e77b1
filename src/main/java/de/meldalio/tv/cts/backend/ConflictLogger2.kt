/*
 * On an updateSeriesRecording conflict, invalidates the CTS cache at the next meta-info version.
 */
package de.meldalio.tv.cts.backend

import meta.info.cache.MetaInfoVersion

internal val ConflictLogger2: () -> Unit = {
    ServiceClientCacheCTS.invalidate(MetaInfoVersion.next(), "conflict: updateSeriesRecording")
}
