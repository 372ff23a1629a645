// Stand-in for Minecraft's net.minecraft.world.entity.LightningBolt, written from the mod's callers.
package net.minecraft.world.entity;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class LightningBolt extends Entity {
    private int life = 2;
    private boolean visualOnly;
    private ServerPlayer cause;
    private float damage = 5.0F;
    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) { super(type, level); noPhysics = true; }
    public void setVisualOnly(boolean b) { visualOnly = b; }
    public boolean isVisualOnly() { return visualOnly; }
    public void setCause(ServerPlayer p) { cause = p; }
    public ServerPlayer getCause() { return cause; }
    public void setDamage(float d) { damage = d; }
    public float getDamage() { return damage; }
    @Override
    public void tick() { super.tick(); if (--life < 0) discard(); }
    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) { }
    @Override protected void readAdditionalSaveData(ValueInput input) { }
    @Override protected void addAdditionalSaveData(ValueOutput output) { }
}
