/*
 * Gives the block-input screen the fixed tag used in its container tag.
 */
package app.inputdemo

fun BlockInputDemo02Holder.BlockInputDemo02Screen.tag() : String {
    return "BlockInputDemo02"
}
