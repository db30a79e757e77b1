/*
 * Builds a BaseModule whose only child is an ArrayStateDemoEntry.
 */
package app.demo.arraystate

import app.base.BaseModule

class ArrayStateDemoFactory : BaseModule(ArrayStateDemoEntry())
