// Stand-in for FML's net.neoforged.fml.common.EventBusSubscriber, written from the mod's callers.
package net.neoforged.fml.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface EventBusSubscriber {
    Dist[] value() default {Dist.CLIENT, Dist.DEDICATED_SERVER};

    String modid() default "";

    /** What the host's loader does with an annotated class: registers its static listeners when the side matches. */
    final class Registrar {
        private Registrar() {}

        /**
         * Registers the class's static @SubscribeEvent methods. Listeners whose event type is a mod-bus event
         * (IModBusEvent) go to the mod bus, the others to NeoForge.EVENT_BUS. Returns false when the side does not match.
         */
        public static boolean register(Class<?> type, IEventBus modBus) {
            EventBusSubscriber ann = type.getAnnotation(EventBusSubscriber.class);
            if (ann == null) return false;
            boolean sideOk = false;
            for (Dist d : ann.value()) sideOk |= d == FMLEnvironment.getDist();
            if (!sideOk) return false;
            boolean mod = false, game = false;
            for (java.lang.reflect.Method m : type.getDeclaredMethods()) {
                if (!m.isAnnotationPresent(net.neoforged.bus.api.SubscribeEvent.class) || m.getParameterCount() != 1) continue;
                if (net.neoforged.fml.event.IModBusEvent.class.isAssignableFrom(m.getParameterTypes()[0])) mod = true; else game = true;
            }
            if (mod && game) throw new IllegalStateException(type + " mixes mod-bus and game-bus listeners");
            (mod ? modBus : NeoForge.EVENT_BUS).register(type);
            return true;
        }
    }
}
