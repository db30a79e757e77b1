/*
 * Adds a fixed tag string to ArrayDemo.ArrayDemoContent as an extension property.
 */
package app.demo.arraystate

val ArrayDemo.ArrayDemoContent.TAG: String
    get() = "ArrayState1Demo"
