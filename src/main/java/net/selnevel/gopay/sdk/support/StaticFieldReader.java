package net.selnevel.gopay.sdk.support;

public final class StaticFieldReader {
    public static String readStaticString(Class clazz, String fieldName) {
        String returnObject = null;
        try {
            Object obj = clazz.getField(fieldName).get(null);
            returnObject = obj != null ? obj.toString() : null;
        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e) {
        }

        return returnObject;
    }
}
