package de.meldalio.app.dev.uidesign.molecules.pagination

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class Pagination01DemoIntent : MainRouterIntent {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)

    companion object CREATOR : Parcelable.Creator<Pagination01DemoIntent> {
        override fun createFromParcel(parcel: Parcel): Pagination01DemoIntent = Pagination01DemoIntent().also { parcel.readInt() }

        override fun newArray(size: Int): Array<Pagination01DemoIntent?> = arrayOfNulls(size)
    }
}
