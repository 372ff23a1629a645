/*
 * Reads an animal's model description from a JSON resource and turns it into game model data. load
 * parses the file, and the constructor keeps the texture size, the ordered part list with parent
 * names, and the optional anim section. layer rebuilds the mesh from the raw JSON on each call.
 * Other accessors read optional baby and anim settings with fixed fallbacks, and babyTransform
 * supplies the mesh change used for the baby model.
 */
package com.garterix.client.fauna.geo;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.MeshTransformer;
import net.minecraft.client.model.geom.builders.PartDefinition;

public final class Geometry {

    /**
     * Name and parent name of one part; parent is null for parts attached to the root.
     */
    public record Part(String name, String parent) {
    }

    public final String id;
    public final int textureWidth;
    public final int textureHeight;
    public final List<Part> parts = new ArrayList<>();
    /**
     * Never null: it is an empty object when the JSON has no anim object, so lookups fall through
     * to their fallbacks.
     */
    public final JsonObject anim;
    private final JsonObject json;

    private Geometry(String id, JsonObject json) {
        this.id = id;
        this.json = json;
        // texture must be an array holding width, then height.
        JsonArray tex = json.getAsJsonArray("texture");
        this.textureWidth = tex.get(0).getAsInt();
        this.textureHeight = tex.get(1).getAsInt();
        this.anim = json.has("anim") && json.get("anim").isJsonObject()
            ? json.getAsJsonObject("anim") : new JsonObject();
        for (JsonElement e : json.getAsJsonArray("parts")) {
            JsonObject part = e.getAsJsonObject();
            parts.add(new Part(
                part.get("name").getAsString(),
                part.get("parent").isJsonNull() ? null : part.get("parent").getAsString()
            ));
        }
    }

    public static Geometry load(String id) {
        // Resources are read from the classpath. A missing file and a read failure both become
        // IllegalStateException, so a bad id fails when the renderer is built.
        String path = "/assets/brutally_realistic/geo/" + id + ".json";
        try (InputStream in = Geometry.class.getResourceAsStream(path)) {
            if (in == null) throw new IllegalStateException("Géométrie introuvable : " + path);
            return new Geometry(id, JsonParser
                .parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                .getAsJsonObject());
        } catch (IOException e) {
            throw new IllegalStateException("Géométrie illisible : " + path, e);
        }
    }

    public LayerDefinition layer() {
        MeshDefinition mesh = new MeshDefinition();
        Map<String, PartDefinition> defined = new HashMap<>();
        // Parts are processed in array order, and each parent is looked up among parts already
        // added, so a parent must be listed before its children.
        for (JsonElement e : json.getAsJsonArray("parts")) {
            JsonObject part = e.getAsJsonObject();
            String name = part.get("name").getAsString();
            PartDefinition parent = part.get("parent").isJsonNull()
                ? mesh.getRoot() : defined.get(part.get("parent").getAsString());
            CubeListBuilder cubes = CubeListBuilder.create();
            for (JsonElement c : part.getAsJsonArray("cubes")) {
                JsonObject cube = c.getAsJsonObject();
                JsonArray uv = cube.getAsJsonArray("uv");
                JsonArray origin = cube.getAsJsonArray("origin");
                JsonArray size = cube.getAsJsonArray("size");
                // inflate grows the box on every side and defaults to 0; mirror defaults to false.
                float inflate = cube.has("inflate") ? cube.get("inflate").getAsFloat() : 0.0F;
                // uv is the texture offset, origin the box corner relative to the pivot, and size
                // its extent.
                cubes.texOffs(uv.get(0).getAsInt(), uv.get(1).getAsInt())
                    .mirror(cube.has("mirror") && cube.get("mirror").getAsBoolean())
                    .addBox(
                        origin.get(0).getAsFloat(), origin.get(1).getAsFloat(), origin.get(2).getAsFloat(),
                        size.get(0).getAsFloat(), size.get(1).getAsFloat(), size.get(2).getAsFloat(),
                        new CubeDeformation(inflate)
                    );
            }
            JsonArray pivot = part.getAsJsonArray("pivot");
            JsonArray rot = part.getAsJsonArray("rotation");
            // pivot and rotation give the part's rest pose; the rotation values go straight to
            // PartPose, which takes radians.
            PartDefinition node = parent.addOrReplaceChild(name, cubes, PartPose.offsetAndRotation(
                pivot.get(0).getAsFloat(), pivot.get(1).getAsFloat(), pivot.get(2).getAsFloat(),
                rot.get(0).getAsFloat(), rot.get(1).getAsFloat(), rot.get(2).getAsFloat()
            ));
            // Reusing a name replaces the earlier definition both under that parent and in this
            // map.
            defined.put(name, node);
        }
        return LayerDefinition.create(mesh, textureWidth, textureHeight);
    }

    public MeshTransformer babyTransform() {
        // Only top-level children are transformed, each keeping its subtree, so the whole body
        // shifts 24 on y and shrinks to half size.
        return mesh -> {
            MeshDefinition baby = new MeshDefinition();
            mesh.getRoot().getChildren().forEach(entry ->
                baby.getRoot().addOrReplaceChild(entry.getKey(), entry.getValue()
                    .transformed(pose -> pose.translated(0.0F, 24.0F, 0.0F).scaled(0.5F))));
            return baby;
        };
    }

    public Set<String> babyHeadParts() {
        Set<String> out = new HashSet<>();
        // Optional baby.headParts lists part names that AnimalModel enlarges on the baby model; if
        // it is absent, the set is empty.
        if (json.has("baby") && json.get("baby").isJsonObject()
            && json.getAsJsonObject("baby").has("headParts")) {
            for (JsonElement e : json.getAsJsonObject("baby").getAsJsonArray("headParts")) {
                out.add(e.getAsString());
            }
        }
        return out;
    }

    /**
     * Defaults to 1.5 when baby.headScale is missing.
     */
    public float babyHeadScale() {
        return json.has("baby") && json.get("baby").isJsonObject()
            && json.getAsJsonObject("baby").has("headScale")
            ? json.getAsJsonObject("baby").get("headScale").getAsFloat() : 1.5F;
    }

    public float animFloat(String section, String key, float fallback) {
        if (anim.has(section) && anim.get(section).isJsonObject()) {
            JsonObject s = anim.getAsJsonObject(section);
            // A key that is present with a non-numeric value throws from getAsFloat rather than
            // falling back.
            return s.has(key) ? s.get(key).getAsFloat() : fallback;
        }
        return fallback;
    }

    public String animType() {
        // Any value other than bird or hopper is animated as a quadruped by AnimalModel.
        return anim.has("type") ? anim.get("type").getAsString() : "quadruped";
    }
}
