package com.garterix.food;

import com.garterix.core.BR;
import com.garterix.core.attachment.AttachmentDefinition;
import com.garterix.food.nutrition.NutritionData;

/** Attachements liés à la nourriture. */
public final class FoodAttachments {

    /** Nutrition du joueur. */
    public static final AttachmentDefinition<NutritionData> NUTRITION =
            AttachmentDefinition.builder(BR.id("nutrition"), () -> NutritionData.FRESH)
                    .persistent(NutritionData.CODEC)
                    .synced(NutritionData.STREAM_CODEC)
                    .register();

    /**
     * Static holder only; the attachment is registered when the class loads.
     */
    private FoodAttachments() {
    }

    /** Force le chargement de la classe (enregistrement des attachements). */
    public static void init() {
    }
}
