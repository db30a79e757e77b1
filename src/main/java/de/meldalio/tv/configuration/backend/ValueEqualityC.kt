package de.meldalio.tv.configuration.backend

import Jc.c_2
import meta.info.cache.ServiceResult
import app.config3.ConfigurationModel

internal object ValueEqualityC : c_2<ServiceResult<ConfigurationModel>, ServiceResult<ConfigurationModel>> {
    /**
     * Equal when serviceData values are equal, relying on the model's equals.
     */
    override fun a(old: ServiceResult<ConfigurationModel>, new: ServiceResult<ConfigurationModel>): Boolean {
        return old.serviceData == new.serviceData
    }
}
