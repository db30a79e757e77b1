/*
 * Marks a route with no arguments; its parcel form is one throwaway int, written here and skipped
 * again by CREATOR, so nothing survives the round trip but the type.
 */
package de.meldalio.app.dev.cts

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class CtsNpvrDemoIntent : MainRouterIntent {

    /**
     * Returning 0 declares that the parcelled form holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<CtsNpvrDemoIntent> = object : Parcelable.Creator<CtsNpvrDemoIntent> {
            override fun createFromParcel(parcel: Parcel): CtsNpvrDemoIntent {
                parcel.readInt() // unused dummy
                return CtsNpvrDemoIntent()
            }

            override fun newArray(size: Int): Array<CtsNpvrDemoIntent?> {
                return arrayOfNulls(size)
            }
        }
    }

}
