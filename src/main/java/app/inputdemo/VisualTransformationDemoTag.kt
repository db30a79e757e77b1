/*
 * Supplies the fixed tag that VisualTransformationDemo.Content uses to build its container tag.
 */
package app.inputdemo

val VisualTransformationDemo.Companion.TAG: String
    get() = "VisualTransformationDemo"
