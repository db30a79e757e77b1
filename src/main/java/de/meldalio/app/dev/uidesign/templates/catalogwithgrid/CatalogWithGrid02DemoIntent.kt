package de.meldalio.app.dev.uidesign.templates.catalogwithgrid

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class CatalogWithGrid02DemoIntent : MainRouterIntent {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)

    companion object CREATOR : Parcelable.Creator<CatalogWithGrid02DemoIntent> {
        override fun createFromParcel(parcel: Parcel): CatalogWithGrid02DemoIntent = CatalogWithGrid02DemoIntent().also { parcel.readInt() }

        override fun newArray(size: Int): Array<CatalogWithGrid02DemoIntent?> = arrayOfNulls(size)
    }
}
