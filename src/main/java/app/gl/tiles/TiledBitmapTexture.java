/*
 * Cuts a bitmap into square tiles of tileSize pixels, uploads each tile as its own GL texture
 * through GlUtil, and draws the tiles as textured quads so that a large image is shown in pieces.
 * The constructor fixes the grid (rows, columns, the height of the short top row) and the texture
 * ids. uploadTiles repeats the same slicing for another bitmap into an id array the caller owns.
 * draw lays out one two-triangle quad per tile using the shared static shader handles. Row 0 is
 * the bottom slice of the bitmap in both slicing and drawing, and texture ids are indexed row *
 * columns + col.
 */
package app.gl.tiles;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.opengl.GLES20;

import androidx.annotation.NonNull;

import app.livewallpaper.store.GlUtil;

import java.nio.Buffer;
import java.nio.FloatBuffer;

public class TiledBitmapTexture {
    public float aspectRatio;
    public int bitmapHeight;
    public int bitmapWidth;
    public int columns;
    public int[] extraTextures1;
    public int[] extraTextures2;
    public int[] extraTextures3;
    public int[] extraTextures4;
    public int[] extraTextures5;
    public int[] extraTextures6;
    public int[] extraTextures7;
    /**
     * Height in pixels of the top row's tiles when bitmapHeight isn't a multiple of tileSize; 0
     * means every row is full height.
     */
    public int heightRemainder;

    public boolean loaded;
    public int tileSize;
    public int rows;
    public FloatBuffer vertexBuffer;
    public FloatBuffer texCoordBuffer;
    public int[] textures;
    /**
     * Six vertices of x, y, z for two triangles; the z entries are never written and stay 0, and
     * draw refills the array for each tile.
     */
    public final float[] vertices;
    /**
     * Texture coordinate pairs for the six vertices in order; each pair is a corner of the tile's
     * own texture, so every quad shows its whole tile.
     */
    public static final float[] TEX_COORDS = new float[]{0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 0.0f};
    /**
     * Shader program and attribute/uniform locations shared by all instances; draw uses them
     * directly, so they must be set before any draw.
     */
    public static int program;
    public static int mvpMatrixHandle;
    public static int positionHandle;
    public static int textureHandle;
    public static int texCoordHandle;
    /**
     * Each instance copies this into tileSize, so changing it affects only textures built
     * afterwards.
     */
    public static int defaultTileSize = 512;

