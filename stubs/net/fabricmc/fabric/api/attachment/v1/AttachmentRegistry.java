// Stand-in for Fabric's net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry, written from the mod's callers.
package net.fabricmc.fabric.api.attachment.v1;

public class AttachmentRegistry {
}
