package de.meldalio.tv.cts.backend

import Jc.m_2
import cts.model.UserToken
import meta.info.cache.ServiceResult

object NotExpiredFilter : m_2<ServiceResult<UserToken>> {
    override fun test(t: ServiceResult<UserToken>): Boolean {
        // Keeps only tokens whose response is non-empty; no expiry time is compared.
        return !t.data.isEmptyResponse()
    }
}
