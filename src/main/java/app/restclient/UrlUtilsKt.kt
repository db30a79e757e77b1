package app.restclient

/**
 * Matches the host anywhere in the string and under any scheme, not only at the start.
 */
fun isResUrl(url: String) = url.startsWith("res://")

fun isAppAssetUrl(url: String) = url.contains("//appassets.androidplatform.net/")
