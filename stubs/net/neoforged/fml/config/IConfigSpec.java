// Stand-in for FML's net.neoforged.fml.config.IConfigSpec, written from the mod's callers.
package net.neoforged.fml.config;

import com.electronwill.nightconfig.core.CommentedConfig;

/** A config description that can be filled from (and written back into) a NightConfig document. */
public interface IConfigSpec {
    /** Fills missing/invalid entries with defaults and comments; returns true when the document was changed. */
    boolean correct(CommentedConfig config);

    /** Binds the spec to the loaded document (null to unbind). */
    void acceptConfig(CommentedConfig config);

    boolean isEmpty();
}
