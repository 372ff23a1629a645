package com.garterix.platform;

import com.garterix.core.config.ConfigSpec;

/** Hands a config spec to the loader. */
public interface IConfigHelper {

    /**
     * Called once for each spec.
     */
    void register(ConfigSpec spec);
}
