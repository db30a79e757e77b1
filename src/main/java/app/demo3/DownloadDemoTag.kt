/*
 * Gives DownloadDemoScreen.DownloadDemoContent the fixed demo tag "DownloadDemo".
 */
package app.demo3

fun DownloadDemoScreen.DownloadDemoContent.demoTag(): String = "DownloadDemo"
