/*
 * Groups the scrollable demo modules by passing each one to the BaseModule constructor.
 */
package scrollable.demo

import app.base.BaseModule

class ScrollableDemoList : BaseModule(
    LazyColumnDemo1Registration(),
    LazyColumnDemo2Registration(),
    LazyColumnDemo3Entry(),
    ScrollableSectionDemo1Page(),
    ScrollableSection2Demo(),
    ScrollableSection3Demo(),
)
