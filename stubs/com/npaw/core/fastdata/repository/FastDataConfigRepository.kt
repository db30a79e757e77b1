// Stand-in for the NPAW fast data configuration repository interface (com.npaw.core.fastdata.repository).
package com.npaw.core.fastdata.repository

import com.npaw.core.consumers.nqs.fastdata.FastDataConfig

interface FastDataConfigRepository {
    fun getFastDataConfig(): FastDataConfig?
}
