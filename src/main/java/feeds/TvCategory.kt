/*
 * Tree node for a TV category, built from a feed entry plus children that are already built, so
 * trees are assembled from the leaves upward.
 */
package feeds

import de.meldalio.tv.cts.model.feeds.CategoryScheme

data class TvCategory(
        val id: String,
        val order: Int,
        val scheme: CategoryScheme,
        val title: String,
        val children: List<TvCategory>,
        val parentId: String?
) {
    /**
     * Takes the title from the entry's description and the parent id from its parent field.
     */
    constructor(feedEntry: CategoryFeedEntry, children: List<TvCategory>) : this(
            feedEntry.id,
            feedEntry.order,
            feedEntry.scheme,
            feedEntry.description,
            children,
            feedEntry.parent
    )

    /**
     * Returns ids for this category and all its children (all inclusive), without duplicates
     */
    fun getAllIds(): List<String> = (listOf(id) + children.flatMap { it.getAllIds() }).distinct()
}
