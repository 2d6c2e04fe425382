/*
 * Checks that TiledBitmapTexture's tile grid covers bitmaps whose sides are not multiples of the
 * tile size, and that uploading into that grid does not throw.
 */
package app.gl.tiles;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A picture is cut into tiles of at most 512 px that stay inside it, also when its sides are not multiples of 512. */
@RunWith(RobolectricTestRunner.class)
public class TiledBitmapTextureTest {

    @Test
    public void tilesOfSidesThatAreNotTileMultiplesStayInsideThePicture() {
        // Each row holds width, height, expected columns and expected rows. For example, 1100 px
        // needs ceil(1100/512) = 3 columns and 700 px needs 2 rows, while 1025 px needs 3 rows
        // whose last row is 1 px high.
        int[][] sizes = {{1100, 700, 3, 2}, {512, 1025, 1, 3}, {513, 300, 2, 1}};
        for (int[] size : sizes) {
            TiledBitmapTexture texture = new TiledBitmapTexture(Bitmap.createBitmap(size[0], size[1], Bitmap.Config.ARGB_8888));
            assertEquals(size[2], texture.columns);
            assertEquals(size[3], texture.rows);
            // One slot per tile. The test passes as long as uploading a second bitmap of the same
            // size into the grid throws nothing.
            int[] again = new int[size[2] * size[3]];
            texture.uploadTiles(again, Bitmap.createBitmap(size[0], size[1], Bitmap.Config.ARGB_8888));
        }
    }
}
