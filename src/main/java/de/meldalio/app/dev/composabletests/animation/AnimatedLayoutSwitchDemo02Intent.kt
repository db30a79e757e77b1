/*
 * No-state intent sent through the main router to an animation demo; its parcel form is only the
 * int 1, which is read and dropped when the creator rebuilds it.
 */
package de.meldalio.app.dev.composabletests.animation

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class AnimatedLayoutSwitchDemo02Intent : MainRouterIntent {
    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<AnimatedLayoutSwitchDemo02Intent> {
        override fun createFromParcel(parcel: Parcel): AnimatedLayoutSwitchDemo02Intent {
            parcel.readInt()
            // Builds a new object on each read, because there are no fields to restore.
            return AnimatedLayoutSwitchDemo02Intent()
        }

        override fun newArray(size: Int): Array<AnimatedLayoutSwitchDemo02Intent?> {
            return arrayOfNulls(size)
        }
    }
}
