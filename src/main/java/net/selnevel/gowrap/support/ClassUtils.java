package net.selnevel.gowrap.support;

public final class ClassUtils {

    private ClassUtils() {
    }

    /**
     * @return <code>true</code> if the class can be loaded, i.e. its SDK is in the build
     */
    public static boolean hasClass(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }

}
