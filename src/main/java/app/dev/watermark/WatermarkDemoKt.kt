/*
 * Gives every DemoPageComposable the same constant tag, "WatermarkDemo".
 */
package app.dev.watermark

val DemoPageProvider.DemoPageComposable.TAG: String
	get() = "WatermarkDemo"
