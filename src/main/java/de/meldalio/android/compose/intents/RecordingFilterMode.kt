/*
 * Filter choices for the recording list, each exposing a string resource id as its value through
 * ValueProvider.
 */
package de.meldalio.android.compose.intents

import androidx.annotation.StringRes
import app.navigation.ResourceIds
import app.compose.runtime.ValueProvider

enum class RecordingFilterMode(@param:StringRes override val value: Int) : ValueProvider<Int> {
    AllRecordings(ResourceIds.allRecordings),
    FailedRecordings(ResourceIds.failedRecordings),
    UnwatchedRecordings(ResourceIds.unwatchedRecordings),
    WatchedRecordings(ResourceIds.watchedRecordings)
}
