/*
 * Runs one of several suspending jobs, chosen by kind, against the objects held in first, second
 * and third. A call to invoke goes through create, which builds a fresh copy. For kinds 0, 1, 2,
 * 3, 5, 7 and 10 the call's argument becomes the copy's third, so the receiver's own fields stay
 * unchanged by a run. Each branch casts the fields to the types it expects, so a field that does
 * not match its kind fails with ClassCastException. Every suspension hands the current
 * continuation straight to a helper through suspendCoroutineUninterceptedOrReturn.
 */
package app.work

import android.app.Activity
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import app.work.b_2
import app.work.i_2
import app.work.j_2
import c0.d1_2
import c0.e1_2
import c0.j0_2
import c0.u0_2
import c0.v0_2
import c0.v_2
import c0.w0_2
import h4.s_2
import h4.t
import i4.g0_2
import i4.i0_2
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.jvm.internal.Ref
import l8.f1_2
import l8.p0_2
import m9.b1_2
import m9.e0_2
import m9.h1_2
import m9.u_2
import m9.w_2
import p9.a0_2
import p9.c0_2
import p9.z_2
import q4.r_2

/**
 * Several suspending tasks in one class; [kind] picks the task and
 * [first], [second] and [third] hold what that task works on.
 */
class WorkSuspendTask(var kind: Int, var first: Any?, var second: Any? = null, var third: Any? = null) {

    /** Copies this task for one run; some kinds take the call's argument as their receiver. */
    fun create(value: Any?): WorkSuspendTask = when (this.kind) {
        // In these kinds the branch reads third as a producer, collector or scope, so the argument
        // fills it; for any other kind the argument is dropped and all three fields are copied as
        // they are.
        0, 1, 2, 3, 5, 7, 10 -> WorkSuspendTask(this.kind, this.first, this.second, value)
        else -> WorkSuspendTask(this.kind, this.first, this.second, this.third)
    }

    /**
     * Running on a copy lets one instance serve repeated calls with different arguments.
     */
    suspend operator fun invoke(value: Any?): Any? = create(value).invokeSuspend()

