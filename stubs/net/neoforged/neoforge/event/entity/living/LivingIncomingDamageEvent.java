// Stand-in for NeoForge's net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent, written from the mod's callers.
package net.neoforged.neoforge.event.entity.living;

public class LivingIncomingDamageEvent {
}
