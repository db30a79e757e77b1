/*
 * Marks items that have only a hidden flag and lack the title and focus members.
 */
package optionpanel

interface PlainItem<T> : VisibilityItem<T>
