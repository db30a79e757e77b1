/*
 * Defines a router destination with no state, whose Parcel form is one int written by
 * writeToParcel and skipped by the CREATOR.
 */
package de.meldalio.app.dev.parentalcontrol

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class UnblockDemo01Intent() : MainRouterIntent {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Any change to what is written here must be matched in createFromParcel, which reads
        // exactly one int.
        dest.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UnblockDemo01Intent> = object : Parcelable.Creator<UnblockDemo01Intent> {
            override fun createFromParcel(src: Parcel): UnblockDemo01Intent {
                src.readInt()
                return UnblockDemo01Intent()
            }

            override fun newArray(size: Int): Array<UnblockDemo01Intent?> = arrayOfNulls(size)
        }
    }
}
