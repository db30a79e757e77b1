package de.meldalio.tv.vod.frontend

import Jc.k_2
import app.lanes.VoDInfrastructure
import meta.info.cache.ServiceResult

/**
 * A stateless singleton that drops the ServiceResult wrapper and passes on only its serviceData.
 */
internal object ResultUnwrapper2 : k_2<ServiceResult<VoDInfrastructure>, VoDInfrastructure> {
    override fun apply(result: ServiceResult<VoDInfrastructure>): VoDInfrastructure = unwrapResult(result)

    private fun unwrapResult(result: ServiceResult<VoDInfrastructure>): VoDInfrastructure = result.serviceData
}
