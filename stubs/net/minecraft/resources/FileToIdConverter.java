// Stand-in for Minecraft's net.minecraft.resources.FileToIdConverter, written from the mod's callers.
package net.minecraft.resources;

/** Maps ids to data-pack file paths (prefix/path.extension) and back. */
public final class FileToIdConverter {
    private final String prefix;
    private final String extension;

    public FileToIdConverter(String prefix, String extension) {
        this.prefix = prefix;
        this.extension = extension;
    }

    public static FileToIdConverter json(String prefix) { return new FileToIdConverter(prefix, ".json"); }

    public String prefix() { return prefix; }
    public String extension() { return extension; }

    public Identifier idToFile(Identifier id) { return id.withPath(prefix + "/" + id.getPath() + extension); }

    public Identifier fileToId(Identifier file) {
        String p = file.getPath();
        return file.withPath(p.substring(prefix.length() + 1, p.length() - extension.length()));
    }

    public boolean matches(Identifier file) {
        return file.getPath().startsWith(prefix + "/") && file.getPath().endsWith(extension);
    }
}
