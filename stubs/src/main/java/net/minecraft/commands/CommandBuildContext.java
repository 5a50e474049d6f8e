// Stand-in for Minecraft's CommandBuildContext: no registries are looked up here.
package net.minecraft.commands;

public interface CommandBuildContext {
}
