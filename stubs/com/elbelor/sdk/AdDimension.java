// Stand-in for the ElbeLor ad SDK's ad sizes (see ElbeLor), in dip.
package com.elbelor.sdk;

public enum AdDimension {
    _320x50(320, 50);

    private final int width;
    private final int height;

    AdDimension(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
