// Stand-in for DataFixerUpper's com.mojang.serialization.DataResult, written from the mod's callers.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

/** Either a value, or an error message with an optional partial value. */
public final class DataResult<R> {
    private final R value;
    private final boolean present;
    private final Supplier<String> error;

    private DataResult(R value, boolean present, Supplier<String> error) {
        this.value = value; this.present = present; this.error = error;
    }

    public static <R> DataResult<R> success(R value) { return new DataResult<>(value, true, null); }
    public static <R> DataResult<R> error(Supplier<String> message) { return new DataResult<>(null, false, message); }
    public static <R> DataResult<R> error(Supplier<String> message, R partial) { return new DataResult<>(partial, true, message); }

    public boolean isSuccess() { return error == null; }
    public boolean isError() { return error != null; }
    public Optional<R> result() { return isSuccess() ? Optional.ofNullable(value) : Optional.empty(); }
    public Optional<R> partialResult() { return present ? Optional.ofNullable(value) : Optional.empty(); }
    public Optional<Error<R>> error() {
        return isError() ? Optional.of(new Error<>(error, partialResult())) : Optional.empty();
    }
    public String message() { return error == null ? null : error.get(); }

    public Optional<R> resultOrPartial(Consumer<String> onError) {
        if (isError()) onError.accept(error.get());
        return partialResult();
    }
    public Optional<R> resultOrPartial() { return partialResult(); }

    public R getOrThrow() { return getOrThrow(IllegalStateException::new); }
    public <E extends Throwable> R getOrThrow(Function<String, E> exception) throws E {
        if (isError()) throw exception.apply(error.get());
        return value;
    }
    public R getPartialOrThrow() { return getPartialOrThrow(IllegalStateException::new); }
    public <E extends Throwable> R getPartialOrThrow(Function<String, E> exception) throws E {
        if (!present) throw exception.apply(error.get());
        return value;
    }
    public R orElse(R other) { return isSuccess() ? value : other; }
    public R orElseGet(Supplier<? extends R> other) { return isSuccess() ? value : other.get(); }

    public <T> DataResult<T> map(Function<? super R, ? extends T> f) {
        return new DataResult<>(present ? f.apply(value) : null, present, error);
    }
    public <T> DataResult<T> flatMap(Function<? super R, ? extends DataResult<T>> f) {
        if (!present) return new DataResult<>(null, false, error);
        DataResult<T> next = f.apply(value);
        if (error == null) return next;
        Supplier<String> mine = error;
        Supplier<String> merged = next.error == null ? mine : () -> mine.get() + "; " + next.error.get();
        return new DataResult<>(next.value, next.present, merged);
    }
    public <R2, S> DataResult<S> apply2(BiFunction<R, R2, S> f, DataResult<R2> other) {
        // When this result is an error with no partial value, the other result is never looked at
        // and its message is dropped; the library's apply2 joins the messages of both failed
        // results.
        return flatMap(a -> other.map(b -> f.apply(a, b)));
    }
    public <T> T mapOrElse(Function<? super R, ? extends T> ok, Function<? super Error<R>, ? extends T> bad) {
        return isSuccess() ? ok.apply(value) : bad.apply(error().get());
    }
    public DataResult<R> mapError(UnaryOperator<String> f) {
        if (error == null) return this;
        Supplier<String> e = error;
        return new DataResult<>(value, present, () -> f.apply(e.get()));
    }
    public DataResult<R> ifSuccess(Consumer<? super R> c) { if (isSuccess()) c.accept(value); return this; }
    public DataResult<R> ifError(Consumer<? super Error<R>> c) { if (isError()) c.accept(error().get()); return this; }
    public DataResult<R> setPartial(R partial) { return error == null ? this : new DataResult<>(partial, true, error); }
    public DataResult<R> setPartial(Supplier<R> partial) { return setPartial(partial.get()); }
    public DataResult<R> promotePartial(Consumer<String> onError) {
        if (error == null) return this;
        onError.accept(error.get());
        return present ? success(value) : this;
    }
    /**
     * Ignores its argument and returns this result unchanged, so no lifecycle is ever recorded
     * here; in the library every result carries a lifecycle that is set and combined as results
     * are merged.
     */
    public DataResult<R> lifecycle(Object lifecycle) { return this; }

    @Override public String toString() {
        return isSuccess() ? "DataResult.Success[" + value + "]" : "DataResult.Error['" + error.get() + "'"
                + (present ? ": " + value : "") + "]";
    }

    /** The failed side of a result. */
    public record Error<R>(Supplier<String> messageSupplier, Optional<R> partialValue) {
        public String message() { return messageSupplier.get(); }
    }
}
