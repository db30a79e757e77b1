/*
 * Turns confirmed option-panel events into callbacks. A checkable item selects a management
 * option. The hideUnbooked action calls its callback directly, and any other action item shows a
 * confirmation dialog and runs onConfirmed only if the user accepts. Other event types and item
 * kinds are ignored.
 */
package de.meldalio.app.tv.pages.settings.subviews.recordings

import android.content.Context
import app.coroutines.launchOnMain
import app.navigation.layer.FocusRegistry
import io.reactivex.rxjava3.functions.Function
import optionpanel.ActionItem
import optionpanel.CheckableItem
import optionpanel.OptionPanelEvent
import optionpanel.OptionPanelMessageOK

class ChannelMgmtOptionConsumer(
    private val onOptionSelected: (ChannelManagementComponent.ChannelMgmtOptions) -> Unit,
    private val onHideUnbooked: () -> Unit,
    private val focusRegistry: FocusRegistry,
    private val context: Context,
    private val onConfirmed: () -> Unit
) : Function<OptionPanelEvent, Unit> {
    override fun apply(t: OptionPanelEvent) {
        if (t is OptionPanelMessageOK<*>) {
            if (t.item is CheckableItem<*>) {
                // The item id must equal a ChannelMgmtOptions constant name exactly, because
                // valueOf throws IllegalArgumentException for any other string.
                onOptionSelected(
                    ChannelManagementComponent.ChannelMgmtOptions.valueOf(
                        t.item
                            .id
                    )
                )
            } else if (t.item is ActionItem<*>) {
                // Action items are handled inside launchOnMain, where the dialog result is awaited
                // before acting; apply itself returns Unit at once.
                launchOnMain {
                    if (t.item.id == "hideUnbooked") {
                        onHideUnbooked()
                    } else {
                        // Every action id other than hideUnbooked goes through this dialog, and a
                        // false result does nothing.
                        val confirmed = ChannelManagementComponent.showConfirmationDialog(
                            focusRegistry, context
                        )
                        if (confirmed) {
                            onConfirmed()
                        }
                    }
                }
            }
        }
    }
}
