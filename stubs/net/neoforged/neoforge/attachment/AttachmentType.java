// Stand-in for NeoForge's net.neoforged.neoforge.attachment.AttachmentType, written from the mod's callers.
package net.neoforged.neoforge.attachment;

public class AttachmentType<T0> {
}
