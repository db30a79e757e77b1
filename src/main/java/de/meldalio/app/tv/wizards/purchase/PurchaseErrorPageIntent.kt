/*
 * Navigation intent carrying one error text, stored in a parcel as a single string. The text
 * defaults to empty.
 */
package de.meldalio.app.tv.wizards.purchase

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

internal data class PurchaseErrorPageIntent(private val errorText: String = "") : MainRouterIntent
{
    override fun writeToParcel(parcel: Parcel, flags: Int)
    {
        parcel.writeString(errorText)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<PurchaseErrorPageIntent>
    {
        /**
         * errorText is a non-null String, so writeToParcel never writes null and the !! holds for
         * parcels it produced.
         */
        override fun createFromParcel(parcel: Parcel) = PurchaseErrorPageIntent(parcel.readString()!!)

        override fun newArray(size: Int): Array<PurchaseErrorPageIntent?> = arrayOfNulls(size)
    }
}
