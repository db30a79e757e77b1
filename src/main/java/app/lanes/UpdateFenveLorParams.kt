package app.lanes

import cache.BaseParams
import tvhs.model.FenveLorSortInput

/**
 * A change of the personal bar: the sort input that goes out as the body, and the link it is
 * posted to.
 */
internal data class UpdateFenveLorParams(val body: FenveLorSortInput, val url: String) : BaseParams()
