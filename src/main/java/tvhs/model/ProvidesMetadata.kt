package tvhs.model

import vod.output.Link

/**
 * Implemented by models that expose a metadata link.
 */
interface ProvidesMetadata {
    val metadata: Link?
}
