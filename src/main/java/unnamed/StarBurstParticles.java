/*
 * Builds a star particle effect with a fixed capacity of 50, radial and tangential acceleration,
 * and additive blending. create returns a new instance through the no-argument constructor.
 */
package unnamed;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.particle.ParticleSystem;
import com.wiyun.engine.particle.QuadParticleSystem;

/**
 * 星光粒子特效
 */
public final class StarBurstParticles extends QuadParticleSystem {

    protected StarBurstParticles() {
        this(50);
    }
    
    /**
     * Creates a particle emitter with 50 particles; the parameter is not used.
     */
    private  StarBurstParticles(int maxParticles) {
        super(50);
        setDuration(-1f);
        setDirectionAngleVariance(90f, 270f);
        setSpeedVariance(180f, 80f);
        setRadialAccelerationVariance(-160.0F, 0.0F);
        setTangentialAccelerationVariance(15f, 0.0f);
        setLifeVariance(4, 1);
        setStartSizeVariance(30, 10);
        // 50 particles over a life of 4 gives 12.5 particles per second, which refills the pool
        // about once per lifetime.
        setEmissionRate(getMaxParticleCount() / getLife());
        // 星星开始的颜色
        setStartColorVariance(0.5f, 0.5f, 0.5f, 1f, 0.5f, 0.5f, 0.5f, 0.5f);
        // 星星最终的颜色
        setEndColorVariance(0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f);
        // 星形特效的纹理
        setTexture(Texture2D.make("drawable/particle_stars1.png"));
        setBlendAdditive(true);
    }

    public static ParticleSystem create() {
        return new StarBurstParticles();
    }
}
