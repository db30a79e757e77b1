package de.meldalio.app.dev.uidesign.templates.catalogwithgrid

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class CatalogWithGrid01DemoIntent : MainRouterIntent {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<CatalogWithGrid01DemoIntent> {
        override fun createFromParcel(parcel: Parcel): CatalogWithGrid01DemoIntent {
            // The int is read and thrown away; it only mirrors writeToParcel, since the class
            // holds no fields to restore.
            parcel.readInt()
            return CatalogWithGrid01DemoIntent()
        }

        override fun newArray(size: Int): Array<CatalogWithGrid01DemoIntent?> {
            return arrayOfNulls(size)
        }
    }
}
