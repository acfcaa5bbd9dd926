package com.pelridor.xchat_framework.coremanager;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Registry of the cores, one instance per core interface, and of the clients that receive core
 * events. A client is any object with {@link CoreEvent} methods; notifyClients calls those whose
 * client interface and name match and whose parameters fit the arguments, on the main thread.
 * {@link CoreManager2} is the same registry under a second name.
 */
public class CoreManager {

    private static final Map<Class<?>, Object> cores = new ConcurrentHashMap<>();
    private static final CopyOnWriteArrayList<Object> clients = new CopyOnWriteArrayList<>();
    private static final Map<Class<?>, List<Method>> eventMethods = new ConcurrentHashMap<>();
    private static final Map<Class<?>, Class<?>> primitives = new HashMap<>();
    private static Handler mainHandler;

    static {
        primitives.put(Boolean.class, boolean.class);
        primitives.put(Byte.class, byte.class);
        primitives.put(Character.class, char.class);
        primitives.put(Short.class, short.class);
        primitives.put(Integer.class, int.class);
        primitives.put(Long.class, long.class);
        primitives.put(Float.class, float.class);
        primitives.put(Double.class, double.class);
    }

    /**
     * Instantiates implClass with its no-arg constructor and binds the instance to coreClass,
     * replacing any earlier binding.
     */
    public static <T> void registerCore(Class<T> coreClass, Class<? extends T> implClass) {
        try {
            Constructor<? extends T> constructor = implClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            cores.put(coreClass, constructor.newInstance());
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("Cannot create core " + implClass.getName(), e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create core " + implClass.getName(), e);
        }
    }

    public static boolean isCoreRegistered(Class<?> coreClass) {
        return cores.containsKey(coreClass);
    }

    /**
     * Returns the instance bound to coreClass, or null when none is registered.
     */
    public static <T> T getCore(Class<T> coreClass) {
        return coreClass.cast(cores.get(coreClass));
    }

    public static void addClient(Object client) {
        if (client != null) {
            clients.addIfAbsent(client);
        }
    }

    public static void removeClient(Object client) {
        clients.remove(client);
    }

    public static void register(Object client) {
        addClient(client);
    }

    public static void unregister(Object client) {
        removeClient(client);
    }

    /**
     * Calls methodName with args on every registered client method annotated with
     * {@link CoreEvent} for clientClass. Runs at once on the main thread, and is posted to it
     * from any other thread.
     */
    public static void notifyClients(final Class<?> clientClass, final String methodName, Object... args) {
        // A lone null argument reaches a varargs method as a null array.
        final Object[] params = args == null ? new Object[]{null} : args;
        Looper mainLooper = Looper.getMainLooper();
        if (mainLooper == null || Looper.myLooper() == mainLooper) {
            dispatch(clientClass, methodName, params);
            return;
        }
        synchronized (CoreManager.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(mainLooper);
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                dispatch(clientClass, methodName, params);
            }
        });
    }

    private static void dispatch(Class<?> clientClass, String methodName, Object[] args) {
        for (Object client : clients) {
            for (Method method : eventMethodsOf(client.getClass())) {
                if (method.getName().equals(methodName) && clientClassOf(method) == clientClass
                        && fits(method.getParameterTypes(), args)) {
                    invoke(client, method, args);
                }
            }
        }
    }

    private static void invoke(Object client, Method method, Object[] args) {
        try {
            method.invoke(client, args);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        }
    }

    /**
     * The {@link CoreEvent} methods of cls and its superclasses; an overridden method is listed once.
     */
    private static List<Method> eventMethodsOf(Class<?> cls) {
        List<Method> methods = eventMethods.get(cls);
        if (methods != null) {
            return methods;
        }
        methods = new ArrayList<>();
        List<String> signatures = new ArrayList<>();
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (!method.isAnnotationPresent(CoreEvent.class)) {
                    continue;
                }
                String signature = method.getName() + Arrays.toString(method.getParameterTypes());
                if (!signatures.contains(signature)) {
                    signatures.add(signature);
                    method.setAccessible(true);
                    methods.add(method);
                }
            }
        }
        eventMethods.put(cls, methods);
        return methods;
    }

    private static Class<?> clientClassOf(Method method) {
        CoreEvent event = method.getAnnotation(CoreEvent.class);
        for (Class<?> client : new Class<?>[]{event.coreClientClass(), event.coreClientCls(), event.clientClass()}) {
            if (client != Object.class) {
                return client;
            }
        }
        return event.value();
    }

    private static boolean fits(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            Object arg = args[i];
            if (arg == null) {
                if (types[i].isPrimitive()) {
                    return false;
                }
            } else if (types[i].isPrimitive()) {
                Class<?> from = primitives.get(arg.getClass());
                if (from == null || (from != types[i] && !widens(from, types[i]))) {
                    return false;
                }
            } else if (!types[i].isInstance(arg)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Widening primitive conversions, which Method.invoke applies after unboxing.
     */
    private static boolean widens(Class<?> from, Class<?> to) {
        if (from == boolean.class) {
            return false;
        }
        if (to == double.class) {
            return true;
        }
        if (to == float.class) {
            return from != double.class;
        }
        if (to == long.class) {
            return from == int.class || from == short.class || from == char.class || from == byte.class;
        }
        if (to == int.class) {
            return from == short.class || from == char.class || from == byte.class;
        }
        return to == short.class && from == byte.class;
    }
}