    suspend fun invokeSuspend(): Any? {
        // Kinds 0 to 11 have their own branches; any other value, including negatives, runs the
        // last branch.
        when (this.kind) {
            0 -> {
                // Kind 0 registers listener for the Activity through tracker.l, with listener
                // wrapping producer.
                val tracker = this.first as b_2
                val producer = this.third as o9.r_2
                val listener = i_2(0, producer)

                (tracker.l as c4.a_2).a(
                    (this.second as Activity),
                    d3.d_2(0),
                    listener
                )

                // removeListener gets the same listener instance that was registered above.
                val removeListener = j_2(0, tracker, listener)

                // Suspends in a.a_2.d with producer and removeListener; its result is ignored and
                // the branch returns Unit.
                suspendCoroutineUninterceptedOrReturn<Any?> { continuation -> a.a_2.d(producer, removeListener, continuation) }
                return Unit
            }

            1 -> {
                val store = this.second as j0_2
                val collector = this.third as p9.h_2
                // Reads the current state by running c0.p_2 in the context given by store.m.a(),
                // then casts the result to d1_2.
                val state = suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
                    w_2.t(store.m.a(), c0.p_2(store, null, 2), continuation)
                } as d1_2

                // Each result type is handled in its own way. c0.e_2 sends its value to collector and
                // goes on, e1_2 fails with IllegalStateException, w0_2 rethrows its stored exception, and
                // u0_2 ends without collecting.
                if (state is c0.e_2) {
                    // Only this case goes on past the checks, and it emits the current value to
                    // collector before any later updates.
                    val value = state.b
                    suspendCoroutineUninterceptedOrReturn<Any?> { continuation -> collector.h(value, continuation) }
                } else if (state is e1_2) {
                    error("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                } else if (state is w0_2) throw state.b else if (state is u0_2) return Unit

                 // Builds the update flow as a chain over store.r.a, each p9.n_2 stage wrapping
                 // the one before; r_ is built from the state read above.
                 val stateFlow: z_2 = store.r.a
                 val p_ = c0.p_2(store, null, 0)
                 val n_ = p9.n_2(0, p_, stateFlow)
                 val q1 = c0.q(2, null)
                 val n_1 = p9.n_2(3, n_, q1)
                 val r_ = c0.r_2(state, null, 0)
                 val n_3 = p9.n_2(2, n_1, r_)
                 val v_ = v_2(0, n_3)
                 val s_ = c0.s_2(store, null)
                 val updates = p9.l_2(v_, s_)

                // When collector is a c0_2, its stored exception is thrown before any collection starts.
                if (collector is c0_2) throw collector.k
                // Suspends until updates finishes collecting into collector, or fails.
                suspendCoroutineUninterceptedOrReturn<Any?> { continuation -> updates.a(collector, continuation) }

                return Unit
            }

            2 -> {
                val store = this.first as j0_2
                val scope = this.third as u_2
                // ack travels inside the message and is awaited at the end of this branch, so the
                // caller resumes only when ack is completed.
                val ack = w_2.a()
                // The message carries the last known state, the transform from second and the
                // scope's context.
                val lastState = store.r.b()
                val message = v0_2(this.second as (Any?, Any?) -> Any?, ack, lastState, scope.a())
                val actor = store.v
                // h sends without suspending; o9.j_2 throws its cause, or f6.b_2 when the cause is
                // null, and o9.k_2 fails the check.
                val sent = (actor.n as o9.e_2).h(message)
                if (sent is o9.j_2) throw sent.a ?: f6.b_2("Channel was closed normally")
                if (sent is o9.k_2) {
                    error("Check failed.")
                }
                // Starts the consumer only for the first queued message
                val queued = ((actor.o_3 as i7.c_2).l as AtomicInteger).getAndIncrement()
                // The counter is read and then raised, so only the message that finds it at 0
                // launches the consumer in actor.l. For example, a counter at 0 starts it, while a
                // counter at 2 relies on the consumer already running.
                if (queued == 0) {
                    w_2.m(actor.l as u_2, null, null, c0.f_2(actor, null, 3), 3)
                }
                // Suspends on ack, which was queued inside the message.
                return suspendCoroutineUninterceptedOrReturn<Any?> { continuation -> ack.Z(continuation) }
            }

            3 -> {
                val completer = this.second as m.i_2
                val scope = this.third as u_2
                try {
                    // Runs the block from first with scope; its result is passed to completer.a.
                    val result = suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
                        (this.first as (Any?, Any?) -> Any?)(scope, continuation)
                    }
                    completer.a(result)
                } catch (exception: CancellationException) {
                    // On cancellation the flag d is set, and the future's l is cancelled with
                    // interruption allowed. The completer's fields are cleared only when that
                    // cancel returns true.
                    completer.d = true
                    val future = completer.b
                    if (future != null && future.l.cancel(true)) {
                        completer.a = null
                        completer.b = null
                        completer.c = null
                    }
                } catch (exception: Throwable) {
                    // Any failure other than cancellation goes to completer.b.
                    completer.b(exception)
                }

                // All three outcomes end here with Unit; the result reaches callers only through
                // completer.
                return Unit
            }

            4 -> {
                val result = this.first as Ref.ObjectRef<Any?>
                val producer = this.second as i3.k_2
                // Callers read the produced value through the shared ObjectRef after the run,
                // since the branch itself returns Unit.
                result.element = suspendCoroutineUninterceptedOrReturn<Any?> { continuation -> producer.a(continuation) }
                return Unit
            }

            5 -> {
                val deferred: b1_2 = this.first as m9.m_2
                val scope = this.third as u_2
                // runCatching also catches CancellationException, so a cancelled run reaches deferred.M
                // as a wrapped failure.
                val result = runCatching {
                    suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
                        (this.second as (Any?, Any?) -> Any?)(scope, continuation)
                    }
                }
                // On success the raw value is passed to deferred.M, even when it is null. A
                // failure is wrapped in m9.o_2 with false.
                val failure = result.exceptionOrNull()
                if (failure == null) {
                    deferred.M(result.getOrNull())
                } else {
                    deferred.M(m9.o_2(failure, false))
                }
                return Unit
            }

            6 -> {
                val worker = this.first as s_2
                val wrapper = this.third as g0_2
                // The wrapper supplies the spec, context and configuration for this worker.
                val spec = wrapper.a
                val context = wrapper.b
                val foregroundUpdater = this.second as r_2
                val configuration = wrapper.d

                // This extra step runs only when spec.q is set and the API level is below 31. It
                // runs on the dispatcher of configuration.o and must finish before work starts.
                if (spec.q && Build.VERSION.SDK_INT < 31) {
                    val taskExecutor = configuration.o as f6.r_2
                    val dispatcher = w_2.g(taskExecutor)
                    suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
                        w_2.t(dispatcher, g3.j0_2(worker, spec, foregroundUpdater, context, null, 1), continuation)
                    }
                }

                val tag = i0_2.a

                // Logs with tag i0_2.a and spec.c before the worker is asked for its future.
                t.e().a(tag, "Starting work for ${spec.c}")

                val future = worker.d()

                // The result of i0_2.a, suspending on future with worker, becomes the task's
                // result.
                return suspendCoroutineUninterceptedOrReturn<Any?> { continuation -> i0_2.a(future, worker, continuation) }
            }

