// Stand-in for the host's mutable holder.
package net.obnevex.nuts.util;

public final class NRef<T> {
    private T value;

    public static <T> NRef<T> of() {
        return new NRef<>();
    }

    public T get() {
        return value;
    }

    public void set(T value) {
        this.value = value;
    }
}
