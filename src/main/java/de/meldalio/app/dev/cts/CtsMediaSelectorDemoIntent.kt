/*
 * Parcelable router intent with no fields: writeToParcel stores a single int, and the CREATOR
 * reads that int back and discards it before building a new, empty instance.
 */
package de.meldalio.app.dev.cts

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class CtsMediaSelectorDemoIntent : MainRouterIntent {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<CtsMediaSelectorDemoIntent> = object : Parcelable.Creator<CtsMediaSelectorDemoIntent> {
            override fun createFromParcel(parcel: Parcel): CtsMediaSelectorDemoIntent {
                parcel.readInt() // unused dummy
                return CtsMediaSelectorDemoIntent()
            }

            override fun newArray(size: Int): Array<CtsMediaSelectorDemoIntent?> {
                return arrayOfNulls(size)
            }
        }
    }

}
