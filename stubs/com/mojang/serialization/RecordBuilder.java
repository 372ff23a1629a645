// Stand-in for DataFixerUpper's com.mojang.serialization.RecordBuilder, written from the mod's callers.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Collects the named fields of a record while encoding, with any errors met. */
public final class RecordBuilder<T> {
    private final DynamicOps<T> ops;
    private final Map<String, T> fields = new LinkedHashMap<>();
    private final List<String> errors = new ArrayList<>();

    public RecordBuilder(DynamicOps<T> ops) { this.ops = ops; }

    public DynamicOps<T> ops() { return ops; }

    public RecordBuilder<T> add(String key, T value) { fields.put(key, value); return this; }

    public RecordBuilder<T> add(String key, DataResult<T> value) {
        value.partialResult().ifPresent(v -> fields.put(key, v));
        if (value.isError()) errors.add(key + ": " + value.message());
        return this;
    }

    public RecordBuilder<T> withErrorsFrom(DataResult<?> result) {
        if (result.isError()) errors.add(result.message());
        return this;
    }

    public DataResult<T> build(T prefix) {
        DataResult<T> merged = ops.mergeToMap(prefix, fields);
        if (errors.isEmpty()) return merged;
        String msg = String.join("; ", errors);
        return merged.isError() ? DataResult.error(() -> msg + "; " + merged.message())
                : DataResult.error(() -> msg, merged.getOrThrow());
    }
}
