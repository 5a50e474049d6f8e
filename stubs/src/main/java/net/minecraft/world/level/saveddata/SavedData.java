// Stand-in for Minecraft's SavedData: data that is written when dirty.
package net.minecraft.world.level.saveddata;

public abstract class SavedData {
    boolean dirty;

    public void setDirty() {
        dirty = true;
    }
}
