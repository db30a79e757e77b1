package de.meldalio.rxjava

import io.reactivex.rxjava3.core.Observable
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.rx3.asObservable
import kotlinx.coroutines.rx3.rxSingle

/**
 * RxKotlin's factory object, with the app's own factories below declared on it.
 */
typealias Observables = io.reactivex.rxjava3.kotlin.Observables

/**
 * Runs [coroutine] once per subscriber in [context] and emits its result; disposing cancels it.
 */
fun <T : Any> Observables.fromSuspend(context: CoroutineContext = EmptyCoroutineContext, coroutine: suspend () -> T): Observable<T> =
    rxSingle(context.minusKey(Job)) { coroutine() }.toObservable()

fun <T : Any> Observables.getSuspend(context: CoroutineContext = EmptyCoroutineContext, coroutine: suspend () -> T): Observable<T> =
    fromSuspend(context, coroutine)

/** [fromSuspend] on this dispatcher. */
fun <T : Any> CoroutineDispatcher.fromSuspend(coroutine: suspend () -> T): Observable<T> =
    Observables.fromSuspend(this, coroutine)

/** [fromSuspend] in the context of [scope] (its dispatcher), not as its child. */
fun <T : Any> Observables.fromCoroutine(scope: CoroutineScope? = null, coroutine: suspend () -> T): Observable<T> =
    fromSuspend(scope?.coroutineContext ?: EmptyCoroutineContext, coroutine)

/** The flow that [flow] builds for each subscriber. */
fun <T : Any> Observables.fromFlow(flow: () -> Flow<T>): Observable<T> = Observable.defer { flow().asObservable() }

fun <T : Any> Observables.deferObservable(supplier: () -> Observable<T>): Observable<T> = Observable.defer(supplier)

fun <T : Any> Observables.startWithItem(item: T): Observable<T> = Observable.just(item)

/**
 * The current date at each full [unit] of the clock (each full minute for MINUTES), from the next
 * one on.
 */
fun Observables.alignedInterval(unit: TimeUnit): Observable<Date> = Observable.defer {
    val period = unit.toMillis(1)
    Observable.interval(period - System.currentTimeMillis() % period, period, TimeUnit.MILLISECONDS).map { Date() }
}

fun Observables.intervalDates(unit: TimeUnit): Observable<Date> = alignedInterval(unit)

fun Observables.ticks(unit: TimeUnit): Observable<Date> = alignedInterval(unit)

/**
 * The latest item of every source, in the order of [sources], once each has emitted; an empty
 * list at once when there are no sources.
 */
@Suppress("UNCHECKED_CAST")
fun <T : Any> Observables.combineLatestList(sources: List<Observable<out T>>): Observable<List<T>> =
    if (sources.isEmpty()) Observable.just(emptyList())
    else Observable.combineLatest(sources) { items -> items.map { it as T } }

fun <T : Any> Observables.combineLatest2(sources: List<Observable<out T>>): Observable<List<T>> = combineLatestList(sources)

/** [fromSuspend] in [context], in the call form the apps grid's loader uses. */
fun <T : Any> suspendObservable(context: CoroutineContext = EmptyCoroutineContext, coroutine: suspend () -> T): Observable<T> =
    Observables.fromSuspend(context, coroutine)
