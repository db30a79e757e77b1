package app.gridpage

import compose.router.Location
import de.meldalio.android.compose.intents.UnstructuredGridIntent
import tvhs.model.GridItem
import de.meldalio.android.compose.ui.molecules.preview.Previews

/** The log tag of the unstructured grid page model. */
internal val UnstructuredGridPageModel.logTag: String get() = UnstructuredGridPageModel.TAG

/** A preview the grid page is asked to show: of a focused item, or a given preview. */
internal data class PreviewRequest(
    val item: GridItem? = null,
    val preview: Previews.PreviewState? = null,
)

/**
 * Whether a grid route may load its URL without the query when the URL with it gives no grid:
 * a grid opened with the search behaviour (its URL carries the search).
 */
internal val Location<UnstructuredGridIntent>.acceptsQuery: Boolean get() = intent.useSearchBehaviourOnChannels
