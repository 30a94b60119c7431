/* Stand-in for the UMP request parameters and their builder a_2 (b(..) the under-age tag). */
package m8;

public class d_2 {
    private final boolean underAge;

    d_2(boolean underAge) {
        this.underAge = underAge;
    }

    public static class a_2 {
        private boolean underAge;

        public a_2 b(boolean underAge) {
            this.underAge = underAge;
            return this;
        }

        public d_2 a() {
            return new d_2(underAge);
        }
    }
}
