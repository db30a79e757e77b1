/*
 * Turns an input-event callback into opening the channel management options, passing the six
 * constructor values unchanged to ChannelManagementComponent.showOptions.
 */
package de.meldalio.app.tv.pages.settings.subviews.recordings

import android.content.Context
import events.EventSignal
import input.InputEvent
import services.ServiceRegistry

/** Calls [ChannelManagementComponent.showOptions] for any input and consumes it. */
internal class ConfirmActionHandler(
    private val focusRegistry: ServiceRegistry,
    private val optionPanel: EventSignal<Unit>,
    private val context: Context,
    private val onOptions: (ChannelManagementComponent.ChannelMgmtOptions) -> Unit,
    private val onCancel: () -> Unit,
    private val onConfirm: () -> Unit,
) : (InputEvent) -> Boolean {
    /**
     * The event is never inspected, so every input of any kind triggers the same call.
     */
    override fun invoke(it: InputEvent): Boolean {
        ChannelManagementComponent.showOptions(
            focusRegistry, optionPanel, context, onOptions, onCancel, onConfirm
        )
        // The result is true whatever showOptions did, so the caller always sees the input as
        // handled.
        return true
    }
}
