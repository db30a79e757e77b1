/*
 * An open, parameterless router intent that carries no data. It is Parcelable because it writes a
 * single placeholder int, and the creator behind CREATOR reads that int back and returns a new
 * instance.
 */
package de.meldalio.android.compose.intents

import android.os.Parcel
import android.os.Parcelable

open class HiddenMenuIntent() : MainRouterIntent {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    class HiddenMenuIntentCreator : Parcelable.Creator<HiddenMenuIntent> {

        override fun createFromParcel(source: Parcel): HiddenMenuIntent {
            // Consumes the placeholder int so reads stay aligned with what writeToParcel wrote.
            source.readInt()
            return HiddenMenuIntent()
        }

        override fun newArray(size: Int): Array<HiddenMenuIntent?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HiddenMenuIntent> = HiddenMenuIntentCreator()
    }
}
