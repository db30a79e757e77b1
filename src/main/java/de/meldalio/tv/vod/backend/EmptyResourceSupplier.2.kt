package de.meldalio.tv.vod.backend

import vod.output.EmptyResponse
import vod.output.ResourceBaseResponse

/**
 * Use instance; every call returns the shared EmptyResponse.
 */
internal class EmptyResourceSupplier private constructor() : () -> ResourceBaseResponse {
    override fun invoke(): ResourceBaseResponse = EmptyResponse

    companion object {
        val instance = EmptyResourceSupplier()
    }
}
