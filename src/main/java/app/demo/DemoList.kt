/*
 * Bundles the five demo modules by passing instances to BaseModule's constructor.
 */
package app.demo

import app.base.BaseModule

class DemoList : BaseModule(
  Clipping1DemoEntry(),
  Clipping2DemoEntry(),
  ConstraintLayoutDemo(),
  ConstraintLayoutBoxDemo(),
  StackDemo()
)
