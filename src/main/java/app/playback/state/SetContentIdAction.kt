/*
 * Sets the shared content id state to a new ContentId for the default content drawable on each
 * invocation.
 */
package app.playback.state

import androidx.compose.runtime.MutableState
import app.navigation.DrawableIds
import player.ui.ContentId

internal class SetContentIdAction(private val contentId: MutableState<ContentId>) : () -> Unit {
    override fun invoke() {
        contentId.value = ContentId(DrawableIds.defaultContent)
    }
}
