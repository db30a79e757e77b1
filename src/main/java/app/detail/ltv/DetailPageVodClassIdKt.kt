package app.detail.ltv

import de.meldalio.annotation.identifier.GlobalClassIDs

/**
 * Class ID of DetailPageVod Item
 *
 * @receiver SelectedIndex.DetailPageVod
 */
val DetailPageLtvScreenClassOwner.Companion.classID: GlobalClassIDs
    get() = GlobalClassIDs.DetailPageVod
