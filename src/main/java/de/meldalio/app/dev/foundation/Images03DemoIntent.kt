/*
 * Provides a field-less router intent that survives parcelling as a single int, so restored copies
 * carry nothing beyond their type.
 */
package de.meldalio.app.dev.foundation

import android.os.Parcel
import android.os.Parcelable

import de.meldalio.android.compose.intents.MainRouterIntent

class Images03DemoIntent : MainRouterIntent {
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    class ParcelCreator : Parcelable.Creator<Images03DemoIntent> {
        override fun createFromParcel(parcel: Parcel): Images03DemoIntent {
            parcel.readInt()
            return Images03DemoIntent()
        }

        /**
         * Returns a null-filled array of the requested size, which Parcel uses when unpacking
         * arrays of this type.
         */
        override fun newArray(size: Int): Array<Images03DemoIntent?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<Images03DemoIntent> = ParcelCreator()
    }
}
