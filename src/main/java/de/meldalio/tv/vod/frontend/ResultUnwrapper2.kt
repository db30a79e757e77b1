package de.meldalio.tv.vod.frontend

import io.reactivex.rxjava3.functions.Function
import app.lanes.VoDInfrastructure
import meta.info.cache.ServiceResult

/**
 * A stateless singleton that drops the ServiceResult wrapper and passes on only its data.
 */
internal object ResultUnwrapper2 : Function<ServiceResult<VoDInfrastructure>, VoDInfrastructure> {
    override fun apply(result: ServiceResult<VoDInfrastructure>): VoDInfrastructure = unwrapResult(result)

    private fun unwrapResult(result: ServiceResult<VoDInfrastructure>): VoDInfrastructure = result.data
}
