package urlutils

/** A drawable of the app named by its resource id: res://<id> (Int.resourceUrl). */
fun String.isResUrl(): Boolean = startsWith("res://")

/** A file packed with the app (its assets), which no image service scales. */
fun String.isAppAssetUrl(): Boolean = startsWith("file:///android_asset/") || startsWith("asset://")
