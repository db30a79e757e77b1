/*
 * Stateless router intent: parcelling writes one int, and CREATOR reads it back and builds a new
 * instance.
 */
package de.meldalio.app.dev.android.deeplink

import android.os.Parcel
import android.os.Parcelable

import de.meldalio.android.compose.intents.MainRouterIntent

/**
 * Demonstration of App Packages
 */
class AppPackagesDemoIntent(): MainRouterIntent {

    companion object CREATOR : Parcelable.Creator<AppPackagesDemoIntent> {
        override fun createFromParcel(parcel: Parcel): AppPackagesDemoIntent {
            parcel.readInt()
            return AppPackagesDemoIntent()
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<AppPackagesDemoIntent?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // createFromParcel never inspects the written value.
        parcel.writeInt(1)
    }
}
