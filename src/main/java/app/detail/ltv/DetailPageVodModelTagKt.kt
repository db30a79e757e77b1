package app.detail.ltv

/**
 * TAG of the DetailPageVod model
 *
 * @receiver SeriesInformation.DetailPageVodModel
 */
val DetailPageController.Companion.TAG: String
    get() = "DetailPageVodModel"
