// Stand-in for the NPAW core analytics holder (com.npaw.core.CoreAnalytics): keeps the fast data configuration.
package com.npaw.core

import com.npaw.core.consumers.nqs.fastdata.FastDataConfig

class CoreAnalytics {
    var fastDataConfig: FastDataConfig? = null
}
