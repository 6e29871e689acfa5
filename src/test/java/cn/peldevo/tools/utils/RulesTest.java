package cn.peldevo.tools.utils;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * NameChecker's rule, and ReflectHelper's calls and their fallback to def.
 */
public class RulesTest {

    @Test
    public void nameChecker() {
        NameChecker checker = NameChecker.getInstance();
        assertTrue(checker.isAllowed("app_start.v2"));
        assertFalse(checker.isAllowed(null));
        assertFalse(checker.isAllowed(""));
        assertFalse(checker.isAllowed("app-start"));
    }

    @Test
    public void reflectHelper() {
        assertEquals("bc", ReflectHelper.invokeInstanceMethodNoThrow("abc", "substring", null, 1));
        assertEquals(3, (int) ReflectHelper.invokeStaticMethodNoThrow(Math.class, "max", -1, 2, 3));
        assertEquals("def", ReflectHelper.invokeInstanceMethodNoThrow("abc", "substring", "def", "wrong type"));
        // The throwing form hands on the method's own exception.
        assertThrows(StringIndexOutOfBoundsException.class, () -> ReflectHelper.invokeInstanceMethod("abc",
                "substring", new Object[]{9}, new Class<?>[]{int.class}));
    }
}
