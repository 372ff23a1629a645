// Stand-in for Fabric's net.fabricmc.fabric.api.attachment.v1.AttachmentTarget, written from the mod's callers.
package net.fabricmc.fabric.api.attachment.v1;

public class AttachmentTarget {
}
