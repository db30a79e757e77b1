package app.detail.ltv

/**
 * TAG of the DetailPageVod model
 *
 * @receiver SeriesInformation.DetailPageVodModel
 */
val SeriesInformation.DetailPageVodModel.TAG: String
    get() = "DetailPageVodModel"
