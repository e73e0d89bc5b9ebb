package cn.valratia.zhiboentity;

import java.io.Serializable;

/**
 * How the banner of a big gift is shown: its height on the screen and the words around the names.
 */
public class BigGift implements Serializable {

    private Attr attr;

    public Attr getAttr() {
        return attr;
    }

    /**
     * Serializable like its owner, so a BigGift serializes together with its attr.
     */
    public static class Attr implements Serializable {

        /**
         * Top of the banner as a share of the screen height, e.g. 0.25 for a quarter down.
         */
        private float offsetY;
        private String namePrev;
        private String contentPrev;
        private String contentLast;

        /**
         * Share times screen height in pixels, e.g. 0.25 on a 1920-pixel screen gives 480.
         */
        public float getOffsetY(int screenHeight) {
            return offsetY * screenHeight;
        }

        public String getNamePrev() {
            return namePrev;
        }

        public String getContentPrev() {
            return contentPrev;
        }

        public String getContentLast() {
            return contentLast;
        }
    }
}
