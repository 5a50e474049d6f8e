/*
 * Stores three sets of portal positions in a SavedData entry held by a ServerLevel's data storage,
 * so they are saved with the world: active, stopped spawning and surged. Positions are packed as
 * BlockPos longs. get loads or creates the instance through TYPE. CODEC writes each set as a list
 * of longs under its own key and reads a missing key as an empty set. Each mutator that changes
 * state calls setDirty so the change is written on the next save.
 */
package ic.strandedsoldiers.util;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

/**
 * SavedData storage for portal activation states.
 * Stored in the world save so the data persists between sessions.
 */
public class PortalSavedData extends SavedData {
	/**
	 * Decoding a list into a HashSet drops duplicate longs, and encoding writes the set back out
	 * in its iteration order.
	 */
	private static final Codec<Set<Long>> POSITION_SET_CODEC = Codec.LONG.listOf()
		.xmap(HashSet::new, set -> set.stream().toList());

	public static final Codec<PortalSavedData> CODEC = RecordCodecBuilder.create(instance ->
		instance.group(
			POSITION_SET_CODEC.optionalFieldOf("active_portals", new HashSet<>()).forGetter(PortalSavedData::getActivePortalsRaw),
			POSITION_SET_CODEC.optionalFieldOf("no_more_spawns", new HashSet<>()).forGetter(PortalSavedData::getNoMoreSpawnsRaw),
			POSITION_SET_CODEC.optionalFieldOf("surged_portals", new HashSet<>()).forGetter(PortalSavedData::getSurgedPortalsRaw)
		).apply(instance, (active, noMore, surged) -> new PortalSavedData(active, noMore, surged))
	);

	/**
	 * PortalSavedData::new supplies an empty instance when no stored entry exists under
	 * stranded_soldiers:portals.
	 */
	private static final SavedDataType<PortalSavedData> TYPE = new SavedDataType<>(
		Identifier.fromNamespaceAndPath("stranded_soldiers", "portals"),
		PortalSavedData::new,
		CODEC,
		DataFixTypes.SAVED_DATA_STRUCTURE_FEATURE_INDICES
	);

	/**
	 * Holds BlockPos.asLong values, so every lookup below converts the position to its long before
	 * comparing.
	 */
	private final Set<Long> activePortals;
	private final Set<Long> noMoreSpawns;
	// Portals that have surged.
	private final Set<Long> surgedPortals;

	public PortalSavedData() {
		this(new HashSet<>(), new HashSet<>(), new HashSet<>());
	}

	/**
	 * Each incoming set is copied, so later changes to the caller's set do not reach this
	 * instance.
	 */
	public PortalSavedData(Set<Long> activePortals, Set<Long> noMoreSpawns, Set<Long> surgedPortals) {
		this.activePortals = new HashSet<>(activePortals);
		this.noMoreSpawns = new HashSet<>(noMoreSpawns);
		this.surgedPortals = new HashSet<>(surgedPortals);
	}

	// Raw accessors for codec.
	private Set<Long> getActivePortalsRaw() { return activePortals; }
	private Set<Long> getNoMoreSpawnsRaw() { return noMoreSpawns; }
	private Set<Long> getSurgedPortalsRaw() { return surgedPortals; }

	/**
	 * Returns the instance cached in this level's data storage, loading it or creating an empty
	 * one on first access, so each level keeps its own portal sets.
	 */
	public static PortalSavedData get(ServerLevel level) {
		return level.getDataStorage().computeIfAbsent(TYPE);
	}

	public boolean isActive(BlockPos pos) {
		return this.activePortals.contains(pos.asLong());
	}

	public boolean isNoMoreSpawns(BlockPos pos) {
		return this.noMoreSpawns.contains(pos.asLong());
	}

	public boolean hasSurged(BlockPos pos) {
		return this.surgedPortals.contains(pos.asLong());
	}

	public void markActive(BlockPos pos) {
		this.activePortals.add(pos.asLong());
		this.setDirty();
	}

	/**
	 * Removing from the active set first drops a stopped portal out of getActivePortals; setDirty
	 * runs even if the position was already stopped.
	 */
	public void markNoMoreSpawns(BlockPos pos) {
		this.activePortals.remove(pos.asLong());
		this.noMoreSpawns.add(pos.asLong());
		this.setDirty();
	}

	public void markSurged(BlockPos pos) {
		this.surgedPortals.add(pos.asLong());
		this.setDirty();
	}

	/**
	 * The early return skips setDirty, so the data is not rewritten when there is nothing to
	 * clear.
	 */
	public void clearActivePortals() {
		if (this.activePortals.isEmpty()) {
			return;
		}

		this.activePortals.clear();
		this.setDirty();
	}

	public Set<BlockPos> getActivePortals() {
		return this.activePortals.stream()
			.map(BlockPos::of)
			.collect(Collectors.toSet());
	}
}
