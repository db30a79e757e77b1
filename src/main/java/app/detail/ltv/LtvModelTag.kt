package app.detail.ltv

/**
 * Tag of [DetailPageLTVModel].
 */
val DetailPageLTVModel.Companion.TAG: String
    get() = "DetailPageLTVModel"
