/*
 * Forwards b() and l_() to its own f.d.d.a_2 created per object.
 */
package f.h;

import f.m;

public final class d_2 implements m {

	final f.d.d.a_2 a = new f.d.d.a_2();

	public d_2() {
	}

	@Override
	public boolean b() {
		return a.b();
	}

	@Override
	public void l_() {
		a.l_();
	}
}
