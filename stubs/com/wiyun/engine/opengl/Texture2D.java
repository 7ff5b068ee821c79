package com.wiyun.engine.opengl;

/**
 * Stand-in for the WiEngine engine's texture: it keeps the asset path it was made from and loads
 * nothing.
 */
public class Texture2D {

    public final String path;

    private Texture2D(String path) {
        this.path = path;
    }

    public static Texture2D make(String path) {
        return new Texture2D(path);
    }
}
