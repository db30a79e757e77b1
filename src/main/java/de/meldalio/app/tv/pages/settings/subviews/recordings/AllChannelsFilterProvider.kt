/*
 * Each invocation returns a new Compose state initialised to the "ALL_CHANNELS" filter key.
 */
package de.meldalio.app.tv.pages.settings.subviews.recordings

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object AllChannelsFilterProvider : () -> MutableState<String> by {
    mutableStateOf(
        "ALL_CHANNELS"
    )
}
