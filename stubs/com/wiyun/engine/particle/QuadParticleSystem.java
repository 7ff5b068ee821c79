package com.wiyun.engine.particle;

/**
 * Stand-in for the WiEngine engine's quad particle system: it only sets the particle count.
 */
public class QuadParticleSystem extends ParticleSystem {

    protected QuadParticleSystem(int maxParticleCount) {
        super(maxParticleCount);
    }
}
