/*
 * Serializable request parameters for a user list, holding an optional context string and an
 * optional title.
 */
package cts.model

import de.meldalio.tv.cts.model.ContextType

import kotlinx.serialization.Serializable

@Serializable
public data class GetUserListParams(
    val context: String? = null,
    val title: String? = null
) {
    /**
     * Accepts the ContextType enum and stores only its value string, so a null enum leaves context
     * null.
     */
    public constructor(context: ContextType?, title: String? = null) : this(context = context?.value, title = title)
}
