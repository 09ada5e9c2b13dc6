// Stand-in for the ElbeLor ad SDK's reflection helper (see com.elbelor.sdk.ElbeLor): calls a public
// no-argument method by name.
package com.elbelor.sdk.util;

public class SdkUtils {
    public static Object invokeMethod(Class<?> clazz, Object target, String name) {
        try {
            return clazz.getMethod(name).invoke(target);
        } catch (Exception e) {
            VPLog.v("SdkUtils", "invokeMethod(" + name + ") failed: " + e);
            return null;
        }
    }
}
