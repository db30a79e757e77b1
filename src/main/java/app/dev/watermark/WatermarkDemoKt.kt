package app.dev.watermark

/**
 * Log tag for WatermarkDemo, declared as an extension on its companion.
 */
val WatermarkDemo.Companion.TAG: String
	get() = "WatermarkDemo"
