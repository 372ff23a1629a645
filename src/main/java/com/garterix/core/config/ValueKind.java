package com.garterix.core.config;

/**
 * The type of a {@link ConfigValue}.
 */
public enum ValueKind {
    BOOLEAN,
    INT,
    DOUBLE,
    STRING,
    ENUM,
    STRING_LIST,
    INT_LIST
}
