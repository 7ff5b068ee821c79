package com.wiyun.engine.nodes;

import com.wiyun.engine.actions.JumpBy;
import com.wiyun.engine.opengl.Texture2D;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the WiEngine engine's sprite: it keeps its texture and the actions it was told to
 * run, and draws nothing.
 */
public class Sprite {

    public final Texture2D texture;
    public final List<JumpBy> actions = new ArrayList<>();

    private Sprite(Texture2D texture) {
        this.texture = texture;
    }

    public static Sprite make(Texture2D texture) {
        return new Sprite(texture);
    }

    /**
     * Only records the action; never runs it.
     */
    public void runAction(JumpBy action) {
        actions.add(action);
    }
}
