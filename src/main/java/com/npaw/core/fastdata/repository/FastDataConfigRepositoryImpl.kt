/*
 * Hands out the fast data configuration currently held by the core analytics instance, which may
 * be null.
 */
package com.npaw.core.fastdata.repository

import com.npaw.core.CoreAnalytics
import com.npaw.core.consumers.nqs.fastdata.FastDataConfig

class FastDataConfigRepositoryImpl(
    private val coreAnalytics: CoreAnalytics,
) : FastDataConfigRepository {
    override fun getFastDataConfig(): FastDataConfig? {
        return coreAnalytics.fastDataConfig
    }
}
