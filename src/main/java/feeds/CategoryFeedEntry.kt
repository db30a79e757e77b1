package feeds

import de.meldalio.tv.cts.model.feeds.CategoryScheme
import kotlinx.serialization.Serializable

/**
 * A null or blank parentId both give a null parent; order and scheme have no defaults, so input
 * lacking them fails to decode.
 */
@Serializable
data class CategoryFeedEntry(
    val id: String,
    val description: String,
    val parentId: String? = null,
    val order: Int,
    val scheme: CategoryScheme,
    val level: Int = 0,
) {
    // A blank parent id is treated as no parent
    val parent: String? = parentId.takeIf { !parentId.isNullOrBlank() }
}
