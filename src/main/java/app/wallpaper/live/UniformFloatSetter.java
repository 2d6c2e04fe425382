/*
 * Runnable that writes one float uniform when run; GlFilterProgram queues it so it runs after
 * glUseProgram in draw.
 */
package app.wallpaper.live;

import android.opengl.GLES20;

public class UniformFloatSetter implements Runnable {
    public final int location;
    public final float value;

    public UniformFloatSetter(GlFilterProgram glFilterProgram, int location, float value) {
        this.location = location;
        this.value = value;
    }

    @Override // java.lang.Runnable
    public void run() {
        GLES20.glUniform1f(this.location, this.value);
    }
}
