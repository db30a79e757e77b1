package app.compose

import recording.NPvrInfo
import java.time.Duration
import storage.StorageSpaceInfo

/**
 * Remaining time is clamped at zero. For example, 10 hours allocated and 12 used gives 0h
 * remaining.
 */
fun NPvrInfo.toTimeWindow() = StorageSpaceInfo(
    total = Duration.ofHours(quotaAllocated),
    used = Duration.ofHours(quotaUsed),
    remaining = Duration.ofHours((quotaAllocated - quotaUsed).coerceAtLeast(0))
)
