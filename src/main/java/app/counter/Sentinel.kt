/*
 * Declares an empty class with no members.
 */
package app.counter

class Sentinel
