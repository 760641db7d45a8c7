// Stand-in for Forge's EventBus: dispatch by event type (supertypes included), generic filter, cancel, no double register.
package net.minecraftforge.eventbus;

import java.lang.invoke.SerializedLambda;
import java.lang.reflect.*;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import net.minecraftforge.eventbus.api.*;

/**
 * Listeners run in registration order on the posting thread, with no priorities, since this stub's
 * SubscribeEvent and addListener take none, unlike Forge's.
 */
public class EventBus implements IEventBus {
    private record Listener(Object owner, Class<?> eventType, Class<?> genericFilter, boolean receiveCanceled, Consumer<Event> call) { }

    private final String name;
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private final Set<Object> registered = Collections.newSetFromMap(new IdentityHashMap<>());
    private final List<String> subscribers = new ArrayList<>();

    public EventBus(String name) { this.name = name; }

    /** What was registered, in order: class names for register(Class), "instance of X" for objects, "listener X#m" for lambdas. */
    public synchronized List<String> getSubscribers() { return List.copyOf(subscribers); }

    @Override
    public synchronized void register(Object target) {
        if (!registered.add(target)) return;
        boolean isClass = target instanceof Class<?>;
        Class<?> cls = isClass ? (Class<?>) target : target.getClass();
        subscribers.add(isClass ? cls.getName() : "instance of " + cls.getName());
        for (Class<?> c = cls; c != null && c != Object.class; c = isClass ? null : c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                SubscribeEvent ann = m.getAnnotation(SubscribeEvent.class);
                if (ann == null || Modifier.isStatic(m.getModifiers()) != isClass) continue;
                if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0]))
                    throw new IllegalArgumentException("Method " + m + " has @SubscribeEvent but does not take exactly one Event");
                m.setAccessible(true);
                Object receiver = isClass ? null : target;
                listeners.add(new Listener(target, m.getParameterTypes()[0], genericArg(m.getGenericParameterTypes()[0]),
                        ann.receiveCanceled(), e -> invoke(m, receiver, e)));
            }
        }
    }

    private static Class<?> genericArg(Type t) {
        if (t instanceof ParameterizedType p && GenericEvent.class.isAssignableFrom((Class<?>) p.getRawType())) {
            Type a = p.getActualTypeArguments()[0];
            if (a instanceof Class<?> c) return c;
            if (a instanceof ParameterizedType pa) return (Class<?>) pa.getRawType();
        }
        return null;
    }

    private static void invoke(Method m, Object receiver, Event e) {
        try {
            m.invoke(receiver, e);
        } catch (InvocationTargetException ex) {
            Throwable c = ex.getCause();
            if (c instanceof RuntimeException r) throw r;
            if (c instanceof Error err) throw err;
            throw new RuntimeException(c);
        } catch (IllegalAccessException ex) {
            throw new IllegalStateException(ex);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized <T extends Event> void addListener(EventListener<T> consumer) {
        // The event type is read from the serialized lambda, so an EventListener without
        // writeReplace, such as a named class, throws here; Forge resolves the type from the
        // consumer's generic signature instead.
        Class<?> type = lambdaEventType(consumer);
        subscribers.add("listener " + describe(consumer));
        listeners.add(new Listener(consumer, type, null, false, e -> ((Consumer<Event>) (Consumer<?>) consumer).accept(e)));
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized <T extends Event> void addListener(Class<T> eventType, Consumer<T> consumer) {
        subscribers.add("listener for " + eventType.getName());
        listeners.add(new Listener(consumer, eventType, null, false, e -> ((Consumer<Event>) (Consumer<?>) consumer).accept(e)));
    }

    private static SerializedLambda serialized(Object lambda) {
        try {
            Method w = lambda.getClass().getDeclaredMethod("writeReplace");
            w.setAccessible(true);
            return (SerializedLambda) w.invoke(lambda);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    private static String describe(Object lambda) {
        SerializedLambda s = serialized(lambda);
        return s == null ? lambda.getClass().getName() : s.getImplClass().replace('/', '.') + "#" + s.getImplMethodName();
    }

    /** Reads the event class from the lambda's instantiated signature, e.g. (Lx/y/SomeEvent;)V. */
    private static Class<?> lambdaEventType(Object lambda) {
        SerializedLambda s = serialized(lambda);
        if (s == null) throw new IllegalArgumentException("Cannot read the event type of listener " + lambda);
        String sig = s.getInstantiatedMethodType();
        String desc = sig.substring(sig.indexOf('(') + 1, sig.indexOf(')'));
        if (!desc.startsWith("L")) throw new IllegalArgumentException("Listener does not take an event: " + sig);
        String cn = desc.substring(1, desc.indexOf(';')).replace('/', '.');
        try {
            return Class.forName(cn, false, lambda.getClass().getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public boolean post(Event event) {
        for (Listener l : listeners) {
            if (!l.eventType.isInstance(event)) continue;
            if (l.genericFilter != null && (!(event instanceof GenericEvent<?> g) || g.getGenericType() != l.genericFilter)) continue;
            if (event.isCanceled() && !l.receiveCanceled) continue;
            l.call.accept(event);
        }
        return event.isCanceled();
    }
}
