package app.detail.ltv

/**
 * TAG of the DetailPageVod focus index item
 *
 * @receiver SelectedIndex.DetailPageVod
 */
val SelectedIndex.DetailPageVod.TAG: String
    get() = "DetailPageVod"
