package app.compose.demo

import vod.output.ResourceBaseResponse

/**
 * The wrapped response is nullable, so readers must handle an absent resource.
 */
internal data class FrontendResourceResponse(
    val _resourceResponse: ResourceBaseResponse?
)

/** The wrapped response, under the name the details mapper (DemoPreviewsKt) reads it by. */
internal val FrontendResourceResponse.response: ResourceBaseResponse? get() = _resourceResponse
