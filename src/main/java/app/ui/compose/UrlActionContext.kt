/*
 * An action context with one flag, off by default, for search behaviour on channels.
 */
package app.ui.compose

import app.channel2.ActionContext

data class UrlActionContext(
    val useSearchBehaviourOnChannels: Boolean = false,
) : ActionContext
