/*
 * Renders the edit-mode screen of the personal bar inside a page lifecycle wrapper. A page model
 * is created once per composition and loaded once, and its state, together with a feature-toggle
 * stream for auto sort, is handed to the tile editor content. The editor gets three callbacks: one
 * saves, shows the streaming partner hint and reloads after it closes; one navigates back, asking
 * first when there are unsaved changes; and one saves and then exits. Both dialogs go through the
 * root component's dialog service on Layer1, and their message streams are awaited in coroutines.
 */
package fenvelor.editmode

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rxjava3.subscribeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.intents.FenvelorEditModeIntent
import de.meldalio.android.compose.router.BaseIntentType
import de.meldalio.android.compose.services.dialog.DialogLayer
import kotlinx.coroutines.launch
import app.clientconfig.DcmRepositories
import app.coroutines.launchOnMain as launchInAppScope
import app.dialog.DialogButton
import app.dialog.DismissMessage as DialogCancelled
import app.dialog.DialogMessageKind.Closed as DialogClosed
import app.dialog.ConfirmMessage as DialogConfirmed
import app.dialog.StartMessage as DialogOpened
import app.dialog.createDialogService as dialogService
import app.navigation.layer.LocalRootComponent
import app.overlay.OverlayDialogModel as ComposableOverlayModel
import app.overlay.OverlayDialogModel2 as MessageOverlayModel
import app.qrcode.QrCodeLink
import app.resources.R
import app.rx.extensions.awaitFirst
import app.text.getString2 as localizedString
import app.tiles.EditModeContent
import app.tiles.TileDefaults as FenvelorTiles
import app.lane.TextComposables.StringText as AppText
import compose.router.RouteScope
import fenvelor.editmode.DialogComposables as EditModeDialogs
import valraren.ValraRenScreen

interface EditModePage {
    companion object {
        /**
         * Takes the route scope so the page can build its content tag from the current location
         * and start backward or exit intents on its history.
         */
        @Composable
        fun Content(ctx: RouteScope<MainRouterIntent, FenvelorEditModeIntent>) {
            ValraRenScreen.PageLifecycle(classID) {
                val coroutineScope = rememberCoroutineScope()
                val context = LocalContext.current
                val rootComponent = LocalRootComponent.current
                // The remembered model keeps its state across recompositions. Without remember,
                // each recomposition would create a new, unloaded model.
                val model = remember {
                    EditModePageModel(monitoringParams, rootComponent, context)
                }
                // Loads the personal bar once when the page enters the composition.
                remember {
                    // The block returns null because only the side effect of the first composition
                    // is wanted, not a stored value.
                    model.reload()
                    null
                }

                // Remembering the mapped stream keeps recomposition from subscribing again. The
                // initial false hides the auto-sort option until the toggle stream emits.
                val showAutoSort = remember {
                    DcmRepositories.factory.featureToggles(monitoringParams).map { it.useAutoSort }
                }.subscribeAsState(false)

                // The tag joins the page TAG and the location id with "__", so each route location
                // gets its own tag.
                FenvelorTiles.EditModeContent(
                    EditModePage.TAG + "__" + ctx.location.id,
                    model.fenveLorState,
                    model.defaultFenveLorState,
                    model.isSortEnabled,
                    showAutoSort,
                    model.isDataLoaded,
                    { hasChanges, (autoSort, orderedIds, hiddenIds) ->
                        coroutineScope.launch {
                            // Saving happens only when the editor reports changes, but the partner
                            // hint is shown either way.
                            if (hasChanges) {
                                model.onSavedData(autoSort, orderedIds, hiddenIds)
                            }
                            // Shows the streaming partner hint and waits until it is closed.
                            rootComponent.dialogService(DialogLayer.Layer1)
                                .show(
                                    EditModeDialogs.dialogContent,
                                    ComposableOverlayModel(
                                        context.localizedString(R.string.edit_mode_partner_dialog_title),
                                        EditModeDialogs.dialogMessageContent
                                    ) {
                                        // A null selection URL becomes "" so the blank check below
                                        // can hide the link. The remembered stream is subscribed
                                        // once per dialog composition.
                                        val partnerUrl by remember {
                                            DcmRepositories.factory.vodConfiguration(monitoringParams)
                                                .map { it.streamingPartnerSelectionUrl ?: "" }
                                        }.subscribeAsState("")
                                        Column {
                                            AppText(
                                                stringResource(R.string.edit_mode_partner_dialog_text),
                                                Modifier.padding(bottom = 72.dp / 2)
                                            )
                                            // Because the state starts as "", the QR link appears
                                            // only after the configuration emits a non-blank URL.
                                            if (partnerUrl.isNotBlank()) {
                                                QrCodeLink(
                                                    url = partnerUrl,
                                                    label = stringResource(R.string.edit_mode_partner_dialog_link),
                                                    showLink = true,
                                                    highlighted = false,
                                                    trackingTag = EditModePage.TAG,
                                                    monitoringParams = monitoringParams
                                                )
                                            }
                                        }
                                    }
                                )
                                .filter { it is DialogClosed }
                                .awaitFirst()
                            // Runs only after the hint emits its first Closed message, because
                            // awaitFirst suspends the coroutine until then. Opening messages and
                            // others are dropped by the filter.
                            model.reload()
                        }
                    },
                    { hasChanges ->
                        if (hasChanges) {
                            // Asks before leaving with unsaved changes.
                            launchInAppScope {
                                // The dialog texts are resolved from the Android context when the
                                // confirmation is built, not from the composition.
                                val title = context.localizedString(R.string.edit_mode_discard_title)
                                val message = context.localizedString(R.string.edit_mode_discard_message)
                                // The "ok" button reports a ConfirmMessage and the "cancel" button
                                // a DismissMessage. Only the confirm type counts as a decision to
                                // discard, as the mapping below shows.
                                val buttons = listOf(
                                    DialogButton(
                                        "ok",
                                        context.localizedString(R.string.edit_mode_discard_confirm),
                                        DialogConfirmed::class,
                                        R.drawable.ic_confirm
                                    ),
                                    DialogButton(
                                        "cancel",
                                        context.localizedString(R.string.edit_mode_discard_cancel),
                                        DialogCancelled::class,
                                        R.drawable.ic_cancel,
                                        true
                                    )
                                )
                                // The opening message is skipped, and the first later message
                                // decides. A ConfirmMessage yields true, while a dismiss or any
                                // other message yields false and keeps the user on the page.
                                val discard = rootComponent.dialogService(DialogLayer.Layer1)
                                    .show(
                                        EditModeDialogs.previewContent,
                                        MessageOverlayModel(title, message, buttons = buttons)
                                    )
                                    .filter { it !is DialogOpened }
                                    .map { it is DialogConfirmed }
                                    .awaitFirst()
                                // Backward navigation is started only after the user confirmed
                                // discarding.
                                if (discard) {
                                    ctx.history.startIntent(type = BaseIntentType.Backward)
                                }
                            }
                        } else {
                            // With no changes there is nothing to lose, so the page navigates back
                            // at once, without a dialog.
                            ctx.history.startIntentAsync(type = BaseIntentType.Backward)
                        }
                    },
                    { (autoSort, orderedIds, hiddenIds) ->
                        launchInAppScope {
                            // Unlike the first callback, this one saves without checking for
                            // changes.
                            model.onSavedData(autoSort, orderedIds, hiddenIds)
                            // The exit intent is started only after onSavedData returns, so
                            // leaving always follows the save call.
                            ctx.history.startIntent(type = BaseIntentType.Exit)
                        }
                    }
                )
            }
        }
    }
}
