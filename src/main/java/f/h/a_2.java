package f.h;

import f.m;

import java.util.concurrent.atomic.AtomicReference;

public final class a_2 implements m {
	/** Pre-cached unsubscribed state, code checks by reference equality. */
	static final f.c.a_2 b = new f.c.a_2() {
		@Override public void a() { }
	};

	final AtomicReference<f.c.a_2> a;
	/**
	 * Constructs an empty subscription.
	 */
	public a_2() {
		a = new AtomicReference<f.c.a_2>();
	}
	/**
	 * Constructs a subscription with the given action set right away.
	 *
	 * @param action the action to store
	 */
	private a_2(f.c.a_2 action) {
		a = new AtomicReference<f.c.a_2>(action);
	}
	/**
	 * Creates an empty subscription.
	 */
	public static a_2 c() {
		return new a_2();
	}
	/**
	 * Creates a subscription with the given action set right away.
	 *
	 * @param action the action to store
	 */
	public static a_2 a(f.c.a_2 action) {
		return new a_2(action);
	}
	@Override
	public boolean b() {
		return a.get() == b;
	}
	/**
	 * Executes and removes the stored action atomically.
	 */
	@Override
	public void l_() {
		// early check for the unsubscribed state
		if (a.get() != b) {
			f.c.a_2 previous = a.getAndSet(b);
			if (previous != null && previous != b) {
				previous.a();
			}
		}
	}
}
