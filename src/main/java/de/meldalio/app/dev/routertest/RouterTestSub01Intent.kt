/*
 * Defines a subtype of RouterTestSubIntent that carries a string. It replaces the parent's one-int
 * parcel payload with that string and supplies its own CREATOR.
 */
package de.meldalio.app.dev.routertest

import android.os.Parcel
import android.os.Parcelable

data class RouterTestSub01Intent(
    val data: String = ""
) : RouterTestSubIntent() {

    /**
     * The parent's int is not written here, which matches the single readString in
     * createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(data)
    }
    
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RouterTestSub01Intent> = object : Parcelable.Creator<RouterTestSub01Intent> {
            override fun createFromParcel(src: Parcel): RouterTestSub01Intent = 
                RouterTestSub01Intent(src.readString()!!)
            
            override fun newArray(size: Int): Array<RouterTestSub01Intent?> = arrayOfNulls(size)
        }
    }
}
