/*
 * Passes a checkbox demo registrar, ListProps and MappingIds to BaseModule.
 */
package app.checkbox.demo

import app.base.BaseModule

class CheckboxDemoModule: BaseModule(CheckboxDemoRegistrar(), ListProps(), MappingIds())
