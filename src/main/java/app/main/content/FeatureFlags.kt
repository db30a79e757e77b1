package app.main.content

/**
 * The feature switches of this build of the app. It runs as an app, not as the TV launcher; no
 * analytics service is reachable, so Countly stays off; the Amazon sign-in and purchases belong to
 * Amazon devices only. The features that only show content or pages are on, the demo portal
 * included.
 */
object FeatureFlags {
    val isLauncher: Boolean = false
    val enableCountly: Boolean = false
    val enableAmazonLoginAndIAP: Boolean = false
    val enableDemoPortal: Boolean = true
    val enableAndroidPlayNext: Boolean = true
    val atvChannelsEnabled: Boolean = true
    val enableBestAgregator: Boolean = true
    val enableNetflix: Boolean = true
    val enableMagentaVoice: Boolean = true
    val moreTvDeepLink: Boolean = true
    val enablePurchaseItems: Boolean = true
    val enablePurchaseSubscriptions: Boolean = true

    /** Offline downloads (media3's download service) are off; the exit question and the remote's focus mode stay on. */
    val enableDownloadManager: Boolean = false
    val enableTouchMode: Boolean = false
    val enableTestEnvironment: Boolean = false
    val disableExitHandling: Boolean = false

    /** A recording's preview says it is deleted while its deletion is pending (a test build's aid, off). */
    val showDeletedInfo: Boolean = false
}
