package f.h;

import f.m;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class b_2 implements m {

	private Set<m> a;
	private volatile boolean b;

	@Override
	public boolean b() {
		return b;
	}

	/**
	 * Adds a new {@link m} to this composite if the composite is not yet unsubscribed. If the composite
	 * <em>is</em> unsubscribed, this method indicates it by explicitly unsubscribing the new {@link m} as well.
	 *
	 * @param s
	 *          the {@link m} to add
	 */
	public void a(final m s) {
		if (s.b()) {
			return;
		} else if (!b) {
			synchronized (this) {
				if (!b) {
					if (a == null) {
						a = new HashSet<m>(4);
					}
					a.add(s);
					return;
				}
			}
		}
		// call after leaving the synchronized block so we're not holding a lock while executing this
		s.l_();
	}

	public void b(final m s) {
		if (!b) {
			boolean unsubscribe = false;
			synchronized (this) {
				if (b || a == null) {
					return;
				}
				unsubscribe = a.remove(s);
			}
			if (unsubscribe) {
				// if we removed successfully we then need to call unsubscribe on it (outside of the lock)
				s.l_();
			}
		}
	}

	/**
	 * Unsubscribes any subscriptions that are currently part of this composite and removes them, so that the
	 * composite is empty but remains active and can host new subscriptions.
	 */
	public void c() {
		if (!b) {
			Set<m> unsubscribe = null;
			synchronized (this) {
				if (b || a == null) {
					return;
				} else {
					unsubscribe = a;
					a = null;
				}
			}
			// we will only get here if we successfully set subscriptions to null inside the synchronized block
			a(unsubscribe);
		}
	}

	/**
	 * Unsubscribes any subscriptions that are currently part of this composite and marks it unsubscribed.
	 *
	 * Subscriptions added afterwards are unsubscribed right away.
	 */
	@Override
	public void l_() {
		if (!b) {
			Set<m> unsubscribe = null;
			synchronized (this) {
				if (b) {
					return;
				} else {
					b = true;
					unsubscribe = a;
					a = null;
				}
			}
			// we will only get here once
			a(unsubscribe);
		}
	}

	private static void a(Collection<m> subscriptions) {
		if (subscriptions == null) {
			return;
		}
		List<Throwable> es = null;
		for (m s : subscriptions) {
			try {
				s.l_();
			} catch (Throwable e) {
				if (es == null) {
					es = new ArrayList<Throwable>();
				}
				es.add(e);
			}
		}
		f.b.b_2.a(es);
	}

	/**
	 * Returns true if this composite is not unsubscribed and contains subscriptions.
	 *
	 * @return {@code true} if this composite is not unsubscribed and contains subscriptions.
	 */
	public boolean d() {
		if (!b) {
			synchronized (this) {
				return !b && a != null && !a.isEmpty();
			}
		}
		return false;
	}
}
