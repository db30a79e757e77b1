package de.meldalio.app.dev.composabletests.modifier

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class IntersectionModifier03DemoIntent : MainRouterIntent {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)

    companion object CREATOR : Parcelable.Creator<IntersectionModifier03DemoIntent> {
        override fun createFromParcel(parcel: Parcel): IntersectionModifier03DemoIntent = IntersectionModifier03DemoIntent().also { parcel.readInt() }

        override fun newArray(size: Int): Array<IntersectionModifier03DemoIntent?> = arrayOfNulls(size)
    }
}
