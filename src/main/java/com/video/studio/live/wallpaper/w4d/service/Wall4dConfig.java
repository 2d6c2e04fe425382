/*
 * Holds one set of tunables: a range value plus, for each index 1 to 8, a boolean and a float on
 * both the x and the y axis, next to file-name constants for a config.json and eight numbered
 * images. createDefault fills every field with preset values, while the plain constructor leaves
 * range at 0, every flag false and every float 0.0. Getters exist for all of these fields, but
 * setters exist only for indices 4 to 8.
 */
package com.video.studio.live.wallpaper.w4d.service;

import androidx.annotation.Keep;

@Keep
public class Wall4dConfig {
    /**
     * Only the first numbered image name ends in .jpg; names 2 to 8 end in .png.
     */
    public static final String jsonConfig = "config.json";
    public static final String l1Name = "1.jpg";
    public static final String l2Name = "2.png";
    public static final String l3Name = "3.png";
    public static final String l4Name = "4.png";
    public static final String l5Name = "5.png";
    public static final String l6Name = "6.png";
    public static final String l7Name = "7.png";
    public static final String l8Name = "8.png";
    /**
     * createDefault sets this to 20. There is no setter, so it changes only through the public
     * field.
     */
    public int range;
    /**
     * Each index n has four fields: xnr, xns, ynr and yns. Because the fields are public, they can
     * be written even where no setter exists.
     */
    public boolean x1r;
    public float x1s;
    public boolean x2r;
    public float x2s;
    public boolean x3r;
    public float x3s;
    public boolean x4r;
    public float x4s;
    public boolean x5r;
    public float x5s;
    public boolean x6r;
    public float x6s;
    public boolean x7r;
    public float x7s;
    public boolean x8r;
    public float x8s;
    public boolean y1r;
    public float y1s;
    public boolean y2r;
    public float y2s;
    public boolean y3r;
    public float y3s;
    public boolean y4r;
    public float y4s;
    public boolean y5r;
    public float y5s;
    public boolean y6r;
    public float y6s;
    public boolean y7r;
    public float y7s;
    public boolean y8r;
    public float y8s;

    /**
     * Every flag comes out false, and the float for index n is 5 minus 0.5 times (n - 1) on both
     * axes. For example, index 3 gives 4.0 and index 8 gives 1.5, so the values fall by 0.5 per
     * index.
     */
    public static Wall4dConfig createDefault() {
        Wall4dConfig config = new Wall4dConfig();
        config.range = 20;
        config.x1r = false;
        config.y1r = false;
        config.x1s = 5F;
        config.y1s = 5F;
        config.x2r = false;
        config.y2r = false;
        config.x2s = 4.5F;
        config.y2s = 4.5F;
        config.x3r = false;
        config.y3r = false;
        config.x3s = 4F;
        config.y3s = 4F;
        config.x4r = false;
        config.y4r = false;
        config.x4s = 3.5F;
        config.y4s = 3.5F;
        config.x5r = false;
        config.y5r = false;
        config.x5s = 3F;
        config.y5s = 3F;
        config.x6r = false;
        config.y6r = false;
        config.x6s = 2.5F;
        config.y6s = 2.5F;
        config.x7r = false;
        config.y7r = false;
        config.x7s = 2F;
        config.y7s = 2F;
        config.x8r = false;
        config.y8r = false;
        config.x8s = 1.5F;
        config.y8s = 1.5F;
        return config;
    }

    /**
     * Plain accessors with no checks: the get methods return the float fields x1s to y8s, and the
     * is methods return the flags.
     */
    public int getRange() {
        return this.range;
    }

    public float getX1s() {
        return this.x1s;
    }

    public float getX2s() {
        return this.x2s;
    }

    public float getX3s() {
        return this.x3s;
    }

    public float getX4s() {
        return this.x4s;
    }

    public float getX5s() {
        return this.x5s;
    }

    public float getX6s() {
        return this.x6s;
    }

    public float getX7s() {
        return this.x7s;
    }

    public float getX8s() {
        return this.x8s;
    }

    public float getY1s() {
        return this.y1s;
    }

    public float getY2s() {
        return this.y2s;
    }

    public float getY3s() {
        return this.y3s;
    }

    public float getY4s() {
        return this.y4s;
    }

    public float getY5s() {
        return this.y5s;
    }

    public float getY6s() {
        return this.y6s;
    }

    public float getY7s() {
        return this.y7s;
    }

    public float getY8s() {
        return this.y8s;
    }

    /**
     * Every one of these returns false on an instance built by createDefault.
     */
    public boolean isX1r() {
        return this.x1r;
    }

    public boolean isX2r() {
        return this.x2r;
    }

    public boolean isX3r() {
        return this.x3r;
    }

    public boolean isX4r() {
        return this.x4r;
    }

    public boolean isX5r() {
        return this.x5r;
    }

    public boolean isX6r() {
        return this.x6r;
    }

    public boolean isX7r() {
        return this.x7r;
    }

    public boolean isX8r() {
        return this.x8r;
    }

    public boolean isY1r() {
        return this.y1r;
    }

    public boolean isY2r() {
        return this.y2r;
    }

    public boolean isY3r() {
        return this.y3r;
    }

    public boolean isY4r() {
        return this.y4r;
    }

    public boolean isY5r() {
        return this.y5r;
    }

    public boolean isY6r() {
        return this.y6r;
    }

    public boolean isY7r() {
        return this.y7r;
    }

    public boolean isY8r() {
        return this.y8r;
    }

    /**
     * Setters start at index 4, so x1 to x3, y1 to y3 and range have none. Values are stored as
     * given with no range check, so a negative or NaN float is kept.
     */
    public void setX4r(boolean x4r) {
        this.x4r = x4r;
    }

    public void setX4s(float x4s) {
        this.x4s = x4s;
    }

    public void setX5r(boolean x5r) {
        this.x5r = x5r;
    }

    public void setX5s(float x5s) {
        this.x5s = x5s;
    }

    public void setX6r(boolean x6r) {
        this.x6r = x6r;
    }

    public void setX6s(float x6s) {
        this.x6s = x6s;
    }

    public void setX7r(boolean x7r) {
        this.x7r = x7r;
    }

    public void setX7s(float x7s) {
        this.x7s = x7s;
    }

    public void setX8r(boolean x8r) {
        this.x8r = x8r;
    }

    public void setX8s(float x8s) {
        this.x8s = x8s;
    }

    /**
     * The y setters mirror the x setters for indices 4 to 8.
     */
    public void setY4r(boolean y4r) {
        this.y4r = y4r;
    }

    public void setY4s(float y4s) {
        this.y4s = y4s;
    }

    public void setY5r(boolean y5r) {
        this.y5r = y5r;
    }

    public void setY5s(float y5s) {
        this.y5s = y5s;
    }

    public void setY6r(boolean y6r) {
        this.y6r = y6r;
    }

    public void setY6s(float y6s) {
        this.y6s = y6s;
    }

    public void setY7r(boolean y7r) {
        this.y7r = y7r;
    }

    public void setY7s(float y7s) {
        this.y7s = y7s;
    }

    public void setY8r(boolean y8r) {
        this.y8r = y8r;
    }

    /**
     * By default y8s is 1.5, the smallest of the preset floats, which it shares with x8s.
     */
    public void setY8s(float y8s) {
        this.y8s = y8s;
    }
}
