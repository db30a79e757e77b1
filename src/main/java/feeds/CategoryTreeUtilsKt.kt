/*
 * Flattens, regroups by scheme, filter-matches and assembles category trees from flat feed
 * entries.
 */
package feeds

import de.meldalio.tv.cts.model.feeds.CategoryScheme

/**
 * Descendants precede each node; distinct drops repeats.
 */
fun List<TvCategory>.flattenCategories(): List<TvCategory> = flatMap {
    (it.children.flattenCategories() + it)
}.distinct()

fun List<TvCategory>.groupByScheme(): List<TvCategory> {
    // Groups only top-level items; each scheme root's order is its sorted index.
    return extractSchemes().mapIndexed { i, scheme ->
        TvCategory(
            id = scheme.value,
            order = i,
            scheme = scheme,
            title = scheme.name,
            children = filter { it.scheme == scheme }.map { it.copy(parentId = scheme.value) },
            parentId = null,
        )
    }
}

fun List<TvCategory>.extractSchemes(): List<CategoryScheme> = map { it.scheme }.distinct().sorted()

fun LogicalChannel.isFilterMatch(category: TvCategory): Boolean {
    // True when the category's ids and the channel's bestChannelIds overlap.
    return category.getAllIds().intersect(bestChannelIds.toSet()).isNotEmpty()
}

// Builds the category tree bottom-up, starting with the deepest level
fun CategoryFeedResponse.sortTree(): List<TvCategory> {
    var categories = emptyList<TvCategory>()
    entries.sortedByDescending { it.level }.forEach { nextEntry ->
        val sortedChildren = categories.filter { it.parentId == nextEntry.id }.sortedBy { it.order }
        val entries = TvCategory(nextEntry, sortedChildren)
        // Adopted children leave the root list, so only unattached categories remain at the end.
        categories = (categories - sortedChildren.toSet()) + entries
    }
    // Stable sorts: order is primary, scheme breaks ties.
    return categories.sortedBy { it.scheme }.sortedBy { it.order }
}
