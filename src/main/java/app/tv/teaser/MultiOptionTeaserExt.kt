/*
 * Builds the screen forms of a multi-option teaser (a one-shot preview, a grid tile and a
 * focusable tile) and runs its action. The action opens a Layer3 options dialog that lists each
 * option as a checkbox and suspends until the dialog reports back. The checkbox list is built once
 * from the monitoring statuses, and an effect then keeps each checked flag in line with the
 * monitored id strings. Toggling a box calls toggleItem, which shows a locked notice for a fixed
 * option and otherwise sends a subscription update.
 */
package app.tv.teaser

import io.reactivex.rxjava3.core.Observable
import androidx.compose.runtime.rxjava3.subscribeAsState
import android.content.Context
import androidx.compose.runtime.remember
import app.channel.ui.CheckboxItem
import app.channel.ui.optionListCheckbox
import app.compose.effect.ObservableEffect
import app.dialog.DialogMessage
import app.dialog.createDialogService
import app.guestmode.completeOnAnonymousAccess
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.ResourceIds
import app.navigation.layer.FocusRegistry
import app.navigation.layer.sanitizeId
import app.notification.NotificationModel
import app.notification.notificationService
import app.overlay.OverlayDialogCenteredGenericModel
import app.rx.extensions.awaitFirst
import app.text.getFormattedString
import app.text.getString2
import bbcode.FormattedText
import de.meldalio.android.compose.services.dialog.DialogLayer
import de.meldalio.android.compose.services.notification.NotificationType
import de.meldalio.android.compose.ui.molecules.preview.Previews
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import de.meldalio.app.tv.extensions.actionMapper.ActionResult
import de.meldalio.tv.vod.common.VoDActionType
import de.meldalio.tv.vod.frontend.ApplicationClientVod
import de.meldalio.tv.vod.model.tvhs.MultiOptionTeaser
import de.meldalio.tv.vod.model.tvhs.MultiOptionsItem
import fenvelor.FenveLor
import app.lanes.PersonalizationOptionSubscriptionUpdateParams
import tvhs.model.GridItem
import tvhs.model.appMonitoringPairs
import tvhs.model.detailsMonitoringStrings

/**
 * Returns the image href, or null without an image; this one value feeds the preview background,
 * the tile imageUrl and the focusable tile sortId.
 */
fun MultiOptionTeaser.getDetailText() = image?.href
/**
 * Emits a single Mini preview state with an empty description, so subscribers get one value.
 */
fun MultiOptionTeaser.createPreview(context: Context): Observable<Previews.PreviewState> = Previews.PreviewState.Mini(
    title = title.orEmpty(),
    backgroundImage = getDetailText(),
    description = "",
).let {
    Observable.just(it)
}

/**
 * The title text is set only when there is no image href, so an image-less tile still shows a
 * label. Options with a null personalisationId are ignored for autofocus: ids [a, null, b] with
 * subscribedItems [b] intersect to {b}, so autofocus is true.
 */
fun MultiOptionTeaser.createTile(
    onClick: ((GridItem) -> Unit)?,
    onFocusIn: ((GridItem) -> Unit)?,
    onUpdateRequested: ((GridItem) -> Unit)?,
    subscribedItems: List<String>
): Tiles.FunctionalTile<MultiOptionTeaser> = Tiles.FunctionalTile(
    extraData = this,
    title = if (image?.href == null) this.title else null,
    contentDescription = title.orEmpty(),
    imageUrl = getDetailText(),
    onFocusIn = { onFocusIn?.invoke(this) },
    onClick = { onClick?.invoke(this) },
    onUpdateRequested = { onUpdateRequested?.invoke(this) },
    autofocus = options.mapNotNull { it.personalisationId }.intersect(subscribedItems.toSet()).isNotEmpty(),
)

/**
 * A missing id sorts as 0. The checked flag uses the same rule as autofocus in
 * createTile: it is set when at least one option id is among subscribedItems.
 */
fun MultiOptionTeaser.createFocusableTile(
    onClick: ((GridItem) -> Unit)?,
    onFocusIn: ((GridItem) -> Unit)?,
    onFocusOut: ((GridItem) -> Unit)?,
    subscribedItems: List<String>
): FenveLor.FenveLorTile<MultiOptionTeaser> = FenveLor.FenveLorTile(
    id = id ?: 0,
    extraData = this,
    title = title?.let { FormattedText(it) },
    sortId = getDetailText(),
    onClick = { onClick?.invoke(this) },
    onFocusIn = { onFocusIn?.invoke(this) },
    onFocusOut = { onFocusOut?.invoke(this) },
    checked = options.mapNotNull { it.personalisationId }.intersect(subscribedItems.toSet()).isNotEmpty(),
)

