/*
 * Holds a category tree; findById reaches nested categories through a flattened index.
 */
package feeds

data class CategoriesData(
    val categories: List<TvCategory> = listOf(),
) {
    private val categoriesById = categories.flattenCategories().associateBy { it.id }

    fun findById(id: String): TvCategory? = categoriesById[id]
}
