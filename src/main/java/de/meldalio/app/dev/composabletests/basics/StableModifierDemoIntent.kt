/*
 * Makes the route intent Parcelable without any fields to save: writing emits one int, and the
 * Creator reads it back only to advance the parcel before creating a new instance.
 */
package de.meldalio.app.dev.composabletests.basics

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class StableModifierDemoIntent() : MainRouterIntent {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The flags argument is ignored, and the same single int is written in every case.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    class Creator : Parcelable.Creator<StableModifierDemoIntent> {
        override fun createFromParcel(parcel: Parcel): StableModifierDemoIntent {
            parcel.readInt()
            return StableModifierDemoIntent()
        }
        override fun newArray(size: Int): Array<StableModifierDemoIntent?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StableModifierDemoIntent> = Creator()
    }
}
