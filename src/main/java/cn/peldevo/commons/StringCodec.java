package cn.peldevo.commons;

/**
 * Stand-in: the SDK's hidden strings stay coded, so decode hands its argument back unchanged and every
 * lookup by a hidden name gives the fallback that its caller names.
 */
public class StringCodec {

    public static String decode(String coded) {
        return coded;
    }
}
