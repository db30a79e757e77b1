// Stand-in for the NPAW analytics options (com.npaw.core.options.AnalyticsOptions): the device, user, content and
// custom dimension values the app sets by name.
package com.npaw.core.options

class AnalyticsOptions {
    var contentCustomDimension1: Any? = null
    var contentCustomDimension2: Any? = null
    var contentCustomDimension3: Any? = null
    var contentCustomDimension5: Any? = null
    var contentCustomDimension6: Any? = null
    var contentCustomDimension7: Any? = null
    var contentCustomDimension8: Any? = null
    var contentCustomDimension10: Any? = null
    var contentCustomDimension11: Any? = null
    var contentCustomDimension12: Any? = null

    var host: String? = null
    var httpSecure = true
    var offline = false
    var parseCdnNameHeaderList: List<String> = emptyList()
    var parseCdnNode = false
    var parseCdnNodeHeaderList: List<String> = emptyList()
    var parseCdnNodeList: List<String> = emptyList()
    var parseManifest = false
    var pendingMetadata: List<String> = emptyList()
    var waitForMetadata = false
    var networkConnectionType: String? = null
    var userObfuscateIp = false

    var deviceBrand: String? = null
    var deviceCode: String? = null
    var deviceId: String? = null
    var deviceModel: String? = null
    var deviceOsName: String? = null
    var deviceType: String? = null
    var appName: String? = null
    var appReleaseVersion: String? = null
    var username: String? = null
    var userType: String? = null

    var contentMetrics: Map<String, Any>? = null
    var contentContractedResolution: String? = null
    var contentDrm: String? = null
    var contentDuration: Double? = null
    var contentEpisodeTitle: String? = null
    var contentId: String? = null
    var isLive = false
    var contentLanguage: String? = null
    var contentPackage: String? = null
    var contentPlaybackType: String? = null
    var contentSeason: String? = null
    var contentSubtitles: String? = null
    var contentTitle: String? = null
    var contentTransactionCode: String? = null
    var contentTvShow: String? = null
    var contentType: String? = null
    var program: String? = null
}
