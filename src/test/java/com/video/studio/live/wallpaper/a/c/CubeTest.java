/*
 * Turns the cube half a turn about the Y axis, draws it once, and checks which vertices come out
 * visible.
 */
package com.video.studio.live.wallpaper.a.c;

import static org.junit.Assert.assertEquals;

import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The cube view dashes the edges that the near face hides. */
@RunWith(RobolectricTestRunner.class)
public class CubeTest {

    @Test
    public void halfATurnHidesTheFaceThatWentToTheBack() {
        Cube cube = new Cube(RuntimeEnvironment.getApplication());
        // A 100 by 100 layout gives the view a size before it is drawn.
        cube.layout(0, 0, 100, 100);
        cube.angleY = (float) Math.PI;
        cube.onDraw(new Canvas());
        for (int i = 0; i < cube.vertices.length; i++) {
            // Vertices with an index below 4 must read hidden and the rest visible, and the flags
            // are read only after the draw call.
            assertEquals("vertex " + i, i >= 4, cube.vertices[i].visible);
        }
    }
}
