package app.model;

/**
 * One entry of the server's data list, carrying its value.
 */
public class Envelope<T> {
    /**
     * Its type is the generic type the JSON is read into.
     */
    public T value;

    public T getValue() {
        return value;
    }
}
