/*
 * Lists the action keywords that content can trigger, and each constant holds its keyword string
 * in id. The enum has no lookup from a keyword back to a constant, so code that receives a keyword
 * must match it against id. Most ids share a dotted navigate. prefix, and navigate.settings.
 * groups the settings screens, but several ids do not follow that pattern.
 */
package de.meldalio.tv.vod.model.tvhs

/**
 * Action identifiers that can be triggered from content, mapped to their keyword strings.
 */
enum class ActionKeywords(val id: String) {
    /**
     * APP and TUNE use bare one-word keywords with no dotted prefix.
     */
    APP("app"),
    APP_DEEPLINK("navigate.deeplink"),
    CHOOSE_PUBLIC_VALUE_CHANNELS("navigate.channelChoice"),
    RESET_PUBLIC_VALUE_CHANNELS("navigate.resetPublicValue"),
    /**
     * LOGIN sits under input. rather than navigate., so a check for the navigate. prefix would not
     * match it.
     */
    LOGIN("input.loginOnly"),
    /**
     * LOGOUT, RESET and RESTART share the navigate.settings. prefix even though their constant
     * names lack SETTINGS_.
     */
    LOGOUT("navigate.settings.logout"),
    EPG("navigate.epg"),
    SEARCH("navigate.search"),
    TV_DETAIL_PAGE("navigate.tvDetail"),
    PERSON_DETAIL_PAGE("navigate.personDetail"),
    TUNE("tune"),
    RESET("navigate.settings.reset"),
    RESTART("navigate.settings.restart"),
    NAVIGATE_SELF_DIAGNOSTIC("navigate.selfDiagnostic"),
    /**
     * The id is spelled licences while the constant name says LICENSES, so one cannot be derived
     * from the other.
     */
    NAVIGATE_LICENSES("navigate.licences"),
    NAVIGATE_MY_RECORDINGS("navigate.myRecordings"),
    NAVIGATE_PLAN_RECORDING("navigate.planRecording"),
    NAVIGATE_SCHEDULED_RECORDINGS("navigate.scheduledRecordings"),
    TEASER_SHOW_RECORDING("navigate.showRecording"),
    NAVIGATE_INSTALLED_APPS_AND_GAMES("navigate.installedAppsAndGames"),
    NAVIGATE_INSTALLED_APPS("navigate.installedApps"),
    NAVIGATE_INSTALLED_GAMES("navigate.installedGames"),
    NAVIGATE_FENVELOR_EDIT("navigate.fenvelor.edit"),
    NAVIGATE_SATISFACTION_OVERLAY("navigate.satisfactionOverlay"),
    SETTINGS_RESTRICTIONS_AGE("navigate.settings.ageRestrictions"),
    SETTINGS_RESTRICTIONS_AGE_COMFORT_FEATURE("navigate.settings.comfortFeature"),
    SETTINGS_RESTRICTIONS_CONTENT_LOCK("navigate.settings.contentLock"),
    SETTINGS_RESTRICTIONS_CONTENT_VISIBILITY("navigate.settings.contentVisibility"),
    SETTINGS_RESTRICTIONS_FUNCTIONS_LOCK("navigate.settings.functionsLock"),
    SETTINGS_AUDIO("navigate.settings.audio"),
    SETTINGS_BLUETOOTH_DEVICES("navigate.settings.bluetoothDevices"),
    SETTINGS_CACHE_CLEARING("navigate.settings.cacheclearing"),
    SETTINGS_CHANNEL_MANAGEMENT("navigate.settings.channelManagement"),
    SETTINGS_STORAGE_CLOUD("navigate.settings.cloudstorage"),
    SETTINGS_STORAGE_HDD("navigate.settings.hddstorage"),
    SETTINGS_COLOR_KEYS("navigate.settings.colorKeys"),
    SETTINGS_CONTINUE_WATCHING("navigate.settings.continueWatching"),
    SETTINGS_DCAM_DEVICES("navigate.settings.dcamDevices"),
    SETTINGS_DELETE_PAYMENT_HANDLE("navigate.settings.deletePaymentHandle"),
    SETTINGS_FIRST_TIME_USAGE("navigate.settings.firstTimeUsage"),
    SETTINGS_FIRST_TIME_USAGE_RESTART("navigate.settings.firstTimeUsageRestart"),
    SETTINGS_HDCP("navigate.settings.hdcp"),
    /**
     * The id keeps the mixed case HDMICec, unlike the lower camel case of the ids around it, so a
     * case-sensitive comparison must use it exactly.
     */
    SETTINGS_HDMI_CEC("navigate.settings.HDMICec"),
    /**
     * This id starts with settings. and has no navigate. prefix.
     */
    SETTINGS_KEK("settings.confirmKEK"),
    SETTINGS_MEDIA_RECEIVERS("navigate.settings.mediaReceivers"),
    SETTINGS_MOBILE_DEVICES("navigate.settings.mobileDevices"),
    SETTINGS_MY_APPS("navigate.settings.myApps"),
    SETTINGS_NOTIFICATION_SOUNDS("navigate.settings.notificationSounds"),
    SETTINGS_OPTIN("navigate.settings.optin"),
    SETTINGS_PACKAGE_MANAGEMENT("navigate.settings.packageManagement"),
    SETTINGS_PERSONAL_INTERESTS("navigate.settings.personalInterests"),
    SETTINGS_PIN_MANAGEMENT("navigate.settings.pinManagement"),
    SETTINGS_POWER_MANAGEMENT("navigate.settings.powerManagement"),
    SETTINGS_RECORDING_FUNCTION("navigate.settings.recordingFunction"),
    SETTINGS_RECORDINGS("navigate.settings.recordingSettings"),
    SETTINGS_SATELLITE_CABLE_LENGTH("navigate.settings.satelliteCableLength"),
    SETTINGS_SATELLITES("navigate.settings.satelliteConfiguration"),
    SETTINGS_SCREEN_FORMAT("navigate.settings.screenFormat"),
    SETTINGS_SPORT_AND_CHILDREN_CONTENT("navigate.settings.sportAndChildrenContent"),
    SETTINGS_START_PAGE("navigate.settings.startPage"),
    SETTINGS_SYSTEM_INFORMATION("navigate.settings.systemInformation"),
    SETTINGS_VIDEO_QUALITY("navigate.settings.videoQuality"),
    SETTINGS_USAGE_DATA("navigate.settings.usageData"),
    SETTINGS_CMP_ADVERTISING("navigate.settings.cmpAdvertising"),
    SETTINGS_CMP_TELEKOM("navigate.settings.cmpTelekom"),
    SETTINGS_PRIVACY_MTV_CHECK("navigate.settings.privacyMTVCheck"),
    SETTINGS_PRIVACY_MVA("navigate.settings.voicePrivacy"),
    SETTINGS_SOFTWARE_UPDATE("navigate.settings.softwareUpdate"),
    SETTINGS_DEVICE_CONTROL("navigate.settings.deviceControl"),
    /**
     * This is the only id whose first segment, SetControl, starts with an upper-case letter, and
     * the only one outside the navigate., input., settings. and bare-word forms.
     */
    SETCONTROL_FOCUS_FIRST_ELEMENT("SetControl.FocusFirstElement"),
    NAVIGATE_DEVICE_SETTINGS("navigate.android.settings"),
    /**
     * Declaration order sets each constant's ordinal and the order of entries, so inserting a
     * constant mid-list shifts the ordinals of every constant after it.
     */
    VOD_DETAIL_PAGE("navigate.vodDetail")
}
