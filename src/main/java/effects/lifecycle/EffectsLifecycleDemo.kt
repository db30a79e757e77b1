/*
 * Renders a Compose demo whose effects log each lifecycle callback through Logger, so the order in
 * which Compose runs them can be read from the log. The callbacks logged are SideEffect,
 * LaunchedEffect, DisposableEffect with its onDispose, and the RememberObserver callbacks.
 * RenderChildren declares these in a fixed sequence, with a Box in the middle holding its own set,
 * so the log shows how nested effects interleave with the outer ones. Every log call reads
 * Logger.logHandler and Logger.logLevel when it runs, so nothing is logged unless a handler is set
 * and the level is DEBUG or lower.
 */
package effects.lifecycle

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.RememberObserver
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.demo4.DemoPageFrame as DemoPortalContainer
import de.meldalio.util.log.Logger

/**
 * Declares no abstract members here and acts as a namespace for TraceObserver and the companion,
 * which are used without any implementing type.
 */
interface EffectsLifecycleDemo {

	// Logs the remember callbacks so their order relative to the effects can be traced.
	class TraceObserver(private val observerName: String) : RememberObserver {

		/**
		 * Compose calls this when the remembered instance was created but its composition was
		 * discarded before being applied, so onRemembered and onForgotten never fire for that
		 * instance.
		 */
		override fun onAbandoned() {
			val tag = EffectsLifecycleDemo.TAG
			val handler = Logger.logHandler
			// The handler is read into a local once, so the null check and the call see the same
			// value even if Logger.logHandler changes in between.
			if (handler != null && Logger.logLevel <= Logger.Level.DEBUG) {
				// The message carries the observer name, which tells the two remembered instances
				// apart; the last three arguments are always passed as null.
				handler(tag, "$observerName onAbandoned", null, null, null)
			}
		}

		/**
		 * Fires only for an instance whose onRemembered already ran, when its remember call leaves
		 * the composition.
		 */
		override fun onForgotten() {
			val tag = EffectsLifecycleDemo.TAG
			val handler = Logger.logHandler
			if (handler != null && Logger.logLevel <= Logger.Level.DEBUG) {
				handler(tag, "$observerName onForgotten", null, null, null)
			}
		}

		/**
		 * Runs after the composition holding the remember call is applied, in the same apply phase
		 * as SideEffect and DisposableEffect bodies, not while the composable body executes.
		 */
		override fun onRemembered() {
			val tag = EffectsLifecycleDemo.TAG
			val handler = Logger.logHandler
			if (handler != null && Logger.logLevel <= Logger.Level.DEBUG) {
				handler(tag, "$observerName onRemembered", null, null, null)
			}
		}
	}