    public TiledBitmapTexture(Bitmap bitmap) {
        super();

        this.vertices = new float[18];
        this.loaded = false;
        this.columns = 1;
        this.rows = 1;
        this.bitmapWidth = 0;
        this.bitmapHeight = 0;
        this.tileSize = defaultTileSize;
        // With no bitmap the instance stays unloaded, with a 1x1 grid and no textures, so draw
        // returns at once.
        if (bitmap == null) {
            return;
        }

        tileSize = defaultTileSize;
        this.loaded = true;
        this.vertexBuffer = GlUtil.allocateFloatBuffer(vertices.length);
        this.texCoordBuffer = GlUtil.createFloatBuffer(TEX_COORDS);
        this.bitmapWidth = bitmap.getWidth();
        this.bitmapHeight = bitmap.getHeight();
        this.aspectRatio = (float) this.bitmapWidth / (float) this.bitmapHeight;
        // Example: a 1000-pixel-high bitmap with 512-pixel tiles gives 488.
        this.heightRemainder = this.bitmapHeight % this.tileSize;

        // Ceiling division, so a partial tile still counts: a 700 x 1000 bitmap gives 2 columns
        // and 2 rows.
        this.columns = (this.bitmapWidth + this.tileSize - 1) / this.tileSize;
        this.rows = (this.bitmapHeight + this.tileSize - 1) / this.tileSize;
        this.textures = new int[this.rows * this.columns];

        // A bitmap that fits in one tile is uploaded whole, with no sub-bitmap copy.
        if (this.columns == 1 && this.rows == 1) {
            this.textures[0] = GlUtil.loadTexture(bitmap);
        } else {
            // Split the bitmap into tileSize squares, one texture each
            Rect tileRect = new Rect();
            for (int row = 0; row < this.rows; row++) {
                int col = 0;
                while (col < this.columns) {
                    int right = this.tileSize * (col + 1);
                    // Rows count up from the bottom: before the shift below, row r's bottom edge
                    // is tileSize * (rows - r).
                    int bottom = this.tileSize * (this.rows - row);
                    tileRect.set(this.tileSize * col, bottom - this.tileSize, right, bottom);
                    // Shifting every tile up by tileSize - heightRemainder lines the bottom row up
                    // with the bitmap's bottom edge; with 1000 pixels and 512 tiles, row 0 becomes
                    // 488..1000 and row 1 becomes -24..488, which is cut to 0..488 next.
                    if (this.heightRemainder > 0) {
                        tileRect.offset(0, -this.tileSize + this.heightRemainder);
                    }
                    // The top row and the last column are cut to the bitmap's edges.
                    tileRect.set(tileRect.left, Math.max(0, tileRect.top), Math.min(this.bitmapWidth, tileRect.right), tileRect.bottom);

                    // createBitmap needs a rectangle inside the source, which the clamping above
                    // ensures.
                    Bitmap tileBitmap = Bitmap.createBitmap(bitmap, tileRect.left, tileRect.top, tileRect.width(), tileRect.height());
                    this.textures[row * this.columns + col] = GlUtil.loadTexture(tileBitmap);
                    // Each tile copy is recycled right after loadTexture, so only one copy exists
                    // at a time.
                    tileBitmap.recycle();
                    col++;
                }
            }
        }

        // The source bitmap is recycled here, so the caller must not use it after construction.
        bitmap.recycle();
    }

    /**
     * Slices a bitmap on the grid fixed by the constructor into textureIds, which needs at least
     * rows * columns slots. The bitmap should match the constructor's size, because bitmapWidth
     * and heightRemainder come from there. It is recycled at the end.
     */
    public final void uploadTiles(int[] textureIds, @NonNull Bitmap bitmap) {
        if ((this.columns == 1) && (this.rows == 1)) {
            textureIds[0] = GlUtil.loadTexture(bitmap);
        } else {
            Rect tileRect = new Rect();

            for (int i = 0; i < this.rows; ++i) {
                for (int col = 0; col < this.columns; ++col) {
                    int right = this.tileSize * (col + 1);
                    int bottom = this.tileSize * (this.rows - i);

                    tileRect.set(this.tileSize * col, bottom - this.tileSize, right, bottom);
                    if (this.heightRemainder > 0) {
                        tileRect.offset(0, -this.tileSize + this.heightRemainder);
                    }
                    // The top row and the last column are cut to the bitmap's edges.
                    tileRect.set(tileRect.left, Math.max(0, tileRect.top), Math.min(this.bitmapWidth, tileRect.right), tileRect.bottom);

                    Bitmap tileBitmap = Bitmap.createBitmap(bitmap, tileRect.left, tileRect.top, tileRect.width(), tileRect.height());
                    textureIds[this.columns * i + col] = GlUtil.loadTexture(tileBitmap);
                    tileBitmap.recycle();
                }
            }
        }

        bitmap.recycle();
    }

