/*
 * Routes to an animation demo screen through the main router; carrying no state, it parcels as a
 * single constant int that the creator reads back before building a new instance.
 */
package de.meldalio.app.dev.composabletests.animation

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class AnimatedFloatDemoIntent : MainRouterIntent {
    override fun describeContents() = 0
    /**
     * flags is ignored, so the output is the same in every case.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<AnimatedFloatDemoIntent> {
        override fun createFromParcel(parcel: Parcel): AnimatedFloatDemoIntent {
            parcel.readInt()
            return AnimatedFloatDemoIntent()
        }

        override fun newArray(size: Int): Array<AnimatedFloatDemoIntent?> {
            return arrayOfNulls(size)
        }
    }
}
