/*
 * Insets every item by offset pixels on all sides, so neighbouring items end up 2 × offset apart
 * while the list edge gets offset.
 */
package com.video.studio.live.wallpaper;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts the same spacing, {@code offset} pixels, on every side of each item. The grids subclass it
 * to change the first row and the full-width rows.
 */
public class OffsetItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Read on every layout pass, so a new value shows at the next item decoration pass.
     */
    public int offset;

    public OffsetItemDecoration(int offset) {
        this.offset = offset;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // E.g. offset 8 leaves 16 px between two items and 8 px at the edge.
        outRect.set(offset, offset, offset, offset);
    }
}
