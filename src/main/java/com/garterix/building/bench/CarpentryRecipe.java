package com.garterix.building.bench;

import com.garterix.building.BuildingCatalog;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.PlacementInfo;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeBookCategory;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/**
 * Une recette de menuiserie : une pièce principale, une seconde pièce facultative, et le bloc produit.
 */
public final class CarpentryRecipe implements Recipe<CarpentryInput> {

	/** Une entrée de recette : un ingrédient pris tel quel, en quelle quantité. */
	public record Part(Ingredient ingredient, int count) {
		/**
		 * The count defaults to 1 when absent and must lie in 1..64; anything outside fails
		 * decoding rather than being clamped.
		 */
		public static final Codec<Part> CODEC = RecordCodecBuilder.create(instance -> instance
				.group(Ingredient.CODEC.fieldOf("ingredient").forGetter(Part::ingredient),
						Codec.intRange(1, 64).optionalFieldOf("count", 1).forGetter(Part::count))
				.apply(instance, Part::new));

		/**
		 * The network form writes the count as a plain var-int, so the 1..64 range is enforced
		 * only when the recipe is read from data.
		 */
		public static final StreamCodec<RegistryFriendlyByteBuf, Part> STREAM_CODEC = StreamCodec.composite(
				Ingredient.CONTENTS_STREAM_CODEC, Part::ingredient,
				ByteBufCodecs.VAR_INT, Part::count,
				Part::new);

		/** La pile présentée à la recette : le bon contenu, et assez d'unités pour la dépenser. */
		public boolean test(ItemStack stack) {
			// A stack with more units than needed still passes; only too few units fail, so 5
			// planks satisfy a count of 3.
			return ingredient.test(stack) && stack.getCount() >= count;
		}
	}

	/** L'onglet d'établi, par son identifiant de catalogue. Inconnu, refus. */
	private static final Codec<String> TAB_CODEC = Codec.STRING.validate(tab ->
			tabIndex(tab) >= 0 ? DataResult.success(tab) : DataResult.error(() -> "Onglet d'établi inconnu : " + tab));

	/**
	 * Field names here are the recipe JSON keys; "second" may be absent, and "tab" must name an
	 * existing catalogue tab or loading fails.
	 */
	public static final MapCodec<CarpentryRecipe> MAP_CODEC = RecordCodecBuilder.mapCodec(instance -> instance
			.group(
					TAB_CODEC.fieldOf("tab").forGetter(CarpentryRecipe::tab),
					Part.CODEC.fieldOf("main").forGetter(CarpentryRecipe::main),
					Part.CODEC.optionalFieldOf("second").forGetter(CarpentryRecipe::second),
					ItemStackTemplate.CODEC.fieldOf("result").forGetter(CarpentryRecipe::result))
			.apply(instance, CarpentryRecipe::new));

	/**
	 * Field order must stay identical on both sides; the tab string is not re-validated when
	 * received.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, CarpentryRecipe> STREAM_CODEC = StreamCodec.composite(
			ByteBufCodecs.STRING_UTF8, CarpentryRecipe::tab,
			Part.STREAM_CODEC, CarpentryRecipe::main,
			ByteBufCodecs.optional(Part.STREAM_CODEC), CarpentryRecipe::second,
			ItemStackTemplate.STREAM_CODEC, CarpentryRecipe::result,
			CarpentryRecipe::new);

	/** L'ordre d'affichage : rang d'onglet, rang du produit dans le catalogue, puis identifiant de recette. */
	public static final Comparator<RecipeHolder<CarpentryRecipe>> ORDER =
			Comparator.<RecipeHolder<CarpentryRecipe>>comparingInt(holder -> tabIndex(holder.value().tab()))
					.thenComparingInt(holder -> catalogueIndex(holder.value()))
					.thenComparing(holder -> holder.id().identifier().toString());

	private final String tab;
	private final Part main;
	private final Optional<Part> second;
	private final ItemStackTemplate result;
	/**
	 * Filled lazily by placementInfo(); not part of either codec, so decoded copies recompute it.
	 */
	private @Nullable PlacementInfo placementInfo;

	/** {@code tab} est l'identifiant d'onglet de {@link BuildingCatalog}, pas son index. */
	public CarpentryRecipe(String tab, Part main, Optional<Part> second, ItemStackTemplate result) {
		this.tab = tab;
		this.main = main;
		this.second = second;
		this.result = result;
	}

	public String tab() {
		return tab;
	}

	public Part main() {
		return main;
	}

	public Optional<Part> second() {
		return second;
	}

	public ItemStackTemplate result() {
		return result;
	}

	@Override
	public boolean matches(CarpentryInput input, Level level) {
		return matches(input.main(), input.second());
	}

	/**
	 * Les deux piles remplissent la recette, quantités comprises ; sans seconde pièce, le second slot
	 * doit être vide.
	 */
	public boolean matches(ItemStack main, ItemStack second) {
		// With no second part, a non-empty second slot rejects the recipe, so extra items never
		// slip through unused.
		return this.main.test(main) && this.second.map(part -> part.test(second)).orElse(second.isEmpty());
	}

