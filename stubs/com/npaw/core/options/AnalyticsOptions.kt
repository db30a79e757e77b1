// Stand-in for the NPAW analytics options (com.npaw.core.options.AnalyticsOptions): the content custom dimensions the app sets by name.
package com.npaw.core.options

class AnalyticsOptions {
    var contentCustomDimension1: Any? = null
    var contentCustomDimension2: Any? = null
    var contentCustomDimension3: Any? = null
    var contentCustomDimension4: Any? = null
    var contentCustomDimension5: Any? = null
}
