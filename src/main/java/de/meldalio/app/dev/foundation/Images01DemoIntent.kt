/*
 * Gives the router a data-free intent that is parcelled as one int, which is read back and then
 * replaced by a call to the no-argument constructor.
 */
package de.meldalio.app.dev.foundation

import android.os.Parcel
import android.os.Parcelable

import de.meldalio.android.compose.intents.MainRouterIntent

class Images01DemoIntent : MainRouterIntent {
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    class ParcelCreator : Parcelable.Creator<Images01DemoIntent> {
        override fun createFromParcel(parcel: Parcel): Images01DemoIntent {
            parcel.readInt()
            return Images01DemoIntent()
        }

        override fun newArray(size: Int): Array<Images01DemoIntent?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<Images01DemoIntent> = ParcelCreator()
    }
}
