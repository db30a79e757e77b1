package app.tv.teaser

import de.meldalio.android.compose.ui.molecules.tile.Tiles
import de.meldalio.tv.vod.model.tvhs.ActionKeywords
import de.meldalio.tv.vod.model.tvhs.TeaserGridItem
import tvhs.model.GridItem

// The teaser tiles in the lane mappers' call form (BackendLane): the teaser first, focus as onFocus,
// the teaser's default action as actionKeyword.

/** A technical tile's teaser as a functional tile. */
fun toFunctionalTile(
    teaser: GridItem,
    onClick: ((GridItem) -> Unit)?,
    onFocus: ((GridItem) -> Unit)?,
    onUpdateRequested: ((GridItem) -> Unit)?,
    actionKeyword: ActionKeywords? = null,
): Tiles.FunctionalTile<out GridItem>? =
    teaser.baseToFunctionalTile(onClick = onClick, onFocusIn = onFocus, onUpdateRequested = onUpdateRequested, defaultActionForTeaser = actionKeyword)

/** A teaser as an action teaser tile. */
fun toActionTeaserTile(
    teaser: TeaserGridItem,
    onClick: ((GridItem) -> Unit)?,
    onFocus: ((GridItem) -> Unit)?,
    onUpdateRequested: ((GridItem) -> Unit)?,
    actionKeyword: ActionKeywords?,
): Tiles.FunctionalTile<out GridItem> =
    teaser.toActionTeaserTile(onClick = onClick, onFocusIn = onFocus, onUpdateRequested = onUpdateRequested, defaultActionForTeaser = actionKeyword)

/** A lane's button teaser as a tile of the lane (an action teaser tile without a default action). */
fun toTeaserTile(
    teaser: TeaserGridItem,
    onClick: ((GridItem) -> Unit)?,
    onFocus: ((GridItem) -> Unit)?,
    onUpdateRequested: ((GridItem) -> Unit)?,
): Tiles.FunctionalTile<out GridItem> = teaser.toActionTeaserTile(onClick = onClick, onFocusIn = onFocus, onUpdateRequested = onUpdateRequested)
