/*
 * Route intent for the lifecycle demo that carries no data of its own. It writes a single int and
 * reads one back, so the parceled form stays consistent in both directions.
 */
package de.meldalio.app.dev.composabletests.animation

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class AnimationLifeCycleDemoIntent : MainRouterIntent {
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        // Whatever value is written here must be read back by createFromParcel.
        out.writeInt(1)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<AnimationLifeCycleDemoIntent> = object : Parcelable.Creator<AnimationLifeCycleDemoIntent> {
            override fun createFromParcel(parcel: Parcel): AnimationLifeCycleDemoIntent {
                // The value is read only to consume it and is then discarded; every instance is
                // identical.
                parcel.readInt()
                return AnimationLifeCycleDemoIntent()
            }

            // Required by Parcelable.Creator; yields an array of nulls of the given size.
            override fun newArray(size: Int): Array<AnimationLifeCycleDemoIntent?> = arrayOfNulls(size)
        }
    }
}
