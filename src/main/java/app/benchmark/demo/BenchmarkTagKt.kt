/*
 * Gives BenchmarkDemo's companion a TAG property returning one fixed string.
 */
package app.benchmark.demo

val BenchmarkDemo.Companion.TAG: String
    get() = "BenchmarkDemo"