	companion object {

		/**
		 * The public entry point, which hands EffectsLifecycleComposables.pageContent to the demo
		 * frame as its content; it does not call RenderChildren directly.
		 */
		@Composable
		fun Content() {
			DemoPortalContainer(
				content = EffectsLifecycleComposables.pageContent
			)
		}

		// Every effect logs when it runs, so the order of composition and disposal can be followed in the log.
		@Suppress("CognitiveComplexMethod", "LongMethod")
		@Composable
		internal fun RenderChildren() {

			// Inside the companion, this is the companion object, so the tag matches the
			// EffectsLifecycleDemo.TAG calls elsewhere.
			val tag = EffectsLifecycleDemo.TAG
			val handler = Logger.logHandler
			// Runs while the composable body executes, so this line appears on every composition
			// and recomposition, before any effect of that pass.
			if (handler != null && Logger.logLevel <= Logger.Level.DEBUG) {
				handler(tag, "RenderChildren", null, null, null)
			}

			// Runs after every successful composition of this scope, including recompositions, in
			// declaration order with the other SideEffects in the same scope.
			SideEffect {
				val sideEffectTag = EffectsLifecycleDemo.TAG
				val sideEffectHandler = Logger.logHandler
				if (sideEffectHandler != null && Logger.logLevel <= Logger.Level.DEBUG) {
					sideEffectHandler(sideEffectTag, "RenderChildren - SideEffect 1", null, null, null)
				}
			}

			// Keyed on Unit, the coroutine starts once when RenderChildren enters composition and
			// is not restarted by recomposition. Its body is launched rather than run during
			// apply, so it is typically logged after the apply-phase callbacks.
			LaunchedEffect(Unit) {
				val launchedTag = EffectsLifecycleDemo.TAG
				val launchedHandler = Logger.logHandler
				if (launchedHandler != null && Logger.logLevel <= Logger.Level.DEBUG) {
					launchedHandler(launchedTag, "RenderChildren - LaunchedEffect 1", null, null, null)
				}
			}

			SideEffect {
				val sideEffectTag = EffectsLifecycleDemo.TAG
				val sideEffectHandler = Logger.logHandler
				if (sideEffectHandler != null && Logger.logLevel <= Logger.Level.DEBUG) {
					sideEffectHandler(sideEffectTag, "RenderChildren - SideEffect 2", null, null, null)
				}
			}

			SideEffect {
				val sideEffectTag = EffectsLifecycleDemo.TAG
				val sideEffectHandler = Logger.logHandler
				if (sideEffectHandler != null && Logger.logLevel <= Logger.Level.DEBUG) {
					sideEffectHandler(sideEffectTag, "RenderChildren - SideEffect 3", null, null, null)
				}
			}

			// The instance is created on first composition and reused on recomposition, so its
			// callbacks fire once per entry and exit rather than once per recomposition.
			val observer1 = remember {
				TraceObserver("RenderChildren - RememberObserver 1")
			}

			// With a Unit key, the body runs once on entry and onDispose runs once on exit;
			// onDispose must be the block's last expression because it builds the result the block
			// returns.
			DisposableEffect(Unit) {
				val disposableTag = EffectsLifecycleDemo.TAG
				val disposableHandler = Logger.logHandler
				if (disposableHandler != null && Logger.logLevel <= Logger.Level.DEBUG) {
					disposableHandler(disposableTag, "RenderChildren - DisposableEffect 1", null, null, null)
				}

				// Runs when RenderChildren leaves composition; because the key never changes,
				// recomposition never triggers a dispose-and-rerun cycle.
				onDispose {
					val disposeTag = EffectsLifecycleDemo.TAG
					val disposeHandler = Logger.logHandler
					if (disposeHandler != null && Logger.logLevel <= Logger.Level.DEBUG) {
						disposeHandler(disposeTag, "RenderChildren - DisposableEffect 1 - onDispose", null, null, null)
					}
				}
			}

			val observer2 = remember {
				TraceObserver("RenderChildren - RememberObserver 2")
			}

			SideEffect {
				val sideEffectTag = EffectsLifecycleDemo.TAG
				val sideEffectHandler = Logger.logHandler
				if (sideEffectHandler != null && Logger.logLevel <= Logger.Level.DEBUG) {
					sideEffectHandler(sideEffectTag, "RenderChildren - SideEffect 4", null, null, null)
				}
			}

			// Box takes its content inline, so the effects inside join the same composition pass
			// and are placed between RenderChildren's own effects to show how they interleave.
			Box(
				modifier = Modifier,
				contentAlignment = Alignment.Center
			) {
				val boxTag = EffectsLifecycleDemo.TAG
				val boxHandler = Logger.logHandler
				if (boxHandler != null && Logger.logLevel <= Logger.Level.DEBUG) {
					// Logged each time the Box content composes.
					boxHandler(boxTag, "Box", null, null, null)
				}

				SideEffect {
					val sideEffectTag = EffectsLifecycleDemo.TAG
					val sideEffectHandler = Logger.logHandler
					if (sideEffectHandler != null && Logger.logLevel <= Logger.Level.DEBUG) {
						sideEffectHandler(sideEffectTag, "Box - SideEffect 1", null, null, null)
					}
				}

				LaunchedEffect(Unit) {
					val launchedTag = EffectsLifecycleDemo.TAG
					val launchedHandler = Logger.logHandler
					if (launchedHandler != null && Logger.logLevel <= Logger.Level.DEBUG) {
						launchedHandler(launchedTag, "Box - LaunchedEffect 1", null, null, null)
					}
				}

				SideEffect {
					val sideEffectTag = EffectsLifecycleDemo.TAG
					val sideEffectHandler = Logger.logHandler
					if (sideEffectHandler != null && Logger.logLevel <= Logger.Level.DEBUG) {
						sideEffectHandler(sideEffectTag, "Box - SideEffect 2", null, null, null)
					}
				}

				SideEffect {
					val sideEffectTag = EffectsLifecycleDemo.TAG
					val sideEffectHandler = Logger.logHandler
					if (sideEffectHandler != null && Logger.logLevel <= Logger.Level.DEBUG) {
						sideEffectHandler(sideEffectTag, "Box - SideEffect 3 ", null, null, null)
					}
				}

				DisposableEffect(Unit) {
					val disposableTag = EffectsLifecycleDemo.TAG
					val disposableHandler = Logger.logHandler
					if (disposableHandler != null && Logger.logLevel <= Logger.Level.DEBUG) {
						disposableHandler(disposableTag, "Box - DisposableEffect 1", null, null, null)
					}

					onDispose {
						val disposeTag = EffectsLifecycleDemo.TAG
						val disposeHandler = Logger.logHandler
						if (disposeHandler != null && Logger.logLevel <= Logger.Level.DEBUG) {
							disposeHandler(disposeTag, "Box - DisposableEffect 1 - onDispose", null, null, null)
						}
					}
				}

				SideEffect {
					val sideEffectTag = EffectsLifecycleDemo.TAG
					val sideEffectHandler = Logger.logHandler
					if (sideEffectHandler != null && Logger.logLevel <= Logger.Level.DEBUG) {
						sideEffectHandler(sideEffectTag, "Box - SideEffect 4", null, null, null)
					}
				}
			}

			// Declared after the Box, so on first composition this logs after all of the Box's
			// SideEffects.
			SideEffect {
				val sideEffectTag = EffectsLifecycleDemo.TAG
				val sideEffectHandler = Logger.logHandler
				if (sideEffectHandler != null && Logger.logLevel <= Logger.Level.DEBUG) {
					sideEffectHandler(sideEffectTag, "RenderChildren - SideEffect 5", null, null, null)
				}
			}

			LaunchedEffect(Unit) {
				val launchedTag = EffectsLifecycleDemo.TAG
				val launchedHandler = Logger.logHandler
				if (launchedHandler != null && Logger.logLevel <= Logger.Level.DEBUG) {
					launchedHandler(launchedTag, "RenderChildren - LaunchedEffect 2", null, null, null)
				}
			}

			SideEffect {
				val sideEffectTag = EffectsLifecycleDemo.TAG
				val sideEffectHandler = Logger.logHandler
				if (sideEffectHandler != null && Logger.logLevel <= Logger.Level.DEBUG) {
					sideEffectHandler(sideEffectTag, "RenderChildren - SideEffect 6", null, null, null)
				}
			}

			SideEffect {
				val sideEffectTag = EffectsLifecycleDemo.TAG
				val sideEffectHandler = Logger.logHandler
				if (sideEffectHandler != null && Logger.logLevel <= Logger.Level.DEBUG) {
					sideEffectHandler(sideEffectTag, "RenderChildren - SideEffect 7", null, null, null)
				}
			}

			// A second disposable effect, so the log shows the order of both onDispose calls when
			// the composable leaves.
			DisposableEffect(Unit) {
				val disposableTag = EffectsLifecycleDemo.TAG
				val disposableHandler = Logger.logHandler
				if (disposableHandler != null && Logger.logLevel <= Logger.Level.DEBUG) {
					disposableHandler(disposableTag, "RenderChildren - DisposableEffect 2", null, null, null)
				}

				onDispose {
					val disposeTag = EffectsLifecycleDemo.TAG
					val disposeHandler = Logger.logHandler
					if (disposeHandler != null && Logger.logLevel <= Logger.Level.DEBUG) {
						disposeHandler(disposeTag, "RenderChildren - DisposableEffect 2 - onDispose", null, null, null)
					}
				}
			}

			// The last declared effect, closing the sequence that the log numbers 1 to 8.
			SideEffect {
				val sideEffectTag = EffectsLifecycleDemo.TAG
				val sideEffectHandler = Logger.logHandler
				if (sideEffectHandler != null && Logger.logLevel <= Logger.Level.DEBUG) {
					sideEffectHandler(sideEffectTag, "RenderChildren - SideEffect 8", null, null, null)
				}
			}
		}
	}
}
