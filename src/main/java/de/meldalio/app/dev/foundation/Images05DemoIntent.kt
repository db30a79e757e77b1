/*
 * Stands for a route with no arguments, and writeToParcel and ParcelCreator agree on a one-int
 * format so the instance can be saved and restored.
 */
package de.meldalio.app.dev.foundation

import android.os.Parcel
import android.os.Parcelable

import de.meldalio.android.compose.intents.MainRouterIntent

class Images05DemoIntent : MainRouterIntent {
    /**
     * Zero means no file descriptors are included in the parcel.
     */
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    class ParcelCreator : Parcelable.Creator<Images05DemoIntent> {
        override fun createFromParcel(parcel: Parcel): Images05DemoIntent {
            parcel.readInt()
            return Images05DemoIntent()
        }

        override fun newArray(size: Int): Array<Images05DemoIntent?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<Images05DemoIntent> = ParcelCreator()
    }
}
