package content

import tvhs.model.ExternalSearchGroupContent
import vod.output.ResourceBaseResponse

/**
 * An answer that holds one page of grid items ([page]) and how many items there are in all
 * ([total]): what the search page reads from each external search group it loads.
 */
interface GroupedContentResponse : ResourceBaseResponse {
    val page: ExternalSearchGroupContent
    val total: Int?
}
