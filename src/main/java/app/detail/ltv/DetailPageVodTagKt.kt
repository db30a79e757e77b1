package app.detail.ltv

/**
 * TAG of the DetailPageVod focus index item
 *
 * @receiver SelectedIndex.DetailPageVod
 */
val DetailPageLtvScreenClassOwner.Companion.TAG: String
    get() = "DetailPageVod"
