/*
 * Sort choices for the recording list, each exposing a string resource id as its value through
 * ValueProvider.
 */
package de.meldalio.android.compose.intents

import androidx.annotation.StringRes
import app.navigation.ResourceIds
import app.compose.runtime.ValueProvider

enum class RecordingSortMode(@param:StringRes override val value: Int) : ValueProvider<Int> {
    NewestFirst(ResourceIds.newestFirst),
    OldestFirst(ResourceIds.oldestFirst),
    A_TO_Z(ResourceIds.aToZ),
    Z_TO_A(ResourceIds.zToA)
}
