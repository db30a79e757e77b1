/*
 * Extension functions on PersonalizationOptionTeaser toggle a personalization option and turn the
 * teaser into tile and preview states. executeAction reads the current pairs of option id and flag
 * once, then either shows a locked notification or sends a delete or add request, chosen by
 * whether the option's id is already in that list. The notification and the update request are
 * started with subscribe and never awaited, so the function returns ActionResult.Intent(false)
 * before either finishes. The two tile builders mark a tile checked when personalisationId is in
 * the given subscribedItems, and actionId supplies the tile and preview image.
 */
package app.tv.teaser

import android.content.Context
import app.guestmode.completeOnAnonymousAccess
import app.lanes.PersonalizationOptionSubscriptionUpdateParams
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.ResourceIds
import app.navigation.layer.FocusRegistry
import app.notification.NotificationModel
import app.notification.notificationService
import app.rx.extensions.awaitFirst
import de.meldalio.android.compose.services.notification.NotificationType
import de.meldalio.android.compose.ui.molecules.preview.Previews
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import de.meldalio.app.tv.extensions.actionMapper.ActionResult
import de.meldalio.tv.vod.common.VoDActionType
import de.meldalio.tv.vod.frontend.ApplicationClientVod
import de.meldalio.tv.vod.model.tvhs.PersonalizationOptionTeaser
import fenvelor.FenveLor
import tvhs.model.GridItem
import tvhs.model.appMonitoringPairs
import io.reactivex.rxjava3.core.Observable

/**
 * Yields the image link, not an id: null when there is no image or the image has no href.
 */
val PersonalizationOptionTeaser.actionId: String?
    get() = image?.href

suspend fun PersonalizationOptionTeaser.executeAction(
    context: Context,
    rootComponent: FocusRegistry,
    disposeComposable: Observable<Unit>,
    monitoringParams: SystemMonitoringParameter
): ActionResult {
    // Suspends until the first list of pairs arrives; each pair holds an option id and a flag, and
    // a true flag selects the locked branch below.
    val subscribedOptions = appMonitoringPairs(monitoringParams).awaitFirst()

    val existingItem =
        subscribedOptions.firstOrNull { it.first == personalisationId }

    // A missing id (existingItem null) or a false flag falls through to the else branch. For
    // example, the pair (id, false) sends a delete request, and no pair at all sends an add
    // request. The notification is observed until disposeComposable emits.
    if (existingItem?.second == true) {
        // Locked option: only a notification is shown
        rootComponent.notificationService()
            .observe(NotificationModel(context.getString(ResourceIds.personalizationOptionLocked), NotificationType.Locked))
            .takeUntil(disposeComposable)
            .subscribe()

    } else {
        // A known option is removed, an unknown one is added
        val link = if (existingItem != null)
            this.delete
        else
            this.set

        // If the chosen link or its href is null, nothing is sent. The action type follows the
        // same test as the link: Delete goes with the delete link and Add with the set link.
        link?.href?.let { personalizationOptionHref ->
            ApplicationClientVod.updatePersonalizationOption(
                PersonalizationOptionSubscriptionUpdateParams(
                    url = personalizationOptionHref,
                    actionType = if (existingItem != null) VoDActionType.Delete else VoDActionType.Add
                ),
                monitoringParams = monitoringParams
            ).completeOnAnonymousAccess().subscribe()
        }
    }
    // Every branch returns the same result.
    return ActionResult.Intent(false)
}

fun PersonalizationOptionTeaser.toTileData(
    onClick: ((GridItem) -> Unit)?,
    onFocusIn: ((GridItem) -> Unit)?,
    onUpdateRequested:
        ((GridItem) -> Unit)?,
    subscribedItems: List<String>
): Tiles.FunctionalTile<PersonalizationOptionTeaser> {
    // The title text is shown only when there is no image, but contentDescription always uses the
    // title, with an empty string when it is null. A null personalisationId is never checked. An
    // id found in subscribedItems gives a checked tile.
    return Tiles.FunctionalTile(
        backgroundImageUrl = actionId,
        title = if (actionId == null) title else null,
        contentDescription = title ?: "",
        extraData = this,
        onFocusIn = { onFocusIn?.invoke(this) },
        onClick = { onClick?.invoke(this) },
        onUpdateRequested = { onUpdateRequested?.invoke(this) },
        checked = personalisationId != null && subscribedItems.contains(personalisationId)
    )
}

fun PersonalizationOptionTeaser.toFocusableTile(
    onClick: ((GridItem) -> Unit)?,
    onFocusIn: ((GridItem) -> Unit)?,
    onFocusOut: ((GridItem) -> Unit)?,
    subscribedItems: List<String>
): FenveLor.FenveLorTile<PersonalizationOptionTeaser> {
    // A null id becomes 0. The title and the image are both passed here, whereas FunctionalTile
    // drops the title when an image exists.
    return FenveLor.FenveLorTile(
        extraData = this,
        id = id ?: 0,
        title = title,
        foregroundImageUrl = actionId,
        checked = personalisationId != null && subscribedItems.contains(personalisationId),
        onClick = { onClick?.invoke(this) },
        onFocusIn = { onFocusIn?.invoke(this) },
        onFocusOut = { onFocusOut?.invoke(this) }
    )
}

/**
 * This always yields one Mini state. The image link is passed as its background image and no logo is
 * given.
 */
fun PersonalizationOptionTeaser.toPreviewData(
    context: Context
): Observable<Previews.PreviewState> {
    return Observable.just(
        Previews.PreviewState.Mini(
            channelLogoUrl = null,
            title = title ?: "",
            description = "",
            backgroundImage = actionId
        )
    )
}
