/*
 * Route intent for the basic animations demo with no fields. Parceling writes the int 1, and
 * CREATOR consumes that one int before returning a new instance.
 */
package de.meldalio.app.dev.composabletests.animation

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class BasicAnimationsDemoIntent : MainRouterIntent {
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        // Must stay paired with the single readInt in createFromParcel.
        out.writeInt(1)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<BasicAnimationsDemoIntent> = object : Parcelable.Creator<BasicAnimationsDemoIntent> {
            override fun createFromParcel(parcel: Parcel): BasicAnimationsDemoIntent {
                // Read and ignored; every instance is the same.
                parcel.readInt()
                return BasicAnimationsDemoIntent()
            }

            override fun newArray(size: Int): Array<BasicAnimationsDemoIntent?> = arrayOfNulls(size)
        }
    }
}
