package de.meldalio.android.compose.ui.templates.catalogWithLanes

/** Provides the id of the lane preceding the given index. */
internal class PreviousLaneLabelProvider(
    private val items: List<LaneItemData>,
    private val index: Int,
) : () -> String? {
    /**
     * Index 0 yields null, since getOrNull(-1) returns null instead of throwing.
     */
    override operator fun invoke(): String? = items.getOrNull(index - 1)?.id
}
