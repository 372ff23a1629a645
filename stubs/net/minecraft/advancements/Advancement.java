// Stand-in for Minecraft's net.minecraft.advancements.Advancement, written from the mod's callers.
package net.minecraft.advancements;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;
import net.minecraft.advancements.triggers.CriteriaTriggers;
import net.minecraft.advancements.triggers.Criterion;
import net.minecraft.advancements.triggers.CriterionTrigger;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.ItemLike;
import org.jetbrains.annotations.Nullable;

/** An advancement: optional parent and display, named criteria and the requirements over them. */
public record Advancement(Optional<Identifier> parent, Optional<DisplayInfo> display, Map<String, Criterion<?>> criteria,
        AdvancementRequirements requirements) {

    /** The data-pack JSON shape: parent, display, criteria {name: {trigger, conditions}}, requirements. */
    public JsonObject toJson() {
        JsonObject o = new JsonObject();
        parent.ifPresent(p -> o.addProperty("parent", p.toString()));
        display.ifPresent(d -> {
            JsonObject j = new JsonObject();
            JsonObject icon = new JsonObject();
            // Only the icon's item id is written, unlike Minecraft, whose display icon is an item
            // stack that can also carry a count and components.
            icon.addProperty("id", BuiltInRegistries.ITEM.getKey(d.icon().asItem()).toString());
            j.add("icon", icon);
            j.add("title", componentToJson(d.title()));
            j.add("description", componentToJson(d.description()));
            d.background().ifPresent(b -> j.addProperty("background", b.toString()));
            j.addProperty("frame", d.type().getSerializedName());
            j.addProperty("show_toast", d.showToast());
            j.addProperty("announce_to_chat", d.announceChat());
            j.addProperty("hidden", d.hidden());
            o.add("display", j);
        });
        JsonObject crit = new JsonObject();
        for (Map.Entry<String, Criterion<?>> e : criteria.entrySet()) crit.add(e.getKey(), criterionToJson(e.getValue()));
        o.add("criteria", crit);
        JsonArray req = new JsonArray();
        for (List<String> any : requirements.requirements()) {
            JsonArray a = new JsonArray();
            any.forEach(a::add);
            req.add(a);
        }
        o.add("requirements", req);
        return o;
    }

    public static Advancement fromJson(JsonObject o) {
        Optional<Identifier> parent = o.has("parent") ? Optional.of(Identifier.parse(o.get("parent").getAsString())) : Optional.empty();
        Optional<DisplayInfo> display = Optional.empty();
        if (o.has("display")) {
            JsonObject j = o.getAsJsonObject("display");
            Identifier iconId = Identifier.parse(j.getAsJsonObject("icon").get("id").getAsString());
            ItemLike icon = BuiltInRegistries.ITEM.getValue(iconId);
            display = Optional.of(new DisplayInfo(icon, componentFromJson(j.get("title")), componentFromJson(j.get("description")),
                    j.has("background") ? Optional.of(Identifier.parse(j.get("background").getAsString())) : Optional.empty(),
                    AdvancementType.byName(j.has("frame") ? j.get("frame").getAsString() : "task"),
                    !j.has("show_toast") || j.get("show_toast").getAsBoolean(),
                    !j.has("announce_to_chat") || j.get("announce_to_chat").getAsBoolean(),
                    j.has("hidden") && j.get("hidden").getAsBoolean()));
        }
        Map<String, Criterion<?>> criteria = new LinkedHashMap<>();
        if (o.has("criteria")) {
            for (Map.Entry<String, JsonElement> e : o.getAsJsonObject("criteria").entrySet()) {
                criteria.put(e.getKey(), criterionFromJson(e.getValue().getAsJsonObject()));
            }
        }
        AdvancementRequirements requirements;
        if (o.has("requirements")) {
            List<List<String>> req = new ArrayList<>();
            for (JsonElement any : o.getAsJsonArray("requirements")) {
                List<String> l = new ArrayList<>();
                for (JsonElement n : any.getAsJsonArray()) l.add(n.getAsString());
                req.add(l);
            }
            requirements = new AdvancementRequirements(req);
        } else {
            requirements = AdvancementRequirements.allOf(criteria.keySet());
        }
        return new Advancement(parent, display, java.util.Collections.unmodifiableMap(criteria), requirements);
    }

    private static <T> JsonObject criterionToJson(Criterion<T> c) {
        JsonObject o = new JsonObject();
        o.addProperty("trigger", CriteriaTriggers.idOf(c.trigger()));
        JsonElement conditions = c.trigger().codec().encodeStart(JsonOps.INSTANCE, c.triggerInstance()).getOrThrow();
        o.add("conditions", conditions == null || conditions.isJsonNull() ? new JsonObject() : conditions);
        return o;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Criterion<?> criterionFromJson(JsonObject o) {
        String id = o.get("trigger").getAsString();
        CriterionTrigger trigger = CriteriaTriggers.byId(id);
        if (trigger == null) throw new IllegalArgumentException("Unknown criterion trigger " + id);
        JsonElement conditions = o.has("conditions") ? o.get("conditions") : new JsonObject();
        Codec codec = trigger.codec();
        Object instance = codec.parse(JsonOps.INSTANCE, conditions).getOrThrow();
        return new Criterion(trigger, instance);
    }

    /** A component as {"translate": key, "with": [...]} when it is a translation, else {"text": ...}. */
    static JsonElement componentToJson(Component c) {
        JsonObject o = new JsonObject();
        Object contents = invoke(c, "getContents");
        Object key = contents == null ? null : invoke(contents, "getKey");
        if (key == null && contents != null) key = invoke(contents, "key");
        if (key instanceof String k) {
            o.addProperty("translate", k);
            Object args = invoke(contents, "getArgs");
            if (args == null) args = invoke(contents, "args");
            if (args instanceof Object[] arr && arr.length > 0) {
                JsonArray with = new JsonArray();
                // Each argument is flattened to its plain string, unlike Minecraft's component
                // codec, which writes each argument as a full component with its style.
                for (Object a : arr) with.add(a instanceof Component ac ? ac.getString() : String.valueOf(a));
                o.add("with", with);
            }
        } else {
            // Only plain text is written, so colour, bold and other styling are lost, unlike
            // Minecraft's component codec.
            o.addProperty("text", c.getString());
        }
        return o;
    }

    static Component componentFromJson(JsonElement e) {
        if (e == null) return Component.literal("");
        if (e.isJsonPrimitive()) return Component.literal(e.getAsString());
        JsonObject o = e.getAsJsonObject();
        if (o.has("translate")) {
            List<Object> args = new ArrayList<>();
            // Each "with" entry must be a JSON primitive; a component object, which Minecraft
            // accepts there, makes getAsString throw.
            if (o.has("with")) for (JsonElement a : o.getAsJsonArray("with")) args.add(a.getAsString());
            return Component.translatable(o.get("translate").getAsString(), args.toArray());
        }
        return Component.literal(o.has("text") ? o.get("text").getAsString() : "");
    }

    public static Advancement fromJson(String text) { return fromJson(JsonParser.parseString(text).getAsJsonObject()); }

    @Nullable
    private static Object invoke(Object target, String name) {
        try {
            Method m = target.getClass().getMethod(name);
            return m.invoke(target);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    public static class Builder {
        private Optional<Identifier> parent = Optional.empty();
        private DisplayInfo display;
        private final Map<String, Criterion<?>> criteria = new LinkedHashMap<>();
        private AdvancementRequirements requirements;
        private AdvancementRequirements.Strategy strategy = AdvancementRequirements.Strategy.AND;

        public static Builder advancement() { return new Builder(); }

        /**
         * Identical to advancement() here, while in Minecraft only advancement() turns on the
         * telemetry flag, which this stub does not model.
         */
        public static Builder recipeAdvancement() { return new Builder(); }

        public Builder parent(AdvancementHolder parent) { return parent(parent.id()); }

        public Builder parent(@Nullable Identifier parent) {
            this.parent = Optional.ofNullable(parent);
            return this;
        }

        public Builder display(ItemLike icon, Component title, Component description, @Nullable Identifier background,
                AdvancementType type, boolean showToast, boolean announceChat, boolean hidden) {
            return display(new DisplayInfo(icon, title, description, Optional.ofNullable(background), type, showToast, announceChat, hidden));
        }

        public Builder display(DisplayInfo display) {
            this.display = display;
            return this;
        }

        public Builder addCriterion(String name, Criterion<?> criterion) {
            if (criteria.containsKey(name)) throw new IllegalArgumentException("Duplicate criterion " + name);
            criteria.put(name, criterion);
            return this;
        }

        public Builder requirements(AdvancementRequirements.Strategy strategy) {
            this.strategy = strategy;
            return this;
        }

        public Builder requirements(AdvancementRequirements requirements) {
            this.requirements = requirements;
            return this;
        }

        public AdvancementHolder build(Identifier id) {
            AdvancementRequirements req = requirements != null ? requirements : strategy.create(criteria.keySet());
            return new AdvancementHolder(id, new Advancement(parent, Optional.ofNullable(display), java.util.Collections.unmodifiableMap(new LinkedHashMap<>(criteria)), req));
        }

        public AdvancementHolder save(Consumer<AdvancementHolder> output, String id) {
            AdvancementHolder holder = build(Identifier.parse(id));
            output.accept(holder);
            return holder;
        }

        public Collection<String> criterionNames() { return criteria.keySet(); }
    }
}
