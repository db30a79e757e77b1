/*
 * Stateless Parcelable intent for the main router; the only parcel payload is one constant int,
 * written in writeToParcel and consumed in createFromParcel.
 */
package de.meldalio.app.dev.backend

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class TokensDemoIntent : MainRouterIntent {
    /**
     * Zero, because the parcel holds no file descriptors.
     */
    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<TokensDemoIntent> {
        override fun createFromParcel(parcel: Parcel): TokensDemoIntent {
            parcel.readInt()
            return TokensDemoIntent()
        }

        override fun newArray(size: Int): Array<TokensDemoIntent?> {
            return arrayOfNulls(size)
        }
    }
}
