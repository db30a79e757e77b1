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
import app.tuple.Tuple13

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

/** The n-th items of the thirteen sources together, as RxKotlin's zip does for up to nine. */
@Suppress("UNCHECKED_CAST")
fun <T1 : Any, T2 : Any, T3 : Any, T4 : Any, T5 : Any, T6 : Any, T7 : Any, T8 : Any, T9 : Any, T10 : Any, T11 : Any, T12 : Any, T13 : Any> Observables.zip(
    s1: Observable<T1>, s2: Observable<T2>, s3: Observable<T3>, s4: Observable<T4>, s5: Observable<T5>, s6: Observable<T6>, s7: Observable<T7>,
    s8: Observable<T8>, s9: Observable<T9>, s10: Observable<T10>, s11: Observable<T11>, s12: Observable<T12>, s13: Observable<T13>,
): Observable<Tuple13<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, T13>> =
    Observable.zip(listOf(s1, s2, s3, s4, s5, s6, s7, s8, s9, s10, s11, s12, s13)) { i ->
        Tuple13(i[0] as T1, i[1] as T2, i[2] as T3, i[3] as T4, i[4] as T5, i[5] as T6, i[6] as T7, i[7] as T8, i[8] as T9, i[9] as T10, i[10] as T11, i[11] as T12, i[12] as T13)
    }
