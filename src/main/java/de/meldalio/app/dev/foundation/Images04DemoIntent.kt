/*
 * Acts as a parameterless route for the router, and its parcel payload is one int that carries no
 * information back.
 */
package de.meldalio.app.dev.foundation

import android.os.Parcel
import android.os.Parcelable

import de.meldalio.android.compose.intents.MainRouterIntent

class Images04DemoIntent : MainRouterIntent {
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    class ParcelCreator : Parcelable.Creator<Images04DemoIntent> {
        override fun createFromParcel(parcel: Parcel): Images04DemoIntent {
            // The read value is ignored, but the read itself keeps later fields in the same parcel
            // aligned.
            parcel.readInt()
            return Images04DemoIntent()
        }

        override fun newArray(size: Int): Array<Images04DemoIntent?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<Images04DemoIntent> = ParcelCreator()
    }
}
