package com.garterix.body.temperature;

/**
 * Turns a scanned room into what it feels like: the ambient air inside, and the
 * room's tier.
 *
 * <p>A room's ambient is the outdoor figure blended toward ground temperature by how
 * well the walls insulate, raised by whatever burns inside - damped by volume, so a
 * large room is warmed less by the same fire.
 */
public final class RoomClimate {
    private RoomClimate() {}

    /** The temperature the walls pull the indoor air toward. */
    public static final float GROUND = 12.0f;

    /** 0..1: how effective walls of this average insulation are. */
    public static float wallEfficiency(float insulation) {
        // Never reaches 1: insulation 1.5 gives 0.5, 3.0 gives about 0.67. Zero insulation gives
        // 0.
        return insulation / (insulation + 1.5f);
    }

    /** The ambient air between these walls, at this outdoor temperature. Outside a
     *  room it is the outdoor temperature. */
    public static float indoor(float outside, RoomScanner.Room room) {
        if (!room.enclosed()) return outside;
        float k = wallEfficiency(room.insulation());
        // Good walls pull the outdoor air halfway toward ground temperature at best.
        float buffered = outside + (GROUND - outside) * k * 0.5f;
        // Heat is diluted by volume above 60 cells, capped at 30.
        float fire = Math.min(30f, room.heat() * k * 1.5f * Math.min(1.0f, 60.0f / Math.max(1, room.volume())));
        return buffered + fire;
    }

    /** 0 outdoors; 1-3, drafty -> tight -> well insulated. */
    public static int tier(RoomScanner.Room room) {
        if (!room.enclosed()) return 0;
        // Drafty means more than a quarter of wall faces insulate below 0.5.
        if (room.drafty() > 0.25f || room.insulation() < 1.0f) return 1;
        return room.insulation() >= 2.2f ? 3 : 2;
    }
}
