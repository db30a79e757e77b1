// Stand-in for the NPAW fast data configuration (com.npaw.core.consumers.nqs.fastdata).
package com.npaw.core.consumers.nqs.fastdata

data class FastDataConfig(val host: String? = null, val code: String? = null)
