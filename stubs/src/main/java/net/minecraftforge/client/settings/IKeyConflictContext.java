// Stand-in for Forge's IKeyConflictContext: when a key mapping is allowed to act.
package net.minecraftforge.client.settings;

public interface IKeyConflictContext {
    boolean isActive();
}
