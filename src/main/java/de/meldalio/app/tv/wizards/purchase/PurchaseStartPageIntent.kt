/*
 * Data-free navigation intent whose parcel holds only a placeholder int. Every read returns a new
 * instance.
 */
package de.meldalio.app.tv.wizards.purchase

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

internal class PurchaseStartPageIntent : MainRouterIntent
{
    override fun writeToParcel(parcel: Parcel, flags: Int)
    {
        parcel.writeInt(1)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<PurchaseStartPageIntent>
    {
        override fun createFromParcel(parcel: Parcel): PurchaseStartPageIntent
        {
            // Discards the placeholder but still has to read it, so that read and write cover the
            // same bytes.
            parcel.readInt()
            return PurchaseStartPageIntent()
        }

        override fun newArray(size: Int): Array<PurchaseStartPageIntent?> = arrayOfNulls(size)
    }
}
