/*
 * Builds a short fire burst of 150 particles with additive blending, whose start color depends on
 * an integer type. Callers get it only through create, because both constructors are private. The
 * type picks one of five color branches, and every other setting is the same for all types.
 */
package unnamed;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.particle.ParticleSystem;
import com.wiyun.engine.particle.QuadParticleSystem;

/**
 * 火焰粒子特效, 按类型使用不同颜色
 */
public final class FireParticles extends QuadParticleSystem {

    /**
     * Creates a particle emitter with some pre-defined properties.
     */
    private FireParticles(int type) {
        // Every instance made through create therefore has a capacity of 150 particles.
        this(150, type);
    }

    /**
     * Creates a particle emitter with a number of particles given by the maxParticles parameter.
     */
    private FireParticles(int maxParticles, int type) {
        super(maxParticles);
        setDuration(0.8f);
        setParticleGravity(0.0f, 0.0f);
        setDirectionAngleVariance(90f, 0f);
        setSpeedVariance(55f, 5);
        setLifeVariance(0.2f, 0.05f);
        setStartSizeVariance(10f, 2f);
        // Spreads the full capacity over one particle lifetime: 150 particles with a life of 0.2
        // gives 750 particles per second.
        setEmissionRate(getMaxParticleCount() / getLife());
        // Types 0 to 3 differ only in their start color. Any other value falls to the default
        // branch, which also uses different variance figures and an end alpha of 1 instead of
        // 0.84.
        switch(type) {
            case 0:
            // 火焰的开始颜色
            setStartColorVariance(0.89f, 0.56f, 0.36f, 1f, 0.2f, 0.2f, 0.2f, 0.5f);
            setEndColorVariance(0f, 0f, 0f, 0.84f, 0f, 0f, 0f, 0f);
            break;
            case 1:
            // 火焰的开始颜色
            setStartColorVariance(0.89f, 0.56f, 1.0f, 1f, 0.2f, 0.2f, 0.2f, 0.5f);
            setEndColorVariance(0f, 0f, 0f, 0.84f, 0f, 0f, 0f, 0f);
            break;
            case 2:
            // 火焰的开始颜色
            setStartColorVariance(0.354f, 0.56f, 0.0f, 1f, 0.2f, 0.2f, 0.2f, 0.5f);
            setEndColorVariance(0f, 0f, 0f, 0.84f, 0f, 0f, 0f, 0f);
            break;
            case 3:
            // 火焰的开始颜色
            setStartColorVariance(0.0f, 1.0f, 1.0f, 1f, 0.2f, 0.2f, 0.2f, 0.5f);
            setEndColorVariance(0f, 0f, 0f, 0.84f, 0f, 0f, 0f, 0f);
            break;
            default:
            // 火焰的开始颜色
            setStartColorVariance(0.8f, 0.4f, 0.7f, 1.0f, 0.0f, 0.0f, 0.2f, 0.1f);
            setEndColorVariance(0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f);
        }
        // 火焰特效的纹理
        setTexture(Texture2D.make("drawable/particle_fire.png"));
        // Additive blending makes overlapping particles brighten each other rather than cover one
        // another.
        setBlendAdditive(true);
    }

    public static ParticleSystem create(int type) {
        return new FireParticles(type);
    }
}
