package app.compose.demo

import de.meldalio.tv.vod.model.tvhs.VodDetailsContent

/**
 * The content of a VOD details answer, as the load-details demo maps it to the detail page's states
 * (DemoPreviewsKt: header image, play function, preview).
 */
class Assets07Content(val content: VodDetailsContent)
