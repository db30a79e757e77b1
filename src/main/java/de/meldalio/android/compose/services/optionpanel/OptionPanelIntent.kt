/*
 * Carries an optional list of route ids as a router intent and implements Parcelable by hand,
 * writing and reading only that one list.
 */
package de.meldalio.android.compose.services.optionpanel

import android.os.Parcel
import android.os.Parcelable
import compose.router.BaseIntent
import compose.router.RouteIdProvider

data class OptionPanelIntent(override val routeIds: List<String>? = null) : BaseIntent, RouteIdProvider, Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // This list is the only thing written, so createFromParcel must read exactly one string
        // list back in the same order.
        dest.writeStringList(routeIds)
    }

    companion object CREATOR : Parcelable.Creator<OptionPanelIntent> {
        override fun createFromParcel(parcel: Parcel): OptionPanelIntent {
            // createStringArrayList returns null when a null list was written, so a null routeIds
            // survives the round trip.
            return OptionPanelIntent(parcel.createStringArrayList())
        }

        override fun newArray(size: Int): Array<OptionPanelIntent?> {
            return arrayOfNulls(size)
        }
    }
}
