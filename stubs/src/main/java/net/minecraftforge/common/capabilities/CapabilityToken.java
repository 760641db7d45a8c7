// Stand-in for Forge's CapabilityToken: subclassed anonymously so its type argument names the capability type.
package net.minecraftforge.common.capabilities;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class CapabilityToken<T> {
    protected final String getType() {
        Type t = getClass().getGenericSuperclass();
        if (!(t instanceof ParameterizedType p)) throw new IllegalStateException("CapabilityToken must be subclassed with a type argument");
        Type a = p.getActualTypeArguments()[0];
        return a instanceof ParameterizedType pa ? pa.getRawType().getTypeName() : a.getTypeName();
    }
}
