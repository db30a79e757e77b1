/*
 * Navigation intent with no payload. Writing and reading one placeholder int is its whole parcel
 * round trip.
 */
package de.meldalio.app.tv.wizards.purchase

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

internal class PurchaseConfirmPageIntent : MainRouterIntent
{
    override fun writeToParcel(parcel: Parcel, flags: Int)
    {
        parcel.writeInt(1)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<PurchaseConfirmPageIntent>
    {
        override fun createFromParcel(parcel: Parcel): PurchaseConfirmPageIntent
        {
            // Reads back the int that writeToParcel wrote. The read and the write must change
            // together, or offsets in the parcel drift.
            parcel.readInt()
            return PurchaseConfirmPageIntent()
        }

        override fun newArray(size: Int): Array<PurchaseConfirmPageIntent?> = arrayOfNulls(size)
    }
}
