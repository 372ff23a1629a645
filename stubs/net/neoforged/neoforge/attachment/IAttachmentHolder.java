// Stand-in for NeoForge's net.neoforged.neoforge.attachment.IAttachmentHolder, written from the mod's callers.
package net.neoforged.neoforge.attachment;

public class IAttachmentHolder {
}
