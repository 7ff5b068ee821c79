/*
 * A star particle effect: a quad system of 500 particles that emits without end, with random start
 * size and colour and additive blending.
 */
package unnamed;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.particle.ParticleSystem;
import com.wiyun.engine.particle.QuadParticleSystem;

public final class StarParticleSystem extends QuadParticleSystem {
   private StarParticleSystem(float duration) {
      this(500);
   }

   private StarParticleSystem(int totalParticles) {
      super(500);
      // A duration of -1 keeps the system emitting until it is removed.
      this.setDuration(-1.0F);
      this.setDirectionAngleVariance(0.0F, 0.0F);
      this.setSpeedVariance(0.0F, 0.0F);
      this.setRadialAccelerationVariance(0.0F, 0.0F);
      this.setTangentialAccelerationVariance(0.0F, 0.0F);
      this.setLifeVariance(3.0F, 0.0F);
      this.setStartSizeVariance(20.0F, 0.0F);
      // The rate is max particles divided by life, so particles are replaced about as fast as they
      // expire; e.g. 500 over a life of 3 gives about 167 per second.
      this.setEmissionRate(this.getMaxParticleCount() / this.getLife());
      this.setStartColorVariance(0.5F, 0.5F, 0.5F, 1.0F, 0.5F, 0.5F, 0.5F, 0.5F);
      this.setEndColorVariance(0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F);
      this.setTexture(Texture2D.make("drawable/particle_stars1.png"));
      this.setBlendAdditive(true);
   }

   public static ParticleSystem create(float duration) {
      return new StarParticleSystem(duration);
   }
}
