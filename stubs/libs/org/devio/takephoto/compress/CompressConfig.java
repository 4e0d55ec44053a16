// Stand-in for TakePhoto's CompressConfig (org.devio.takephoto.compress): the largest file size and
// side length a compressed picture may have.
package org.devio.takephoto.compress;

public class CompressConfig {

    private int maxSize;
    private int maxPixel;

    /** In bytes. */
    public int getMaxSize() {
        return maxSize;
    }

    /** Longest side, in pixels. */
    public int getMaxPixel() {
        return maxPixel;
    }

    public static class Builder {

        private final CompressConfig config = new CompressConfig();

        public Builder setMaxSize(int maxSize) {
            config.maxSize = maxSize;
            return this;
        }

        public Builder setMaxPixel(int maxPixel) {
            config.maxPixel = maxPixel;
            return this;
        }

        public CompressConfig create() {
            return config;
        }
    }
}
