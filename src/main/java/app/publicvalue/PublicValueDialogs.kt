/*
 * Opens the public value dialogs on dialog layer 1 and saves what the user picks through
 * CacheRepository. The reset prompt saves an empty ItemIndex once the user confirms. The channel
 * dialog converts the selected values into list items and saves them. In both chains, switchMap
 * drops a save still running when a newer result arrives, and events are logged under
 * "PublicValueList".
 */
package app.publicvalue

import android.content.Context
import app.dialog.CancelMessage
import app.dialog.ConfirmMessage
import app.dialog.DialogButton
import app.dialog.createDialogService
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.ResourceIds
import app.navigation.layer.FocusRegistry
import app.overlay.OverlayDialogModel2
import app.recordings.CacheRepository
import app.rx.extensions.logEvents
import app.text.getString
import app.user.ItemIndex
import app.user.PublicValueListItem
import de.meldalio.android.compose.services.dialog.DialogLayer

internal fun getTitle(i: Int, context: Context): String {
    return titleFor(i, context)
}

/**
 * Indexes 0, 1 and 2 each have their own title. Any other value, including negatives, falls back
 * to the default, so 5 gives titleDefault.
 */
private fun titleFor(index: Int, context: Context): String {
    if (index == 0) return getString(context, ResourceIds.titleIndex0)
    else if (index == 1) return getString(context, ResourceIds.titleIndex1)
    else if (index == 2) return getString(context, ResourceIds.titleIndex2)
    return getString(context, ResourceIds.titleDefault)
}

internal fun showPublicValueChoices(
    context: Context,
    rootComponent: FocusRegistry,
    monitoringParams: SystemMonitoringParameter,
) {
    // The ok button emits ConfirmMessage and gets focus first. The filter passes only that type,
    // so cancelling saves nothing.
    rootComponent.createDialogService(DialogLayer.Layer1)
        .show(
            PublicValueSingletons.layerContent,
            OverlayDialogModel2(
                title = context.getString(ResourceIds.choicesTitle),
                message = context.getString(ResourceIds.choicesMessage),
                buttons = listOf(
                    DialogButton("ok", context.getString(ResourceIds.okLabel), ConfirmMessage::class, autofocus = true),
                    DialogButton("cancel", context.getString(ResourceIds.cancelLabel), CancelMessage::class)
                ),
            )
        )
        .filter { it is ConfirmMessage }
        .switchMap { CacheRepository.savePublicValueSettings(ItemIndex.empty(), monitoringParams) }
        .logEvents("PublicValueList", "resetPublicValueList")
        .subscribe()
}

internal fun showPublicValueChannels(
    rootComponent: FocusRegistry,
    url: String,
    focusItem: String?,
    monitoringParams: SystemMonitoringParameter,
) {
    // Only PublicValueDialogMessageOk events pass ofType, and each one leads to one save of its
    // converted selections.
    rootComponent.createDialogService(DialogLayer.Layer1)
        .show(PublicValueSingletons.dialogContent, PublicValueChoiceModel(url, focusItem))
        .ofType(PublicValueDialogMessageOk::class.java)
        .switchMap {
            // If no selection has a channel id, mapNotNull yields an empty list and an empty
            // ItemIndex is still saved.
            CacheRepository.savePublicValueSettings(
                ItemIndex(
                    // Selections without a channel are skipped; a missing source falls back to a fixed media URL
                    it.selectedValues.mapNotNull { selection ->
                        PublicValueListItem(
                            aboutId = selection.sourceUrl ?: "http://data.media.theplatform.eu/media/data/Media/0",
                            replacementId = selection.replaceId,
                            channelServiceId = selection.channelId ?: return@mapNotNull null,
                        )
                    }
                ),
                monitoringParams,
            )
        }
        .logEvents("PublicValueList", "selectPublicValueChannels")
        .subscribe()
}
