package de.meldalio.app.dev.composabletests.svg

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class SVGRenderDemoIntent : MainRouterIntent {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)

    companion object CREATOR : Parcelable.Creator<SVGRenderDemoIntent> {
        override fun createFromParcel(parcel: Parcel): SVGRenderDemoIntent = SVGRenderDemoIntent().also { parcel.readInt() }

        override fun newArray(size: Int): Array<SVGRenderDemoIntent?> = arrayOfNulls(size)
    }
}