/**
 * The dialog's message is not inspected. Any error becomes DialogMessage("cancel"), which is also
 * what awaitFirst is given, and the function returns ActionResult.Intent(false) once the wait
 * ends.
 */
suspend fun MultiOptionTeaser.executeAction(
    context: Context,
    rootComponent: FocusRegistry,
    disposeComposable: Observable<Unit>,
    monitoringParams: SystemMonitoringParameter,
): ActionResult {
    val dialogService = rootComponent.createDialogService(DialogLayer.Layer3)
    dialogService.show(
        ConfirmDialogComposables.confirmOverlayLambda, OverlayDialogCenteredGenericModel(
            title = context.getFormattedString(
                ResourceIds.optionsDialogTitle,
                title ?: context.getString2(ResourceIds.defaultTitle)
            ),
            buttons = ConfirmDialogComposables.confirmDialogLambda,
            content = {
                val statusesSource = remember { appMonitoringPairs(monitoringParams) }
                val statuses = statusesSource.subscribeAsState(emptyList())
                val pairList = remember {
                    // The whole list sits inside remember, so each status and fixed flag is read
                    // only at first composition. If appMonitoringPairs has not emitted by then,
                    // statuses.value is still the empty initial list, so every option starts
                    // unchecked and non-fixed.
                    mutableListOf<Pair<String?, CheckboxItem>>().apply {
                        options.forEachIndexed { index, option ->
                            // status of this option, looked up once when the list is built
                            val status = statuses.value.firstOrNull { status ->
                                status.first == option.personalisationId
                            }
                            // The pair keeps the raw, possibly null, personalisationId for later
                            // matching. The checkbox id falls back to the index, so a third option
                            // with no id becomes "item_2".
                            add(option.personalisationId.let {
                                it to CheckboxItem(
                                    id = it?.sanitizeId() ?: "item_$index",
                                    text = option.personalisationTitle ?: context.getString2(ResourceIds.defaultTitle),
                                    checked = status != null,
                                    onCheckChanged = { value ->
                                        toggleItem(
                                            item = option,
                                            fixedItem = status?.second ?: false,
                                            active = value,
                                            rootComponent = rootComponent,
                                            context = context,
                                            disposeComposable = disposeComposable,
                                            monitoringParams = monitoringParams,
                                        )
                                    }
                                )
                            })
                        }
                    }
                }
                // keeps the checked state in sync with the subscribed ids
                ObservableEffect(Unit) {
                    // Each emission sets every item's checked flag from whether its raw id is in
                    // the emitted value, which overrides the checked state computed when the list
                    // was built.
                    detailsMonitoringStrings(monitoringParams).doOnNext {
                        pairList.forEach { (id, item) ->
                            item.setChecked(id in it)
                        }
                    }
                }
                val checkboxItems = remember {
                    // Mapping keeps the same CheckboxItem instances, so setChecked calls from the
                    // effect reach the items shown by optionListCheckbox.
                    pairList.map { it.second }
                }

                optionListCheckbox(
                    id = "boxes",
                    options = checkboxItems,
                    onOptionChanged = { _, value, item ->
                        item.onCheckChanged?.invoke(value)
                    },
                )
            }
        ))
        .onErrorReturn {
            // Turning errors into a cancel message keeps the suspending wait from failing.
            DialogMessage("cancel")
        }
        .awaitFirst(DialogMessage("cancel"))
    return ActionResult.Intent(false)
}

/**
 * fixedItem comes from the option's monitoring pair as it was when the list was built, and active
 * is the checkbox's new value.
 */
private fun toggleItem(
    item: MultiOptionsItem,
    fixedItem: Boolean,
    active: Boolean,
    rootComponent: FocusRegistry,
    context: Context,
    disposeComposable: Observable<Unit>,
    monitoringParams: SystemMonitoringParameter,
) {
    // A fixed option never sends a request. The Locked notification's subscription ends when
    // disposeComposable emits.
    if (fixedItem) {
        // notification service
        rootComponent.notificationService().observe(
            NotificationModel( // found a "fixed" item
                notificationType = NotificationType.Locked,
                message = context.getString(ResourceIds.optionLockedMessage),
            )
        ).takeUntil(disposeComposable).subscribe()
    } else {
        // active items use the delete link, inactive ones the set link
        (if (active) item.delete else item.set)?.href?.let { url ->
            ApplicationClientVod.updateSubscription(
                params = PersonalizationOptionSubscriptionUpdateParams(
                    url = url,
                    actionType = if (active) VoDActionType.Delete else VoDActionType.Add,
                ),
                monitoringParams = monitoringParams,
            ).completeOnAnonymousAccess().subscribe()
        }
    }
}
