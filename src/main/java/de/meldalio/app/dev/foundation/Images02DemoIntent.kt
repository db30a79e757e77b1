/*
 * Marks a route carrying no data: parcelling stores one int, which the creator skips before
 * building a new instance.
 */
package de.meldalio.app.dev.foundation

import android.os.Parcel
import android.os.Parcelable

import de.meldalio.android.compose.intents.MainRouterIntent

class Images02DemoIntent : MainRouterIntent {
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        // Any change to what is written here has to be mirrored by the reads in createFromParcel.
        out.writeInt(1)
    }

    class ParcelCreator : Parcelable.Creator<Images02DemoIntent> {
        override fun createFromParcel(parcel: Parcel): Images02DemoIntent {
            parcel.readInt()
            return Images02DemoIntent()
        }

        override fun newArray(size: Int): Array<Images02DemoIntent?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<Images02DemoIntent> = ParcelCreator()
    }
}
