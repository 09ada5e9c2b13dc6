/*
 * Reads a public static field by name through reflection and returns its toString value. The
 * result is null when the field is missing, is inaccessible or holds null.
 */
package net.selnevel.gopay.sdk.support;

public final class StaticFieldReader {
    public static String readStaticString(Class clazz, String fieldName) {
        String result = null;
        try {
            Object fieldValue = clazz.getField(fieldName).get(null);
            result = fieldValue != null ? fieldValue.toString() : null;
        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e) {
        }

        return result;
    }
}
