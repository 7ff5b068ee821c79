/*
 * Records every setting it is handed in public fields, with each two- or eight-value setter
 * storing a new array, and emits or draws nothing, so tests read back exactly the values the
 * effect factories passed.
 */
package com.wiyun.engine.particle;

import com.wiyun.engine.opengl.Texture2D;

/**
 * Stand-in for the WiEngine engine's particle system: it keeps the count and settings it is given
 * and emits nothing.
 */
public abstract class ParticleSystem {

    public final int maxParticleCount;
    public float duration, emissionRate;
    public float[] gravity, directionAngleVariance, speedVariance, lifeVariance, startSizeVariance,
            radialAccelerationVariance, tangentialAccelerationVariance, startColorVariance, endColorVariance;
    public Texture2D texture;
    public boolean blendAdditive;

    protected ParticleSystem(int maxParticleCount) {
        this.maxParticleCount = maxParticleCount;
    }

    public int getMaxParticleCount() {
        return maxParticleCount;
    }

    public float getLife() {
        return lifeVariance[0];
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public void setEmissionRate(float emissionRate) {
        this.emissionRate = emissionRate;
    }

    public void setTexture(Texture2D texture) {
        this.texture = texture;
    }

    public void setBlendAdditive(boolean blendAdditive) {
        this.blendAdditive = blendAdditive;
    }

    public void setParticleGravity(float x, float y) {
        gravity = new float[] { x, y };
    }

    public void setDirectionAngleVariance(float angle, float variance) {
        directionAngleVariance = new float[] { angle, variance };
    }

    public void setSpeedVariance(float speed, float variance) {
        speedVariance = new float[] { speed, variance };
    }

    public void setLifeVariance(float life, float variance) {
        lifeVariance = new float[] { life, variance };
    }

    public void setStartSizeVariance(float size, float variance) {
        startSizeVariance = new float[] { size, variance };
    }

    public void setRadialAccelerationVariance(float accel, float variance) {
        radialAccelerationVariance = new float[] { accel, variance };
    }

    public void setTangentialAccelerationVariance(float accel, float variance) {
        tangentialAccelerationVariance = new float[] { accel, variance };
    }

    public void setStartColorVariance(float r, float g, float b, float a, float varR, float varG, float varB, float varA) {
        startColorVariance = new float[] { r, g, b, a, varR, varG, varB, varA };
    }

    public void setEndColorVariance(float r, float g, float b, float a, float varR, float varG, float varB, float varA) {
        endColorVariance = new float[] { r, g, b, a, varR, varG, varB, varA };
    }
}
