/*
 * A data-free router target serialised as one int; ParcelCreator reads the int to keep the parcel
 * position aligned and then constructs a new instance.
 */
package de.meldalio.app.dev.composabletests.legacycomponents

import android.os.Parcel
import android.os.Parcelable

import de.meldalio.android.compose.intents.MainRouterIntent

class CustomViewDemoIntent : MainRouterIntent {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // flags is not consulted, so the output is identical for every flag value.
        parcel.writeInt(1)
    }

    class ParcelCreator : Parcelable.Creator<CustomViewDemoIntent> {
        override fun createFromParcel(parcel: Parcel): CustomViewDemoIntent {
            // Skips the marker written by writeToParcel
            parcel.readInt()
            return CustomViewDemoIntent()
        }

        override fun newArray(size: Int): Array<CustomViewDemoIntent?> {
            // Elements begin as null.
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CustomViewDemoIntent> = ParcelCreator()
    }
}
