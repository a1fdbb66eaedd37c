package f.h;

import f.m;

/**
 * Helper methods for creating {@link m} objects.
 */
public final class e_2 {

    /**
     * A {@link m} that does nothing when its unsubscribe method is called.
     */
    public static m a() {
    	return f.h.a_2.c();
    }

    /**
     * A {@link m} that always reports being unsubscribed.
     *
     * @return a {@link m} that always reports being unsubscribed
     */
    public static m b() {
        return a;
    }

    /**
     * Converts an {@link f.c.a_2} to a {@link m}.
     *
     * @param unsubscribe
     *            {@link f.c.a_2} to convert
     * @return {@link m} equivalent of the {@link f.c.a_2}
     */
    public static m a(final f.c.a_2 unsubscribe) {
    	return f.h.a_2.a(unsubscribe);
    }

    private static final a_2 a = new a_2();

    static final class a_2 implements m {

        @Override
        public boolean b() {
            return true;
        }

        @Override
        public void l_() {
        }
    }
}
