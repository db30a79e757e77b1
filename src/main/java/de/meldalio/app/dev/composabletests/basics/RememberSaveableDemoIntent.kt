/*
 * Round-trips a state-free route intent through a Parcel. One int is written and later read and
 * ignored, so the restored object is simply a new default instance.
 */
package de.meldalio.app.dev.composabletests.basics

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class RememberSaveableDemoIntent() : MainRouterIntent {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Whatever is written here must stay matched by createFromParcel's reads, one int each way.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    class Creator : Parcelable.Creator<RememberSaveableDemoIntent> {
        override fun createFromParcel(parcel: Parcel): RememberSaveableDemoIntent {
            parcel.readInt()
            return RememberSaveableDemoIntent()
        }
        override fun newArray(size: Int): Array<RememberSaveableDemoIntent?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Android locates the Creator through this static CREATOR field.
     */
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RememberSaveableDemoIntent> = Creator()
    }
}
