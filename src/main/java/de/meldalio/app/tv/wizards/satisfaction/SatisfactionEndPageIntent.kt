/*
 * Navigation intent without data. Its parcel form is one placeholder int, written and read back in
 * pairs.
 */
package de.meldalio.app.tv.wizards.satisfaction

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

internal class SatisfactionEndPageIntent : MainRouterIntent
{
    override fun writeToParcel(parcel: Parcel, flags: Int)
    {
        parcel.writeInt(1)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<SatisfactionEndPageIntent>
    {
        override fun createFromParcel(parcel: Parcel): SatisfactionEndPageIntent
        {
            // Consumes the placeholder int. Skipping this read while keeping the write would
            // misalign later reads from the parcel.
            parcel.readInt()
            return SatisfactionEndPageIntent()
        }

        override fun newArray(size: Int): Array<SatisfactionEndPageIntent?> = arrayOfNulls(size)
    }
}
