/*
 * Defines a stateless router destination whose parcel payload is a single int that carries nothing
 * back into the rebuilt object.
 */
package de.meldalio.app.dev.parentalcontrol

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class UnblockDemo02Intent() : MainRouterIntent {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UnblockDemo02Intent> = object : Parcelable.Creator<UnblockDemo02Intent> {
            override fun createFromParcel(src: Parcel): UnblockDemo02Intent {
                // Consumes the int so the parcel position ends where writeToParcel left it, and
                // drops the value itself.
                src.readInt()
                return UnblockDemo02Intent()
            }

            override fun newArray(size: Int): Array<UnblockDemo02Intent?> = arrayOfNulls(size)
        }
    }
}
