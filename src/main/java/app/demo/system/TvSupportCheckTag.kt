package app.demo.system

/**
 * Fixed prefix for the checks demo's container key.
 */
fun TvSupportCheckScreens.TvSupportCheckContent.tvSupportCheckTag(): String = "AndroidTvSupportCheckDemo"
