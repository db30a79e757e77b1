/*
 * Router intent with no fields that the main router can parcel: writeToParcel stores a single int
 * 1, and the CREATOR companion rebuilds a fresh object from it.
 */
package de.meldalio.app.dev.backend

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class DatasourceReloadDemoIntent : MainRouterIntent {
    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<DatasourceReloadDemoIntent> {
        override fun createFromParcel(parcel: Parcel): DatasourceReloadDemoIntent {
            // The value is discarded; only its place in the parcel matters.
            parcel.readInt()
            return DatasourceReloadDemoIntent()
        }

        override fun newArray(size: Int): Array<DatasourceReloadDemoIntent?> {
            return arrayOfNulls(size)
        }
    }
}
