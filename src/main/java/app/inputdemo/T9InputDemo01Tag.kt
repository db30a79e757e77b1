/*
 * Fixed tag for T9InputDemo01Screen, defined as an extension property outside the holder.
 */
package app.inputdemo

import app.inputdemo.T9InputDemo01Holder.T9InputDemo01Screen

val T9InputDemo01Screen.TAG: String get() = "T9InputDemo01"
