/*
 * Turns stored strings into PVR deletion or recording modes by exact match on each entry's value.
 */
package cts.model

import de.meldalio.tv.cts.model.PvrDeletionMode
import de.meldalio.tv.cts.model.PvrRecordingMode

/**
 * A string that matches no entry's value yields SpaceFull.
 */
fun String.findDeletionMode(): PvrDeletionMode {
    return PvrDeletionMode.entries.firstOrNull { it.value == this } ?: PvrDeletionMode.SpaceFull
}

/**
 * A string that matches no entry's value yields Single.
 */
fun String.findRecordingMode(): PvrRecordingMode {
    return PvrRecordingMode.entries.firstOrNull { it.value == this } ?: PvrRecordingMode.Single
}
