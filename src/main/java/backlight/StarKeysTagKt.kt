package backlight

/** The star key settings page's container and page id. */
internal fun StarKeysComponent.Companion.screenId(): String = "StarKeysComponent"
