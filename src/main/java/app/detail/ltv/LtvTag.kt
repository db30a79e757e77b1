package app.detail.ltv

/**
 * Tag of [DetailPageLTV].
 */
val DetailPageLTV.Companion.TAG: String
    get() = "DetailPageLTV"
