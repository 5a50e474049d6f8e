// Stand-in for Minecraft's DataFixTypes: saved data is never upgraded here.
package net.minecraft.util.datafix;

public enum DataFixTypes {
    SAVED_DATA_STRUCTURE_FEATURE_INDICES
}
