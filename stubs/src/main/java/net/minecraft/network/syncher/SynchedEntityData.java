// Stand-in for Minecraft's SynchedEntityData: an entity's defined data values (1.21 Builder form); get/set store values.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> NEXT_ID = new HashMap<>();
    private final Object entity;
    private final Map<Integer, DataItem<?>> items;

    private SynchedEntityData(Object entity, Map<Integer, DataItem<?>> items) { this.entity = entity; this.items = items; }

    /** Ids count up per class, continuing from the nearest superclass that defined ids. */
    public static synchronized <T> EntityDataAccessor<T> defineId(Class<?> clazz, EntityDataSerializer<T> serializer) {
        int id = NEXT_ID.getOrDefault(clazz, -1);
        if (id < 0) {
            id = 0;
            for (Class<?> c = clazz.getSuperclass(); c != null; c = c.getSuperclass()) {
                Integer n = NEXT_ID.get(c);
                if (n != null) { id = n; break; }
            }
        }
        // There is no upper bound here, while Minecraft rejects ids above 254.
        NEXT_ID.put(clazz, id + 1);
        return serializer.createAccessor(id);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> key) {
        DataItem<?> item = items.get(key.id());
        if (item == null) throw new IllegalArgumentException("Unknown data id " + key.id() + " for " + entity.getClass().getName());
        return (T) item.value;
    }

    public <T> void set(EntityDataAccessor<T> key, T value) { set(key, value, false); }

    @SuppressWarnings("unchecked")
    public <T> void set(EntityDataAccessor<T> key, T value, boolean force) {
        DataItem<T> item = (DataItem<T>) items.get(key.id());
        if (item == null) throw new IllegalArgumentException("Unknown data id " + key.id() + " for " + entity.getClass().getName());
        // Only the value is stored, while Minecraft also marks the item dirty and calls the
        // entity's onSyncedDataUpdated.
        if (force || !java.util.Objects.equals(item.value, value)) { item.value = value; }
    }

    /** Takes the values of the same entity's data on the other side (the data-update packet). */
    @SuppressWarnings("unchecked")
    public void assignValues(SynchedEntityData from) {
        // Copies values silently from another instance and skips unknown ids, while Minecraft's
        // assignValues takes a list of data values and notifies the entity.
        from.items.forEach((id, item) -> { DataItem<Object> mine = (DataItem<Object>) items.get(id); if (mine != null) mine.value = item.value; });
    }

    private static final class DataItem<T> {
        final EntityDataAccessor<T> accessor;
        T value;
        DataItem(EntityDataAccessor<T> accessor, T value) { this.accessor = accessor; this.value = value; }
    }

    public static class Builder {
        private final Object entity;
        private final Map<Integer, DataItem<?>> items = new LinkedHashMap<>();
        public Builder(Object entity) { this.entity = entity; }
        public <T> Builder define(EntityDataAccessor<T> key, T value) {
            if (items.containsKey(key.id())) throw new IllegalArgumentException("Duplicate id value for " + key.id());
            items.put(key.id(), new DataItem<>(key, value));
            return this;
        }
        public SynchedEntityData build() { return new SynchedEntityData(entity, items); }
    }
}
