package de.meldalio.app.dev.composabletests.text

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class HtmlString03DemoIntent : MainRouterIntent {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)

    companion object CREATOR : Parcelable.Creator<HtmlString03DemoIntent> {
        override fun createFromParcel(parcel: Parcel): HtmlString03DemoIntent = HtmlString03DemoIntent().also { parcel.readInt() }

        override fun newArray(size: Int): Array<HtmlString03DemoIntent?> = arrayOfNulls(size)
    }
}
