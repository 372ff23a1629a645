package com.garterix.fauna.items;

import com.garterix.core.skill.SkillType;
import com.garterix.core.skill.Skills;
import com.garterix.farming.season.Season;
import com.garterix.farming.season.SeasonClock;
import com.garterix.fauna.FaunaConfig;
import com.garterix.fauna.ai.Lurable;

import java.util.function.Supplier;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

/**
 * Appeau : un objet qui attire les animaux du bon groupe aux alentours. Hors rut (automne), un
 * appeau réservé au rut n'attire qu'une partie des animaux. Niveau 2 (Chasseur) écarte la
 * chance que l'appel les effraie au lieu de les attirer.
 */
public class CallItem extends Item {

    public static final double RANGE = 48.0;
    public static final int LURE_TICKS = 20 * 30;  // l'attrait dure 30 s

    private final Class<? extends PathfinderMob> target;
    private final Supplier<SoundEvent> sound;
    private final boolean rutOnly;

    public CallItem(Properties props, Class<? extends PathfinderMob> target,
                    Supplier<SoundEvent> sound, boolean rutOnly) {
        super(props);
        this.target = target;
        this.sound = sound;
        this.rutOnly = rutOnly;
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // Only the server side plays the call and lures mobs; on the client the use still reports
        // success so the hand swing shows.
        if (!(level instanceof ServerLevel sl) || !(player instanceof ServerPlayer sp)) {
            return InteractionResult.SUCCESS;
        }
        // Le bruit se porte toujours ; seul son effet sur la faune dépend du module.
        sl.playSound(null, player.getX(), player.getY(), player.getZ(), sound.get(),
                SoundSource.PLAYERS, 3.0f, 0.9f + level.getRandom().nextFloat() * 0.2f);
        if (!FaunaConfig.ENABLED.isTrue()) return InteractionResult.SUCCESS_SERVER;

        // Sous le niveau 2 : maladroit — un appel sur cinq fait fuir au lieu d'attirer.
        boolean clumsy = Skills.level(sp, SkillType.HUNTER) < 2
                && level.getRandom().nextFloat() < 0.20f;

        SeasonClock.Snapshot season = SeasonClock.at(level);
        // The call is in rut when it is not rut-only, when seasons are disabled, or in autumn;
        // otherwise each mob is lured with a 1-in-3 chance (nextInt(3) == 0).
        boolean rut = !rutOnly || !season.enabled() || season.season() == Season.AUTUMN;

        int lured = 0;
        // The box is the player's box grown by 48 blocks on every side, so the reach is a cube,
        // not a sphere.
        for (PathfinderMob mob : sl.getEntitiesOfClass(target,
                player.getBoundingBox().inflate(RANGE))) {
            // Mobs of the target class that do not implement Lurable are skipped silently.
            if (!(mob instanceof Lurable lurable)) continue;
            // A clumsy call alarms every Lurable in range, gives no lure and no XP.
            if (clumsy) {
                lurable.alarm(player.position());
                continue;
            }
            // Hors période de rut, l'appeau n'attire qu'environ un animal sur trois.
            if (!rut && level.getRandom().nextInt(3) != 0) continue;
            lurable.lure(player.position(), LURE_TICKS);
            lured++;
        }
        // One hunter XP per use when at least one mob was lured, however many there were.
        if (lured > 0) Skills.addXp(sp, SkillType.HUNTER, 1);
        return InteractionResult.SUCCESS_SERVER;
    }
}
