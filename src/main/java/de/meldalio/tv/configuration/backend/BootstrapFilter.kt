package de.meldalio.tv.configuration.backend

import Jc.m_2
import meta.info.cache.ServiceResult
import app.config3.BootstrapConfiguration
import app.config3.ConfigurationModel

// --- Filter ---

internal object BootstrapFilter : m_2<ServiceResult<ConfigurationModel>> {
    /**
     * True only when serviceData is a BootstrapConfiguration or subtype; null fails.
     */
    override fun test(it: ServiceResult<ConfigurationModel>): Boolean {
        return it.serviceData is BootstrapConfiguration
    }
}
