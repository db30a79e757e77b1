/*
 * Wraps the same showOptions call as ConfirmActionHandler in a no-argument function, for places
 * that expect a plain callback rather than an input handler.
 */
package de.meldalio.app.tv.pages.settings.subviews.recordings

import android.content.Context
import events.EventSignal
import services.ServiceRegistry

/** Calls [ChannelManagementComponent.showOptions] with the dependencies captured at construction time. */
internal class ConfirmActionRunner(
    private val focusRegistry: ServiceRegistry,
    private val optionPanel: EventSignal<Unit>,
    private val context: Context,
    private val onOptions: (ChannelManagementComponent.ChannelMgmtOptions) -> Unit,
    private val onCancel: () -> Unit,
    private val onConfirm: () -> Unit,
) : Function0<Unit> {
    /**
     * Each invocation repeats the showOptions call with the same captured arguments.
     */
    override fun invoke() {
        ChannelManagementComponent.showOptions(
            focusRegistry, optionPanel, context, onOptions, onCancel, onConfirm
        )
    }
}
