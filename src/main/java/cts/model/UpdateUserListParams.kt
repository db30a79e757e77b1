/*
 * Holds a list update request: a required context string, an optional title, new items, and a
 * deleteMissingItems flag that defaults to true.
 */
package cts.model

import de.meldalio.tv.cts.model.ContextType

data class UpdateUserListParams(
    val context: String,
    val title: String? = null,
    val newItems: List<UserListItem> = emptyList(),
    val deleteMissingItems: Boolean = true
) {
    /**
     * Stores only the ContextType's value string, so both constructors build the same String-based
     * object.
     */
    constructor(
        context: ContextType,
        title: String? = null,
        newItems: List<UserListItem> = emptyList(),
        deleteMissingItems: Boolean = true
    ) : this(
        context.value,
        title,
        newItems,
        deleteMissingItems
    )
}
