/*
 * Navigation intent with no fields. It parcels a single placeholder int and rebuilds a new
 * instance on read.
 */
package de.meldalio.app.tv.wizards.purchase

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

internal class PurchaseSuccessPageIntent : MainRouterIntent
{
    override fun writeToParcel(parcel: Parcel, flags: Int)
    {
        parcel.writeInt(1)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<PurchaseSuccessPageIntent>
    {
        override fun createFromParcel(parcel: Parcel): PurchaseSuccessPageIntent
        {
            // The value is ignored, but reading it keeps the parcel position matched to what
            // writeToParcel wrote.
            parcel.readInt()
            return PurchaseSuccessPageIntent()
        }

        override fun newArray(size: Int): Array<PurchaseSuccessPageIntent?> = arrayOfNulls(size)
    }
}
