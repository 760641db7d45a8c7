// Stand-in for Minecraft's LevelEntityGetter: lookup of a level's live entities.
package net.minecraft.world.level.entity;

import java.util.UUID;
import java.util.function.Consumer;
import javax.annotation.Nullable;
import net.minecraft.world.phys.AABB;

public interface LevelEntityGetter<T> {
    @Nullable T get(int id);
    @Nullable T get(UUID uuid);
    Iterable<T> getAll();
    void get(AABB box, Consumer<T> consumer);
}
