/*
 * Keeps one lazily created, process-wide instance holding three i values, each taken from the hook
 * returned by f_2.a().f() when it is non-null and from the matching g default otherwise. e()
 * publishes the instance with compare-and-set, and a thread that loses the race calls d() on its
 * own extra instance. d() calls d() on each field that is an h. The accessors do not match by
 * letter: a() returns field c through c_2.c, b() returns field a through c_2.a, and c() returns
 * field b through c_2.b.
 */
package f.g;

import f.d.c.h;
import f.f.c_2;
import f.f.f_2;
import f.f.g;
import f.i;

import java.util.concurrent.atomic.AtomicReference;

public final class a_2 {

	private final i a;
	private final i b;
	private final i c;

	private final static AtomicReference<a_2> d = new AtomicReference<>();

	private static a_2 e() {
		for (;;) {
			a_2 current = d.get();
			if (current != null) {
				return current;
			}
			current = new a_2();
			// Only the first thread to swap null for its instance keeps it; the others loop and
			// then read the winner on the next pass.
			if (d.compareAndSet(null, current)) {
				return current;
			}
			// another thread won the race, release the extra instance
			current.d();
		}
	}

	private a_2() {
		g hook = f_2.a().f();
		i scheduler = hook.d();
		if (scheduler != null) {
			a = scheduler;
		} else {
			a = g.a();
		}
		scheduler = hook.e();
		if (scheduler != null) {
			b = scheduler;
		} else {
			b = g.b();
		}
		scheduler = hook.f();
		if (scheduler != null) {
			c = scheduler;
		} else {
			c = g.c();
		}
	}

	synchronized void d() {
		if (a instanceof h) {
			h s = (h) a;
			s.d();
		}
		if (b instanceof h) {
			h s = (h) b;
			s.d();
		}
		if (c instanceof h) {
			h s = (h) c;
			s.d();
		}
	}

	public static i a() {
		return c_2.c(e().c);
	}

	public static i b() {
		return c_2.a(e().a);
	}

	public static i c() {
		return c_2.b(e().b);
	}
}
