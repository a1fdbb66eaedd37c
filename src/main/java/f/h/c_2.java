/*
 * Wraps an f.d.d.a_2 and forwards b() and l_() to it; a() throws IllegalArgumentException on null
 * before handing the value on.
 */
package f.h;

import f.m;

public final class c_2 implements m {

	final f.d.d.a_2 a = new f.d.d.a_2();

	public c_2() {

	}

	@Override
	public boolean b() {
		return a.b();
	}

	@Override
	public void l_() {
		a.l_();
	}

	public void a(m aSubscription) {
		if (aSubscription == null) {
			throw new IllegalArgumentException("Subscription can not be null");
		}

		a.a(aSubscription);
	}
}
