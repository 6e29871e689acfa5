package cn.peldevo.tools.utils;

import java.util.regex.Pattern;

/**
 * A name is allowed when it is not empty and holds only letters, digits, '.' and '_'.
 */
public class NameChecker {

    private static final NameChecker instance = new NameChecker();
    private static final Pattern ALLOWED = Pattern.compile("[\\w.]+");

    public static NameChecker getInstance() {
        return instance;
    }

    public boolean isAllowed(String name) {
        return name != null && ALLOWED.matcher(name).matches();
    }
}
