package de.meldalio.app.dev.uidesign.templates.detailpages

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class DetailPages01DemoIntent : MainRouterIntent {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)

    companion object CREATOR : Parcelable.Creator<DetailPages01DemoIntent> {
        override fun createFromParcel(parcel: Parcel): DetailPages01DemoIntent = DetailPages01DemoIntent().also { parcel.readInt() }

        override fun newArray(size: Int): Array<DetailPages01DemoIntent?> = arrayOfNulls(size)
    }
}
