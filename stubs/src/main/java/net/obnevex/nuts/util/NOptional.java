// Stand-in for the host's optional: a value, an empty result, or an error that get() throws.
package net.obnevex.nuts.util;

import java.util.List;
import java.util.NoSuchElementException;
import java.util.function.Function;
import java.util.stream.Stream;

import net.obnevex.nuts.text.NMsg;

public final class NOptional<T> {
    private final T value;
    private final NMsg message;
    private final boolean error;

    private NOptional(T value, NMsg message, boolean error) {
        this.value = value;
        this.message = message;
        this.error = error;
    }

    public static <T> NOptional<T> of(T value) {
        return new NOptional<>(value, NMsg.ofC("missing value"), false);
    }

    public static <T> NOptional<T> ofEmpty(NMsg message) {
        return new NOptional<>(null, message, false);
    }

    public static <T> NOptional<T> ofNamedSingleton(List<T> values, String name) {
        if (values.size() > 1) {
            return new NOptional<>(null, NMsg.ofC("too many results for %s", name), true);
        }
        return values.isEmpty() ? ofEmpty(NMsg.ofC("%s not found", name)) : of(values.get(0));
    }

    public boolean isEmpty() {
        return value == null && !error;
    }

    public T get() {
        if (value == null) {
            throw error ? new IllegalStateException(message.toString()) : new NoSuchElementException(message.toString());
        }
        return value;
    }

    public T orNull() {
        return value;
    }

    public <V> NOptional<V> map(Function<T, V> mapper) {
        return value == null ? new NOptional<>(null, message, error) : of(mapper.apply(value));
    }

    public Stream<T> stream() {
        return value == null ? Stream.empty() : Stream.of(value);
    }
}
