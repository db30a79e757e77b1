package app.detail.ltv

/**
 * Tag of [DetailPageLTV].
 */
val DetailPageScreen.DetailPageRenderer.TAG: String
    get() = "DetailPageLTV"
