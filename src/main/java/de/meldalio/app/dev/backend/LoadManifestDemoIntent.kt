/*
 * Field-free intent passed to the main router; parceling writes and rereads one constant int, so
 * every restored object is a new instance with nothing to copy.
 */
package de.meldalio.app.dev.backend

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class LoadManifestDemoIntent : MainRouterIntent {
    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Any change here needs the matching change to the readInt call in createFromParcel.
        parcel.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<LoadManifestDemoIntent> {
        override fun createFromParcel(parcel: Parcel): LoadManifestDemoIntent {
            parcel.readInt()
            return LoadManifestDemoIntent()
        }

        override fun newArray(size: Int): Array<LoadManifestDemoIntent?> {
            return arrayOfNulls(size)
        }
    }
}