	/**
	 * Les piles présentes sont compatibles avec la recette, quantités ignorées : un slot vide convient
	 * toujours.
	 */
	public boolean fits(ItemStack main, ItemStack second) {
		// Unlike matches, counts are ignored and empty slots always pass; a filled second slot
		// fails when the recipe has no second part.
		return (main.isEmpty() || this.main.ingredient().test(main))
				&& (second.isEmpty() || this.second.map(part -> part.ingredient().test(second)).orElse(false));
	}

	@Override
	public ItemStack assemble(CarpentryInput input) {
		// The input is not consumed here; the result is the same whatever stacks were offered.
		return result.create();
	}

	@Override
	public boolean showNotification() {
		return false;
	}

	@Override
	public String group() {
		return "";
	}

	@Override
	public RecipeSerializer<CarpentryRecipe> getSerializer() {
		return BenchRegistry.CARPENTRY_SERIALIZER.get();
	}

	@Override
	public RecipeType<CarpentryRecipe> getType() {
		return BenchRegistry.CARPENTRY_TYPE.get();
	}

	/** Un ingrédient par pièce présente, calculé une seule fois. */
	@Override
	public PlacementInfo placementInfo() {
		if (placementInfo == null) {
			// Ingredient order follows slot order: main first, then second.
			placementInfo = second.map(part -> PlacementInfo.create(List.of(main.ingredient(), part.ingredient())))
					.orElseGet(() -> PlacementInfo.create(main.ingredient()));
		}
		return placementInfo;
	}

	@Override
	public RecipeBookCategory recipeBookCategory() {
		return BenchRegistry.CARPENTRY_CATEGORY.get();
	}

	/** Rang d'onglet dans le catalogue, {@code -1} s'il a disparu. */
	public static int tabIndex(String tab) {
		// Linear scan over the tabs; also used by the codec validator, so a tab removed from the
		// catalogue makes old recipes fail to load.
		for (int i = 0; i < BuildingCatalog.TABS.size(); i++) {
			if (BuildingCatalog.TABS.get(i).id().equals(tab)) return i;
		}
		return -1;
	}

	/** L'identifiant du bloc produit — la clé sous laquelle la recette retrouve son entrée. */
	public static Identifier resultId(CarpentryRecipe recipe) {
		return BuiltInRegistries.ITEM.getKey(recipe.result().item().value());
	}

	/** L'entrée de catalogue que la recette reproduit, ou {@code null} si elle produit autre chose. */
	public static BuildingCatalog.@Nullable Entry entryOf(CarpentryRecipe recipe) {
		Identifier id = resultId(recipe);
		// Only results in the brutally_realistic namespace are looked up; any other namespace
		// yields null without touching the catalogue.
		return "brutally_realistic".equals(id.getNamespace()) ? BuildingCatalog.byId(id.getPath()) : null;
	}

	/**
	 * La forme du produit : la famille, suivie du motif, du profil ou de la variante s'il y en a un ;
	 * l'identifiant du produit s'il n'est pas au catalogue.
	 */
	public static String shapeOf(CarpentryRecipe recipe) {
		BuildingCatalog.Entry entry = entryOf(recipe);
		if (entry == null) return resultId(recipe).toString();
		// Pattern wins over profile, and profile over variant; with none, only the family id is
		// returned, e.g. "family" instead of "family/detail".
		String detail = entry.pattern() != null ? entry.pattern()
				: entry.profile() != null ? entry.profile() : entry.variant();
		return detail == null ? entry.family().id() : entry.family().id() + '/' + detail;
	}

	/**
	 * Le rang du produit dans {@link BuildingCatalog#ALL}, {@link Integer#MAX_VALUE} pour ce qui n'est
	 * pas au catalogue. La table des rangs est construite au premier appel.
	 */
	private static int catalogueIndex(CarpentryRecipe recipe) {
		// Read once into a local so the check and the use see the same map even if another thread
		// publishes one meanwhile.
		Map<String, Integer> order = catalogueOrder;
		// Two threads may both build the table; both results are equal, so the last write is
		// harmless.
		if (order == null) {
			order = new HashMap<>();
			for (int i = 0; i < BuildingCatalog.ALL.size(); i++) {
				order.put(BuildingCatalog.ALL.get(i).id(), i);
			}
			catalogueOrder = order;
		}
		Identifier id = resultId(recipe);
		// Unknown or foreign results share Integer.MAX_VALUE, so ORDER falls back to the recipe id
		// to separate them.
		return "brutally_realistic".equals(id.getNamespace())
				? order.getOrDefault(id.getPath(), Integer.MAX_VALUE) : Integer.MAX_VALUE;
	}

	/**
	 * Volatile so a fully built map published by one thread is seen whole by others.
	 */
	private static volatile @Nullable Map<String, Integer> catalogueOrder;
}