            7 -> {
                // Listens for networks that satisfy the constraints until the channel is closed
                val producer = this.third as o9.r_2
                // The constraint's own request is used when it has one. Otherwise a request is
                // built from the network type.
                var request: NetworkRequest? = (this.first as h4.d_2).a()

                if (request == null) {
                    val networkType = (this.first as h4.d_2).a

                    // NOT_REQUIRED leaves request null, which ends the branch at the check below.
                    if (networkType != h4.u_2.NOT_REQUIRED) {
                        var builder = NetworkRequest.Builder()
                        // Every built request needs internet and validation. Removing NOT_VPN and
                        // NOT_RESTRICTED keeps VPN and restricted networks from being excluded.
                        builder = builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                        builder = builder.addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                        builder = builder.removeCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)
                        builder = builder.removeCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED)

                        // On API 30 and above, TEMPORARILY_UNMETERED adds only its own capability
                        // and builds at once.
                        if (Build.VERSION.SDK_INT >= 30 && networkType == h4.u_2.TEMPORARILY_UNMETERED) {
                            request = builder.addCapability(NetworkCapabilities.NET_CAPABILITY_TEMPORARILY_NOT_METERED).build()
                        } else {
                            // Ordinals other than 2, 3 and 4 keep only the base capabilities.
                            when (networkType.ordinal) {
                                2 -> builder = builder.addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED)
                                3 -> builder = builder.addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_ROAMING)
                                4 -> builder = builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                            }
                            request = builder.build()
                        }
                    }
                }

                if (request == null) {
                    // With no request, producer.n.j(null, false) is called and nothing is
                    // registered.
                    producer.n.j(null, false)
                    return Unit
                }

                // job runs c0.f_2 inside producer; listener wraps both job and producer.
                val job: h1_2 = w_2.m(producer, null, null, c0.f_2(this.second as l4.g_2, producer, null, 7), 3)
                val listener = l4.f_2(0, job, producer)
                val unregister: Any

                // On API 30 and above, one default-network callback is shared by all listeners in
                // l4.k_2.c, with l4.k_2.b as the lock.
                if (Build.VERSION.SDK_INT >= 30) {
                    val sharedCallback = l4.k_2.a
                    val connectivityManager = (this.second as l4.g_2).a

                    unregister = synchronized(l4.k_2.b) {
                        val listeners = l4.k_2.c
                        // The first listener registers the shared callback. If that throws
                        // SecurityException, the listener gets l4.b_2(7), g3.f_2(6) becomes
                        // unregister, and the listener is never added to the map.
                        if (listeners.isEmpty()) {
                            t.e().a(l4.o_2.a, "NetworkRequestConstraintController register shared callback")
                            try {
                                connectivityManager.registerDefaultNetworkCallback(sharedCallback)
                            } catch (e1: SecurityException) {
                                t.e().d(l4.o_2.a, "NetworkRequestConstraintController couldn't register callback", e1)
                                listener.a(l4.b_2(7))
                                return@synchronized g3.f_2(6)
                            }
                        } else if (l4.k_2.e && l4.k_2.f != null) {
                            t.e().a(l4.o_2.a, "NetworkRequestConstraintController send initial capabilities")
                            val capabilities: NetworkCapabilities? = l4.k_2.d
                            val blocked = l4.k_2.f!!
                            listener.a(if (!blocked && request.canBeSatisfiedBy(capabilities)) l4.a_2.a else l4.b_2(7))
                        }
                        // The map is keyed by listener, so adding the same listener again replaces
                        // its request.
                        listeners[listener] = request
                        // The value of the synchronized block, l4.j_2 here, becomes unregister.
                        l4.j_2(0, listener, connectivityManager)
                    }
                } else {
                    val connectivityManager = (this.second as l4.g_2).a
                    val callback = l4.e_2(listener)
                    // The flag records whether registration succeeded, so l4.d_2 can tell whether
                    // there is anything to unregister.
                    val registered = Ref.BooleanRef()

                    try {
                        t.e().a(l4.o_2.a, "NetworkRequestConstraintController register callback")
                        connectivityManager.registerNetworkCallback(request, callback)
                        registered.element = true
                    } catch (e1: SecurityException) {
                        t.e().d(l4.o_2.a, "NetworkRequestConstraintController couldn't register callback", e1)
                        listener.a(l4.b_2(7))
                    } catch (e1: RuntimeException) {
                        // Only RuntimeExceptions whose class name ends in TooManyRequestsException
                        // are logged and reported as l4.b_2(7); all others are rethrown.
                        if (!e1.javaClass.name.endsWith("TooManyRequestsException")) {
                            throw e1
                        }
                        t.e().b(l4.o_2.a, "NetworkRequestConstraintController couldn't register callback", e1)
                        listener.a(l4.b_2(7))
                    }
                    unregister = l4.d_2(registered, connectivityManager, callback)
                }

                // As in kind 0, producer and the close action go to a.a_2.d.
                val onClose = g3.g_2(5, unregister)
                suspendCoroutineUninterceptedOrReturn<Any?> { continuation -> a.a_2.d(producer, onClose, continuation) }
                return Unit
            }

            8 -> {
                val spec = this.first as p4.p_2
                // Kind 8 gets the states for spec from third and collects them into an l4.n_2
                // built from second and spec, suspending until that collection ends.
                val states = (this.third as i0.j_2).h(spec)
                val collector = l4.n_2(0, this.second as l4.i_2, spec)
                suspendCoroutineUninterceptedOrReturn<Any?> { continuation -> states.a(collector, continuation) }
                return Unit
            }

            9 -> {
                val plugin = this.third as f1_2
                // The list from first is encoded by plugin.o.k and placed after a fixed prefix
                // string, then saved under key through f1_2.a.
                val encoded = "VGhpcyBpcyB0aGUgcHJlZml4IGZvciBhIGxpc3Qu".plus(plugin.o.k(this.first as List<*>))
                val key = this.second as String
                suspendCoroutineUninterceptedOrReturn<Any?> { continuation -> f1_2.a(plugin, key, encoded, continuation) }
                return Unit
            }

            10 -> {
                val scope = this.third as u_2
                val collector = this.first as p9.h_2
                val channelFlow = this.second as q9.c_2
                val flowContext = channelFlow.k
                val capacity = channelFlow.l
                // -3 is mapped to -2, and every other value passes through unchanged. For example
                // capacity = -3 gives i = -2, and capacity = 5 gives i = 5.
                val i = if (capacity == -3) -2 else capacity
                val onBufferOverflow = channelFlow.m
                val start = m9.v_2.ATOMIC
                val producerBlock = c0.f_2(channelFlow, null, 9)

                // The channel is opened with the mapped capacity, the overflow policy and 4.
                val channel = app.store.install.InstallHelpers.openStream(i, onBufferOverflow, 4)
                // Merges the scope's context with the flow's own context before the dispatcher
                // check.
                val context = w_2.f(scope.a(), flowContext, true)
                val defaultDispatcher = e0_2.a

                // Adds the default dispatcher when the context has no interceptor
                var context1 = context
                if (context1 !== defaultDispatcher && context1[ContinuationInterceptor] == null) {
                    context1 = context1.plus(defaultDispatcher)
                }

                val producer = o9.r_2(context1, channel)
                // Starts the producer block with ATOMIC start before collection begins.
                producer.b0(start, producer, producerBlock)

                // Sends the producer's elements to collector through a0_2.e with true, suspending
                // until that ends.
                suspendCoroutineUninterceptedOrReturn<Any?> { continuation -> a0_2.e(collector, producer, true, continuation) }

                return Unit
            }

            11 -> {
                // Reads the stored value for the key, falling back to the default
                val data = (this.first as r6.b_2).c.getData()
                val preferences = suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
                    a0_2.g(data, continuation)
                } as g0.c_2?

                if (preferences != null) {
                    val value = preferences.c(this.second as g0.e_2)
                    // A stored null is treated like a missing key, so both return third.
                    if (value != null) return value
                }

                return this.third
            }

            else -> {
                // The else branch writes the Long? from second under the key in first, through
                // p4.g_2.t on the store from third, and returns that call's result.
                val store = (this.third as r6.b_2).c
                val edit = p0_2(this.first as g0.e_2, this.second as Long?, null, 1)
                return suspendCoroutineUninterceptedOrReturn<Any?> { continuation -> p4.g_2.t(store, edit, continuation) }
            }
        }
    }
}
