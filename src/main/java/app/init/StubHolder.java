/*
 * invoke accepts any arguments and always throws NullPointerException.
 */
package app.init;

public class StubHolder {
    public void invoke(Object... args) {
        throw null;
    }
}
