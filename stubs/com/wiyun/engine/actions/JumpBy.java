package com.wiyun.engine.actions;

/**
 * Stand-in for the WiEngine engine's jump action: it keeps its values and animates nothing.
 */
public class JumpBy {

    public final float duration, x, y, height;
    public final int jumps;

    private JumpBy(float duration, float x, float y, float height, int jumps) {
        this.duration = duration;
        this.x = x;
        this.y = y;
        this.height = height;
        this.jumps = jumps;
    }

    public static JumpBy make(float duration, float x, float y, float height, int jumps) {
        return new JumpBy(duration, x, y, height, jumps);
    }

    /**
     * Returns itself; joins no release pool.
     */
    public Object autoRelease() {
        return this;
    }
}
