/*
 * Holds settings for eight numbered layers, each with an x and a y float (the "s" fields), an x
 * and a y boolean (the "r" fields), plus one shared int range. createDefault builds a filled-in
 * instance, and the static constants name a config.json file and eight numbered image files.
 * Values are read through public fields or bean-style getters. Setters exist only for layers 4 to
 * 8, so layers 1 to 3 are changed by writing the fields directly.
 */
package com.video.studio.live.wallpaper.w_live.service;

import androidx.annotation.Keep;

@Keep
public class WallLiveConfig {
    /**
     * Float per layer on the x axis; createDefault sets the same value on x and y for each layer.
     */
    public float x1s;
    public float x2s;
    public float x3s;
    public float x4s;
    public float x5s;
    public float x6s;
    public float x7s;
    public float x8s;

    public float y1s;
    public float y2s;
    public float y3s;
    public float y4s;
    public float y5s;
    public float y6s;
    public float y7s;
    public float y8s;
    /**
     * Boolean per layer and axis; all are false in createDefault, which also matches Java's
     * default for a new instance.
     */
    public boolean x1r;
    public boolean x2r;
    public boolean x3r;
    public boolean x4r;
    public boolean x5r;
    public boolean x6r;
    public boolean x7r;
    public boolean x8r;

    public boolean y1r;
    public boolean y2r;
    public boolean y3r;
    public boolean y4r;
    public boolean y5r;
    public boolean y6r;
    public boolean y7r;
    public boolean y8r;
    /**
     * Set to 20 by createDefault; zero on an instance made with the plain constructor.
     */
    public int range;

    /**
     * Boolean getters use the is prefix and float getters the get prefix, following JavaBean
     * naming.
     */
    public boolean isY1r() {
        return y1r;
    }

    public boolean isY2r() {
        return y2r;
    }

    public boolean isY3r() {
        return y3r;
    }

    public boolean isY4r() {
        return y4r;
    }

    public boolean isY5r() {
        return y5r;
    }

    public boolean isY6r() {
        return y6r;
    }

    public boolean isY7r() {
        return y7r;
    }

    public boolean isY8r() {
        return y8r;
    }

    public boolean isX1r() {
        return x1r;
    }

    public boolean isX2r() {
        return x2r;
    }

    public boolean isX3r() {
        return x3r;
    }

    public boolean isX4r() {
        return x4r;
    }

    public boolean isX5r() {
        return x5r;
    }

    public boolean isX6r() {
        return x6r;
    }

    public boolean isX7r() {
        return x7r;
    }

    public boolean isX8r() {
        return x8r;
    }

    public float getX1s() {
        return x1s;
    }

    public float getX2s() {
        return x2s;
    }

    public float getX3s() {
        return x3s;
    }

    public float getX4s() {
        return x4s;
    }

    public float getX5s() {
        return x5s;
    }

    public float getX6s() {
        return x6s;
    }

    public float getX7s() {
        return x7s;
    }

    public float getX8s() {
        return x8s;
    }

    public float getY1s() {
        return y1s;
    }

    public float getY2s() {
        return y2s;
    }

    public float getY3s() {
        return y3s;
    }

    public float getY4s() {
        return y4s;
    }

    public float getY5s() {
        return y5s;
    }

    public float getY6s() {
        return y6s;
    }

    public float getY7s() {
        return y7s;
    }

    public float getY8s() {
        return y8s;
    }


    public int getRange() {
        return range;
    }

    /**
     * Every layer gets equal x and y values that start at 5 and drop by 0.5 per layer, i.e. 5 -
     * 0.5 × (n - 1); layer 8 gives 5 - 3.5 = 1.5. All r flags are false and range is 20.
     */
    public static WallLiveConfig createDefault() {
        WallLiveConfig config = new WallLiveConfig();
        config.range = 20;
        config.x1r = false;
        config.y1r = false;
        config.x1s = 5f;
        config.y1s = 5f;

        config.x2r = false;
        config.y2r = false;
        config.x2s = 4.5f;
        config.y2s = 4.5f;

        config.x3r = false;
        config.y3r = false;
        config.x3s = 4.0f;
        config.y3s = 4.0f;

        config.x4r = false;
        config.y4r = false;
        config.x4s = 3.5f;
        config.y4s = 3.5f;

        config.x5r = false;
        config.y5r = false;
        config.x5s = 3.0f;
        config.y5s = 3.0f;

        config.x6r = false;
        config.y6r = false;
        config.x6s = 2.5f;
        config.y6s = 2.5f;

        config.x7r = false;
        config.y7r = false;
        config.x7s = 2.0f;
        config.y7s = 2.0f;

        config.x8r = false;
        config.y8r = false;
        config.x8s = 1.5f;
        config.y8s = 1.5f;
        return config;
    }

    /**
     * File names for the config and the eight layer images; layer 1 uses a .jpg name and layers 2
     * to 8 use .png.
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
     * Plain field setters with no range checks; any float or boolean is stored as given.
     */
    public void setX4s(float v) {
        x4s = v;
    }

    public void setX5s(float v) {
        x5s = v;
    }

    public void setX6s(float v) {
        x6s = v;
    }

    public void setX7s(float v) {
        x7s = v;
    }

    public void setX8s(float v) {
        x8s = v;
    }

    public void setY4s(float v) {
        y4s = v;
    }

    public void setY5s(float v) {
        y5s = v;
    }

    public void setY6s(float v) {
        y6s = v;
    }

    public void setY7s(float v) {
        y7s = v;
    }

    public void setY8s(float v) {
        y8s = v;
    }

    public void setX4r(boolean v) {
        x4r = v;
    }

    public void setX5r(boolean v) {
        x5r = v;
    }

    public void setX6r(boolean v) {
        x6r = v;
    }

    public void setX7r(boolean v) {
        x7r = v;
    }

    public void setX8r(boolean v) {
        x8r = v;
    }

    public void setY4r(boolean v) {
        y4r = v;
    }

    public void setY5r(boolean v) {
        y5r = v;
    }

    public void setY6r(boolean v) {
        y6r = v;
    }

    public void setY7r(boolean v) {
        y7r = v;
    }

    public void setY8r(boolean v) {
        y8r = v;
    }
}
