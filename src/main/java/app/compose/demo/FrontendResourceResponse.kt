package app.compose.demo

import vod.output.ResourceBaseResponse

/**
 * The wrapped response is nullable, so readers must handle an absent resource.
 */
internal data class FrontendResourceResponse(
    val _resourceResponse: ResourceBaseResponse?
)
