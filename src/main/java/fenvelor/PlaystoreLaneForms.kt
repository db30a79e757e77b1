package fenvelor

import androidx.compose.runtime.Composable
import app.list.ListSelection
import bbcode.FormattedText
import bbcode.appendRegular
import de.meldalio.android.compose.ui.molecules.tile.Tiles

/*
 * The lane and tile in the forms the Playstore deep-link demo calls them.
 */

/** The lanes' receiver as the demo names it (`FenveLor.Empty.renderLaneBaseLandscape(...)`): the companion. */
val FenveLor.Companion.Empty: FenveLor get() = this

/** The landscape lane: [testTag] names it, [item] is its lane, [selection] the focused tile, which [onSelectionChanged] hears move. */
@Composable
fun FenveLor.renderLaneBaseLandscape(
    testTag: String,
    item: FenveLor.LaneItem<Tiles.TypedTile<*, *>>,
    selection: ListSelection,
    onSelectionChanged: (Int) -> Unit,
) = renderLaneBaseLandscape(tag = testTag, dataItem = item, listSelection = selection, onIndexChanged = onSelectionChanged)

/** A functional tile showing [text] (also its description), [id] its focus id. */
fun Tiles.TileDefaults.FunctionalTile(id: String, text: String, onClick: () -> Unit): Tiles.TypedTile<*, *> =
    Tiles.FunctionalTile<Unit>(
        id = id,
        title = FormattedText.Builder().appendRegular(text).toFormattedString(),
        contentDescription = text,
        onClick = onClick,
    )
