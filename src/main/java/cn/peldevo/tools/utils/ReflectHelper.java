package cn.peldevo.tools.utils;

import java.lang.invoke.MethodType;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * Calls by name. The NoThrow forms, and the one that takes def last, give def when the class or
 * method is missing or the call fails.
 */
public class ReflectHelper {

    public static <T> T invokeInstanceMethodNoThrow(Object receiver, String name, T def, Object... args) {
        return invokeInstanceMethod(receiver, name, args, null, def);
    }

    public static <T> T invokeInstanceMethod(Object receiver, String name, Object[] args, Class<?>[] types, T def) {
        try {
            return invokeInstanceMethod(receiver, name, args, types);
        } catch (Throwable t) {
            return def;
        }
    }

    public static <T> T invokeInstanceMethod(Object receiver, String name, Object[] args, Class<?>[] types) throws Throwable {
        return invoke(receiver.getClass(), receiver, name, args, types);
    }

    public static Class<?> importClassNoThrow(String name, Class<?> def) {
        try {
            return Class.forName(name);
        } catch (Throwable t) {
            return def;
        }
    }

    public static <T> T invokeStaticMethodNoThrow(Class<?> cls, String name, T def, Object... args) {
        try {
            return invoke(cls, null, name, args, null);
        } catch (Throwable t) {
            return def;
        }
    }

    /**
     * Without types, the first method of that name whose parameters take args. The method's own
     * exception is rethrown unwrapped.
     */
    @SuppressWarnings("unchecked")
    private static <T> T invoke(Class<?> cls, Object receiver, String name, Object[] args, Class<?>[] types) throws Throwable {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name)
                        && (types != null ? Arrays.equals(m.getParameterTypes(), types) : accepts(m.getParameterTypes(), args))) {
                    m.setAccessible(true);
                    try {
                        return (T) m.invoke(receiver, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                }
            }
        }
        throw new NoSuchMethodException(cls + "." + name);
    }

    private static boolean accepts(Class<?>[] params, Object[] args) {
        if (params.length != args.length) {
            return false;
        }
        for (int i = 0; i < params.length; i++) {
            if (args[i] == null ? params[i].isPrimitive()
                    : !MethodType.methodType(params[i]).wrap().returnType().isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }
}