    /**
     * Deletes every non-null texture array and checks for GL errors after each one; like all GL
     * calls, it must run on the thread that owns the context.
     */
    public void releaseTextures() {
        if (this.textures != null) {
            GLES20.glDeleteTextures(this.textures.length, this.textures, 0);
            GlUtil.checkGlError();
        }
        if (this.extraTextures1 != null) {
            GLES20.glDeleteTextures(this.extraTextures1.length, this.extraTextures1, 0);
            GlUtil.checkGlError();
        }
        if (this.extraTextures2 != null) {
            GLES20.glDeleteTextures(this.extraTextures2.length, this.extraTextures2, 0);
            GlUtil.checkGlError();
        }
        if (this.extraTextures3 != null) {
            GLES20.glDeleteTextures(this.extraTextures3.length, this.extraTextures3, 0);
            GlUtil.checkGlError();
        }
        if (this.extraTextures4 != null) {
            GLES20.glDeleteTextures(this.extraTextures4.length, this.extraTextures4, 0);
            GlUtil.checkGlError();
        }
        if (this.extraTextures5 != null) {
            GLES20.glDeleteTextures(this.extraTextures5.length, this.extraTextures5, 0);
            GlUtil.checkGlError();
        }
        if (this.extraTextures6 != null) {
            GLES20.glDeleteTextures(this.extraTextures6.length, this.extraTextures6, 0);
            GlUtil.checkGlError();
        }
        if (this.extraTextures7 != null) {
            GLES20.glDeleteTextures(this.extraTextures7.length, this.extraTextures7, 0);
            GlUtil.checkGlError();
        }
    }

    /**
     * Draws with the given ids rather than this.textures, so ids filled by uploadTiles can be
     * shown on the same grid; mvpMatrix is a 4x4 column-major matrix, as glUniformMatrix4fv
     * expects.
     */
    public final void draw(int[] textureIds, float[] mvpMatrix) {
        if (!this.loaded) {
            return;
        }

        GLES20.glUseProgram(program);

        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);
        GlUtil.checkGlError();

        GLES20.glEnableVertexAttribArray(positionHandle);
        // A stride of 0xC is 12 bytes, three floats per vertex; the texture coordinate stride
        // below is 8 bytes, two floats.
        GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 0xC, this.vertexBuffer);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // The sampler reads texture unit 0, where the loop binds each tile's texture.
        GLES20.glUniform1i(textureHandle, 0);

        GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 8, this.texCoordBuffer);
        GLES20.glEnableVertexAttribArray(texCoordHandle);

        for (int row = 0; row < this.rows; row++) {
            for (int col = 0; col < this.columns; col++) {
                // Quad corners of this tile in normalized device coordinates, clamped to 1
                float edgeX = (((((float) col) * 2f * ((float) this.tileSize)) / ((float) this.bitmapWidth) - 1f));

                float clampedX = Math.min(edgeX, 1f);

                this.vertices[0] = -this.aspectRatio * clampedX;
                this.vertices[3] = -this.aspectRatio * clampedX;
                this.vertices[9] = -this.aspectRatio * clampedX;

                // Row r spans from row * 2 * tileSize / bitmapHeight - 1 up to the same value for
                // r + 1, clamped to 1; with 1000 pixels, row 0 covers -1 to 0.024 and row 1 covers
                // 0.024 to 1, matching the 512 and 488 pixel slices.
                float edgeY = Math.min(((((((float) (row + 1)) * 2f * ((float) this.tileSize)) / ((float) this.bitmapHeight)) - 1f)), 1f);
                this.vertices[1] = edgeY;
                this.vertices[10] = edgeY;
                this.vertices[16] = edgeY;

                edgeX = (((((float) (col + 1)) * 2f * ((float) this.tileSize)) / ((float) this.bitmapWidth) - 1f));

                clampedX = Math.min(edgeX, 1f);
                this.vertices[6] = -this.aspectRatio * clampedX;
                this.vertices[12] = -this.aspectRatio * clampedX;
                this.vertices[15] = -this.aspectRatio * clampedX;

                edgeY = Math.min(((((((float) row) * 2f * ((float) this.tileSize)) / ((float) this.bitmapHeight)) - 1f)), 1f);
                this.vertices[4] = edgeY;
                this.vertices[7] = edgeY;
                this.vertices[13] = edgeY;

                // put advances the buffer position by 18 floats; moving it back to 0 lets the next
                // tile's put write from the start again.
                this.vertexBuffer.put(this.vertices);
                ((Buffer) this.vertexBuffer).position(0);

                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[this.columns * row + col]);
                GlUtil.checkGlError();
                // Six vertices make the two triangles of one tile.
                GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, this.vertices.length / 3);
            }

        }

        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(texCoordHandle);
    }
}
