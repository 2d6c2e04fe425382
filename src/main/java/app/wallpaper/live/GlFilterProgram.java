/*
 * Wraps one GLES 2.0 shader program that draws a textured quad, and must be used on a thread with
 * a current GL context. initProgram compiles and links the two sources, looks up the attribute and
 * uniform locations, and queues the mixturePercent and transformMatrix values. draw makes the
 * program current, runs the queued uniform setters, binds the texture to unit 0 and draws four
 * vertices as a triangle strip. Uniform changes pass through pendingActions under its own lock, so
 * they can be queued from any thread and are applied after glUseProgram, when glUniform affects
 * this program.
 */
package app.wallpaper.live;

import android.opengl.GLES20;
import android.util.Log;

import app.wallpaper.core.GlTextureHelper;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.util.LinkedList;

public class GlFilterProgram extends BaseGlFilter {
    /**
     * A full-screen quad in clip space, as x,y pairs in strip order: bottom-left (-1,-1),
     * bottom-right (1,-1), top-left (-1,1), top-right (1,1).
     */
    public static final float[] QUAD_VERTICES;
    public int positionAttrib;
    public int inputTextureUniform;
    public int texCoordAttrib;
    public boolean initialized;
    /**
     * This is the value queued for the mixturePercent uniform when initProgram runs.
     */
    public float intensity;
    public int mixturePercentUniform;
    public int transformMatrixUniform;
    /**
     * The id is -1 before initProgram and 0 after a failed compile or link.
     */
    public int program = -1;
    /**
     * All zeros until setTransformMatrix is called. The setter keeps the array by reference, so
     * its contents are read when the queued action runs.
     */
    public float[] transformMatrix = new float[16];
    public final String vertexShaderSource;
    public final String fragmentShaderSource;
    /**
     * Queued uniform writes, which draw runs in insertion order after glUseProgram.
     */
    public final LinkedList<Runnable> pendingActions = new LinkedList<>();

    static {
        Log.d("UnusedCode", "m_Hqfxx_exe0=1196.0");
        Log.d("UnusedCode", "m_con_mvkcc1=1200");
        Log.d("UnusedCode", "m__QZESwkqo2=1122");
        Log.d("UnusedCode", "m_Psvdob5013=1027.0");
        Log.d("UnusedCode",
                new StringBuilder().append("m_Hqfxx_execon_mvkcc_QZESwkqoPsvdob70=")
                .append("m_Hqfxx_execon_mvkcc_QZESwkqoPsvdob70").toString());
        QUAD_VERTICES = new float[]{-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f};
    }

    public GlFilterProgram(String vertexSource, String fragmentSource) {
        this.intensity = 1.0f;
        this.vertexShaderSource = vertexSource;
        this.fragmentShaderSource = fragmentSource;
    }

    public void draw(int textureId, FloatBuffer vertexBuffer, FloatBuffer texCoordBuffer) {
        GLES20.glUseProgram(this.program);
        // This must follow glUseProgram, because glUniform calls apply to the program currently in
        // use.
        runPendingActions();
        // glGetError reads and discards one pending GL error flag; the result is not checked here
        // or below.
        GLES20.glGetError();
        // Before initProgram, draw only runs the queued actions and draws nothing.
        if (this.initialized) {
            // A textureId of -1 skips the bind and sampler setup, leaving unit 0 as it was.
            if (textureId != -1) {
                // The sampler is told to read unit 0.
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
                GLES20.glUniform1i(this.inputTextureUniform, 0);
            }
            GLES20.glGetError();
            ((Buffer) vertexBuffer).position(0);
            GLES20.glVertexAttribPointer(this.positionAttrib, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
            GLES20.glEnableVertexAttribArray(this.positionAttrib);
            ((Buffer) texCoordBuffer).position(0);
            GLES20.glVertexAttribPointer(this.texCoordAttrib, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);
            GLES20.glEnableVertexAttribArray(this.texCoordAttrib);
            GLES20.glGetError();
            // A triangle strip, so 4 vertices give the two triangles of the quad.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            // Disabling both arrays and unbinding the texture leaves no array enabled and no
            // texture bound for the next program that draws.
            GLES20.glDisableVertexAttribArray(this.positionAttrib);
            GLES20.glDisableVertexAttribArray(this.texCoordAttrib);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        }
    }

    public final void initProgram() {
        int[] linkStatus = new int[1];
        // A result of 0 means compiling failed.
        int vertexShader = GlTextureHelper.compileShader(this.vertexShaderSource, GLES20.GL_VERTEX_SHADER);
        int programId = 0;
        // If either compile or the link fails, programId stays 0. Each location lookup below then
        // returns -1, and GL ignores glUniform calls made with location -1.
        if (vertexShader != 0) {
            int fragmentShader = GlTextureHelper.compileShader(this.fragmentShaderSource, GLES20.GL_FRAGMENT_SHADER);
            if (fragmentShader != 0) {
                int newProgram = GLES20.glCreateProgram();
                GLES20.glAttachShader(newProgram, vertexShader);
                GLES20.glAttachShader(newProgram, fragmentShader);
                GLES20.glLinkProgram(newProgram);
                // A positive link status means the link succeeded.
                GLES20.glGetProgramiv(newProgram, GLES20.GL_LINK_STATUS, linkStatus, 0);
                if (linkStatus[0] > 0) {
                    // Linked shaders can be deleted now; GL frees them once the program itself is
                    // deleted.
                    GLES20.glDeleteShader(vertexShader);
                    GLES20.glDeleteShader(fragmentShader);
                    programId = newProgram;
                }
            }
        }
        this.program = programId;
        this.positionAttrib = GLES20.glGetAttribLocation(programId, "position");
        this.inputTextureUniform = GLES20.glGetUniformLocation(this.program, "inputImageTexture");
        this.texCoordAttrib = GLES20.glGetAttribLocation(this.program, "inputTextureCoordinate");
        this.mixturePercentUniform = GLES20.glGetUniformLocation(this.program, "mixturePercent");
        this.transformMatrixUniform = GLES20.glGetUniformLocation(this.program, "transformMatrix");
        this.initialized = true;
        // The intensity and matrix are queued rather than set now, because this program may not be
        // in use; the next draw applies them to the new locations.
        float currentIntensity = this.intensity;
        int location = this.mixturePercentUniform;
        UniformFloatSetter uniformFloatSetter = new UniformFloatSetter(this, location, currentIntensity);
        synchronized (this.pendingActions) {
            this.pendingActions.addLast(uniformFloatSetter);
        }
        setTransformMatrix(this.transformMatrix);
    }

    public void runPendingActions() {
        synchronized (this.pendingActions) {
            // Actions are drained under the lock. A setter queued from another thread meanwhile
            // either runs in this pass or waits for the lock.
            while (!this.pendingActions.isEmpty()) {
                this.pendingActions.removeFirst().run();
            }
        }
    }

    public void setTransformMatrix(float[] matrix) {
        // The matrix is stored so that initProgram can send it again to the newly looked-up
        // location.
        this.transformMatrix = matrix;
        int location = this.transformMatrixUniform;
        UniformMatrixSetter uniformMatrixSetter = new UniformMatrixSetter(this, location, matrix);
        synchronized (this.pendingActions) {
            this.pendingActions.addLast(uniformMatrixSetter);
        }
    }
}
