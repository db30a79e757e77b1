package app.grid

import de.meldalio.tv.vod.model.tvhs.TeaserGridItem
import tvhs.model.GridItem

/** A teaser's buttons that are teasers themselves (each a stage button with its own link); null without buttons. */
fun buttonItems(buttons: List<GridItem>?): List<TeaserGridItem>? =
    buttons?.filterIsInstance<TeaserGridItem>()
