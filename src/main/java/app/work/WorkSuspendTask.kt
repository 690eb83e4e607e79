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
        // Kinds 0, 1, 2, 3, 5, 7 and 10 take the call's argument as their third value. Every other
        // kind keeps its own third value and ignores the argument.
        0, 1, 2, 3, 5, 7, 10 -> WorkSuspendTask(this.kind, this.first, this.second, value)
        else -> WorkSuspendTask(this.kind, this.first, this.second, this.third)
    }

    /**
     * Each call runs on a fresh copy, so two calls on one instance never share the receiver slot.
     */
    suspend operator fun invoke(value: Any?): Any? = create(value).invokeSuspend()

    suspend fun invokeSuspend(): Any? {
        when (this.kind) {
            0 -> {
                val o1 = this.first as b_2
                val n1 = this.third as o9.r_2
                val i_ = i_2(0, n1)

                (o1.l as c4.a_2).a(
                    (this.second as Activity),
                    d3.d_2(0),
                    i_
                )

                val j_ = j_2(0, o1, i_)

                suspendCoroutineUninterceptedOrReturn<Any?> { continuation -> a.a_2.d(n1, j_, continuation) }
                return Unit
            }

            1 -> {
                val p1 = this.second as j0_2
                val n1 = this.third as p9.h_2
                val o1 = suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
                    w_2.t(p1.m.a(), c0.p_2(p1, null, 2), continuation)
                } as d1_2

                // Each result type is handled in its own way. c0.e_2 sends its value to n1 and
                // goes on, e1_2 fails with IllegalStateException, w0_2 rethrows its stored exception, and
                // u0_2 ends without collecting.
                if (o1 is c0.e_2) {
                    val b = o1.b
                    suspendCoroutineUninterceptedOrReturn<Any?> { continuation -> n1.h(b, continuation) }
                } else if (o1 is e1_2) {
                    error("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                } else if (o1 is w0_2) throw o1.b else if (o1 is u0_2) return Unit

                 val a1: z_2 = p1.r.a
                 val p_ = c0.p_2(p1, null, 0)
                 val n_ = p9.n_2(0, p_, a1)
                 val q1 = c0.q(2, null)
                 val n_1 = p9.n_2(3, n_, q1)
                 val r_ = c0.r_2(o1, null, 0)
                 val n_3 = p9.n_2(2, n_1, r_)
                 val v_ = v_2(0, n_3)
                 val s_ = c0.s_2(p1, null)
                 val l_ = p9.l_2(v_, s_)

                // When n1 is a c0_2, its stored exception is thrown before any collection starts.
                if (n1 is c0_2) throw n1.k
                suspendCoroutineUninterceptedOrReturn<Any?> { continuation -> l_.a(n1, continuation) }

                return Unit
            }

            2 -> {
                val o1 = this.first as j0_2
                val n1 = this.third as u_2
                val m_ = w_2.a()
                val d1_ = o1.r.b()
                val v0_ = v0_2(this.second as (Any?, Any?) -> Any?, m_, d1_, n1.a())
                val v1 = o1.v
                val o2 = (v1.n as o9.e_2).h(v0_)
                // A closed result rethrows its cause. If it was closed without a cause, a new
                // exception is thrown instead.
                if (o2 is o9.j_2) throw o2.a ?: f6.b_2("Channel was closed normally")
                if (o2 is o9.k_2) {
                    error("Check failed.")
                }
                // Starts the consumer only for the first queued message
                val a1 = ((v1.o_3 as i7.c_2).l as AtomicInteger).getAndIncrement()
                if (a1 == 0) {
                    w_2.m(v1.l as u_2, null, null, c0.f_2(v1, null, 3), 3)
                }
                // Suspends on m_, which was queued inside v0_ together with the message.
                return suspendCoroutineUninterceptedOrReturn<Any?> { continuation -> m_.Z(continuation) }
            }

            3 -> {
                val p1 = this.second as m.i_2
                val n1 = this.third as u_2
                try {
                    val r = suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
                        (this.first as (Any?, Any?) -> Any?)(n1, continuation)
                    }
                    p1.a(r)
                } catch (exception: CancellationException) {
                    // d is set on every cancellation. The other fields are cleared only when
                    // cancel(true) reports that the future was actually cancelled.
                    p1.d = true
                    val b = p1.b
                    if (b != null && b.l.cancel(true)) {
                        p1.a = null
                        p1.b = null
                        p1.c = null
                    }
                } catch (exception: Throwable) {
                    // Any failure other than cancellation goes to p1.b.
                    p1.b(exception)
                }

                return Unit
            }

            4 -> {
                val n1 = this.first as Ref.ObjectRef<Any?>
                val p1 = this.second as i3.k_2
                n1.element = suspendCoroutineUninterceptedOrReturn<Any?> { continuation -> p1.a(continuation) }
                return Unit
            }

            5 -> {
                val n1: b1_2 = this.first as m9.m_2
                val n2 = this.third as u_2
                // runCatching also catches CancellationException, so a cancelled run reaches n1.M
                // as a wrapped failure.
                val result = runCatching {
                    suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
                        (this.second as (Any?, Any?) -> Any?)(n2, continuation)
                    }
                }
                val e1 = result.exceptionOrNull()
                if (e1 == null) {
                    n1.M(result.getOrNull())
                } else {
                    n1.M(m9.o_2(e1, false))
                }
                return Unit
            }

            6 -> {
                val o1 = this.first as s_2
                val n1 = this.third as g0_2
                val a1 = n1.a
                val b = n1.b
                val p1 = this.second as r_2
                val d1 = n1.d
                val a2 = q4.p_2.a

                // This extra step runs only when a1.q is set and the API level is below 31. It
                // runs on the dispatcher of d1.o and must finish before work starts.
                if (a1.q && Build.VERSION.SDK_INT < 31) {
                    val o3 = d1.o as f6.r_2
                    val g = w_2.g(o3)
                    suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
                        w_2.t(g, g3.j0_2(o1, a1, p1, b, null, 1), continuation)
                    }
                }

                val a3 = i0_2.a

                t.e().a(a3, "Starting work for ${a1.c}")

                val l_ = o1.d()

                return suspendCoroutineUninterceptedOrReturn<Any?> { continuation -> i0_2.a(l_, o1, continuation) }
            }

            7 -> {
                // Listens for networks that satisfy the constraints until the channel is closed
                val n1 = this.third as o9.r_2
                // The constraint's own request is used when it has one. Otherwise a request is
                // built from the network type a1.
                var request: NetworkRequest? = (this.first as h4.d_2).a()

                if (request == null) {
                    val a1 = (this.first as h4.d_2).a

                    // NOT_REQUIRED leaves the request null, so the channel closes below without
                    // listening.
                    if (a1 != h4.u_2.NOT_REQUIRED) {
                        var builder = NetworkRequest.Builder()
                        builder = builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                        builder = builder.addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                        // Removing these two capabilities lets VPN and restricted networks match
                        // as well.
                        builder = builder.removeCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)
                        builder = builder.removeCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED)

                        // TEMPORARILY_NOT_METERED only exists from API 30. On older levels the
                        // type falls through to the ordinal switch.
                        if (Build.VERSION.SDK_INT >= 30 && a1 == h4.u_2.TEMPORARILY_UNMETERED) {
                            request = builder.addCapability(NetworkCapabilities.NET_CAPABILITY_TEMPORARILY_NOT_METERED).build()
                        } else {
                            // Ordinal 2 requires unmetered, 3 not roaming, and 4 cellular. Any
                            // other ordinal needs only a validated internet connection.
                            when (a1.ordinal) {
                                2 -> builder = builder.addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED)
                                3 -> builder = builder.addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_ROAMING)
                                4 -> builder = builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                            }
                            request = builder.build()
                        }
                    }
                }

                // A null request closes the channel at once and registers nothing.
                if (request == null) {
                    n1.n.j(null, false)
                    return Unit
                }

                val h1_: h1_2 = w_2.m(n1, null, null, c0.f_2(this.second as l4.g_2, n1, null, 7), 3)
                val f_ = l4.f_2(0, h1_, n1)
                val o1: Any

                if (Build.VERSION.SDK_INT >= 30) {
                    val a1 = l4.k_2.a
                    val a2 = (this.second as l4.g_2).a

                    // From API 30 one shared default callback serves every listener. It is
                    // registered only while the map is empty.
                    o1 = synchronized(l4.k_2.b) {
                        val c2 = l4.k_2.c
                        if (c2.isEmpty()) {
                            t.e().a(l4.o_2.a, "NetworkRequestConstraintController register shared callback")
                            try {
                                a2.registerDefaultNetworkCallback(a1)
                            } catch (e1: SecurityException) {
                                t.e().d(l4.o_2.a, "NetworkRequestConstraintController couldn't register callback", e1)
                                f_.a(l4.b_2(7))
                                // On refusal the listener gets the failure state and g3.f_2(6) is
                                // returned. The listener is then never added to the map.
                                return@synchronized g3.f_2(6)
                            }
                        } else if (l4.k_2.e && l4.k_2.f != null) {
                            t.e().a(l4.o_2.a, "NetworkRequestConstraintController send initial capabilities")
                            val d1: NetworkCapabilities? = l4.k_2.d
                            val f = l4.k_2.f!!
                            f_.a(if (!f && request.canBeSatisfiedBy(d1)) l4.a_2.a else l4.b_2(7))
                        }
                        c2[f_] = request
                        l4.j_2(0, f_, a2)
                    }
                } else {
                    val c1 = l4.e_2.c
                    val a1 = (this.second as l4.g_2).a
                    val e_ = l4.e_2(f_)
                    val o_ = Ref.BooleanRef()

                    try {
                        t.e().a(l4.o_2.a, "NetworkRequestConstraintController register callback")
                        a1.registerNetworkCallback(request, e_)
                        // Set only after registration succeeds. The flag is passed to l4.d_2 with
                        // the callback.
                        o_.element = true
                    } catch (e1: SecurityException) {
                        t.e().d(l4.o_2.a, "NetworkRequestConstraintController couldn't register callback", e1)
                        f_.a(l4.b_2(7))
                    } catch (e1: RuntimeException) {
                        // Only an exception whose class name ends in TooManyRequestsException is
                        // handled. Every other RuntimeException is rethrown.
                        if (!e1.javaClass.name.endsWith("TooManyRequestsException")) {
                            throw e1
                        }
                        t.e().b(l4.o_2.a, "NetworkRequestConstraintController couldn't register callback", e1)
                        f_.a(l4.b_2(7))
                    }
                    o1 = l4.d_2(o_, a1, e_)
                }

                val g_ = g3.g_2(5, o1)
                suspendCoroutineUninterceptedOrReturn<Any?> { continuation -> a.a_2.d(n1, g_, continuation) }
                return Unit
            }

            8 -> {
                val o1 = this.first as p4.p_2
                val g_ = (this.third as i0.j_2).h(o1)
                val n_ = l4.n_2(0, this.second as l4.i_2, o1)
                suspendCoroutineUninterceptedOrReturn<Any?> { continuation -> g_.a(n_, continuation) }
                return Unit
            }

            9 -> {
                val n1 = this.third as f1_2
                val s = "VGhpcyBpcyB0aGUgcHJlZml4IGZvciBhIGxpc3Qu".plus(n1.o.k(this.first as List<*>))
                val p1 = this.second as String
                suspendCoroutineUninterceptedOrReturn<Any?> { continuation -> f1_2.a(n1, p1, s, continuation) }
                return Unit
            }

            10 -> {
                val n1 = this.third as u_2
                val o1 = this.first as p9.h_2
                val p1 = this.second as q9.c_2
                val k2 = p1.k
                val l2 = p1.l
                // -3 is mapped to -2, and every other value passes through unchanged. For example
                // l2 = -3 gives i = -2, and l2 = 5 gives i = 5.
                val i = if (l2 == -3) -2 else l2
                val m3 = p1.m
                val v_ = m9.v_2.ATOMIC
                val f_ = c0.f_2(p1, null, 9)

                val e_ = app.store.install.InstallHelpers.openStream(i, m3, 4)
                val context = w_2.f(n1.a(), k2, true)
                val a1 = e0_2.a

                // Adds the default dispatcher when the context has no interceptor
                var context1 = context
                // The identity check keeps the default dispatcher from being added to a context
                // that already is it.
                if (context1 !== a1 && context1[ContinuationInterceptor] == null) {
                    context1 = context1.plus(a1)
                }

                val r_ = o9.r_2(context1, e_)
                r_.b0(v_, r_, f_)

                suspendCoroutineUninterceptedOrReturn<Any?> { continuation -> a0_2.e(o1, r_, true, continuation) }

                return Unit
            }

            11 -> {
                // Reads the stored value for the key, falling back to the default
                val data = (this.first as r6.b_2).c.getData()
                val c_ = suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
                    a0_2.g(data, continuation)
                } as g0.c_2?

                if (c_ != null) {
                    val o = c_.c(this.second as g0.e_2)
                    // A stored null counts as absent and also falls back to the default.
                    if (o != null) return o
                }

                // Reached when no data was read or the key has no value.
                return this.third
            }

            else -> {
                val c1 = (this.third as r6.b_2).c
                // The second value may be null.
                val p0_ = p0_2(this.first as g0.e_2, this.second as Long?, null, 1)
                return suspendCoroutineUninterceptedOrReturn<Any?> { continuation -> p4.g_2.t(c1, p0_, continuation) }
            }
        }
    }
}
