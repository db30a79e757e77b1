package de.meldalio.app.dev.composabletests.modifier

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class IntersectionModifier02DemoIntent : MainRouterIntent {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)

    companion object CREATOR : Parcelable.Creator<IntersectionModifier02DemoIntent> {
        override fun createFromParcel(parcel: Parcel): IntersectionModifier02DemoIntent = IntersectionModifier02DemoIntent().also { parcel.readInt() }

        override fun newArray(size: Int): Array<IntersectionModifier02DemoIntent?> = arrayOfNulls(size)
    }
}
