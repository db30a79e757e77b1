package de.meldalio.app.dev.uidesign.templates.catalogwithlanes

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

/** The CatalogWithLanes template demo's route (DemoPortalRegistration registers it in the demo portal). */
class CatalogWithLanes01DemoIntent : MainRouterIntent {
    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<CatalogWithLanes01DemoIntent> {
        override fun createFromParcel(parcel: Parcel): CatalogWithLanes01DemoIntent {
            parcel.readInt()
            return CatalogWithLanes01DemoIntent()
        }

        override fun newArray(size: Int): Array<CatalogWithLanes01DemoIntent?> = arrayOfNulls(size)
    }
}
