/*
 * Converts recording quota hours into Duration-based storage totals, clamping remaining space at
 * zero when usage exceeds allocation.
 */
package app.compose

import recording.NPvrInfo
import java.time.Duration
import storage.StorageSpaceInfo

fun NPvrInfo.toTimeWindow() = StorageSpaceInfo(
    totalSpace = Duration.ofHours(quotaAllocated.toLong()),
    usedSpace = Duration.ofHours(quotaUsed.toLong()),
    remainingSpace = Duration.ofHours((quotaAllocated - quotaUsed).coerceAtLeast(0).toLong())
)
