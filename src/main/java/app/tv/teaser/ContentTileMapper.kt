/*
 * Builds what a person item needs to show and act on a tile: display name, initials, image URL, a
 * preview state and a portrait tile. It also picks a handler for a selected tile and runs it. The
 * display name feeds the initials, preview, tile text and spoken description.
 */
package app.tv.teaser

import android.content.Context
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.layer.FocusRegistry
import compose.router.RouterComponent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.router.BaseIntentType
import de.meldalio.android.compose.ui.molecules.preview.Previews
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import de.meldalio.app.tv.extensions.actionMapper.ActionHandler
import de.meldalio.app.tv.extensions.actionMapper.ActionResult
import de.meldalio.app.tv.extensions.actionMapper.ActionType
import de.meldalio.app.tv.extensions.actionMapper.PersonDetailPageHandler
import de.meldalio.app.tv.extensions.actionMapper.UrlActionHandler
import de.meldalio.tv.vod.model.tvhs.PersonItem
import de.meldalio.tv.vod.model.tvhs.StructuredGridMetaLane
import io.reactivex.rxjava3.core.Observable
import tvhs.model.GridItem
import util.nullIfEmpty

/**
 * Chooses a handler from the item's details link and runs it with an action type derived from the
 * pressed key, the lane's action keyword and preferPlay.
 */
suspend fun PersonItem.resolveActionForTile(
    history: RouterComponent<MainRouterIntent>,
    lane: StructuredGridMetaLane? = null,
    context: Context,
    rootComponent: FocusRegistry,
    disposeComposable: Observable<Unit>,
    intentType: BaseIntentType = BaseIntentType.Forward,
    actionKey: KeyCodeConfig = KeyCodeConfig.OK_KEY,
    preferPlay: Boolean = false,
    monitoringParams: SystemMonitoringParameter,
): ActionResult {
    // A link that starts with "http" (case-sensitive) opens as a URL; any other link, or a missing
    // one, opens the person detail page built from id, role and fullName.
    val action: ActionHandler = details?.href?.let { url ->
        if (url.startsWith("http")) {
            UrlActionHandler(
                action = url,
                rootComponent = rootComponent,
                laneTitle = lane?.title,
                context = context,
                history = history,
                intentType = intentType,
                disposeComposable = disposeComposable,
                monitoringParams = monitoringParams,
            )
        } else {
            PersonDetailPageHandler.create(
                rootComponent = rootComponent,
                id = id,
                role = role,
                name = fullName,
                history = history,
                intentType = intentType,
            )
        }
    } ?: PersonDetailPageHandler.create(
        rootComponent = rootComponent,
        id = id,
        role = role,
        name = fullName,
        history = history,
        intentType = intentType,
    )

    // The lane is optional, so without one no lane keyword takes part in resolving the action
    // type.
    return action.execute(
        actionType = ActionType.resolveType(
            actionKey = actionKey,
            laneAction = lane?.actionKeyword,
            preferPlay = preferPlay,
        ),
    )
}

/**
 * The item's image link serves as the tile background URL.
 */
fun PersonItem.getLinkUrl(): String? = this.image?.href

/**
 * Takes the first letter of up to four name parts, with the result uppercased.
 */
fun PersonItem.initials(): String {
    // First and last name are tried first; only when both are missing or blank does the display
    // name take over.
    val firstLastName = listOfNotNull(firstName, lastName).joinToString(" ")
    val fullName = firstLastName.ifBlank { getDisplayName() }
    // A null display name gives an empty list, which yields the "NN" placeholder.
    val fullNames = fullName?.split(" ") ?: emptyList()

    // Examples: "Ann Lee" gives "AL"; "Ann Marie Lee" gives "AML"; with five parts, only the
    // first, second, third and last contribute.
    return when (fullNames.size) {
        0 -> "NN"
        1 -> fullNames.first().take(1)
        2 -> fullNames.first().take(1) + fullNames.last().take(1)
        3 -> fullNames.first().take(1) + fullNames[1].take(1) + fullNames.last().take(1)
        else -> fullNames.first().take(1) + fullNames[1].take(1) + fullNames.drop(2)
            .first().take(1) + fullNames.last().take(1)
    }.uppercase()
}

/**
 * Uses fullName as given; otherwise joins title, first, middle and last name with spaces, skipping
 * the null parts.
 */
fun PersonItem.getDisplayName() =
    fullName ?: listOfNotNull(title, firstName, middleName, lastName).nullIfEmpty()
        ?.joinToString(" ")

/**
 * Emits a single mini preview with the display name and the character name, falling back to role,
 * using empty strings when nothing is set.
 */
fun PersonItem.toPreviewObservable(
    context: Context,
    activePartner: String? = null
): Observable<Previews.PreviewState> =
    Observable.just(
        Previews.PreviewState.Mini(
            title = getDisplayName() ?: "",
            description = characterName ?: role ?: "",
        ),
    )

/**
 * Passes the item itself into each callback; a callback left null makes that tile event do
 * nothing.
 */
fun PersonItem.createTile(
    context: Context,
    onClick: ((GridItem) -> Unit)? = null,
    onAction: ((GridItem, KeyCodeConfig) -> Unit)? = null,
    onFocusIn: ((GridItem) -> Unit)? = null,
    onUpdateRequested: ((GridItem) -> Unit)? = null,
) =
    Tiles.PortraitTile(
        extraData = this,
        type = type.type,
        id = id,
        text = getDisplayName(),
        role = characterName ?: role,
        initials = initials(),
        contentDescription = listOfNotNull(
            getDisplayName(),
            role,
        ).joinToString(", "),
        backgroundImageUrl = getLinkUrl(),
        onFocusIn = { onFocusIn?.invoke(this) },
        onClick = { onClick?.invoke(this) },
        onUpdateRequested = { onUpdateRequested?.invoke(this) },
    )
