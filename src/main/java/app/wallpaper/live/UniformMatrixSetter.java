/*
 * Runnable that writes one 4x4 matrix uniform, untransposed, from the stored array at the time it
 * runs rather than when it was made.
 */
package app.wallpaper.live;

import android.opengl.GLES20;

public class UniformMatrixSetter implements Runnable {
    public final int location;
    public final float[] matrix;

    public UniformMatrixSetter(GlFilterProgram glFilterProgram, int location, float[] matrix) {
        this.location = location;
        this.matrix = matrix;
    }

    @Override // java.lang.Runnable
    public void run() {
        GLES20.glUniformMatrix4fv(this.location, 1, false, this.matrix, 0);
    }
}
