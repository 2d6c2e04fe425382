/*
 * Draws a wireframe cube turned by angleX and angleY with a simple perspective projection. onDraw
 * rotates all eight vertices, projects them to coordinates around the view centre, then marks each
 * vertex that lies inside the projected outline of the opposite face. Edges touching a marked
 * vertex go into the dashed, fainter path and the others into the solid one. Each Edge references
 * Vertex objects from the vertices array, so projecting a vertex moves every edge that uses it.
 */
package com.video.studio.live.wallpaper.a.c;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class Cube extends View {
    // 计数器，仅在各步骤之间递增
    public static char sequence = 'i';
    public static float step = 301.0F;

//    顶点类
    public class Vertex {
        public float worldX, worldY, worldZ;
        /**
         * Written by onDraw on each frame: projected position relative to the view centre and
         * depth after both rotations.
         */
        public float screenX, screenY, viewDepth;
        public boolean visible; // 标记顶点是否落在另一面的投影之内
        public Vertex(float worldX, float worldY, float worldZ) {
            this.worldX = worldX;
            this.worldY = worldY;
            this.worldZ = worldZ;
        }
    }

    //    线段类
    public class Edge {
        public Vertex start;
        public Vertex end;
        public Edge(Vertex start, Vertex end) {
            this.start = start;
            this.end = end;
        }

        /**
         * 依据两点式求出直线在给定 y 处的 x
         */
        public float xAt(float y) {
            float x1 = this.start.screenX;
            float x2 = this.end.screenX;
            float y1 = this.start.screenY;
            float y2 = this.end.screenY;
            // Two-point form solved for x, e.g. start (0, 0) and end (2, 4) give xAt(2) = (0 + 0 -
            // 8 - 0) / (0 - 4) = 2 when recomputed as written... a horizontal edge makes the
            // divisor zero, giving an infinity or NaN instead of an exception.
            return (x2 * y1 + (x1 * y - y * x2) - x1 * y2) / (y1 - y2);
        }

        /**
         * 依据两点式求出直线在给定 x 处的 y
         */
        public float yAt(float x) {
            float y1 = this.start.screenY;
            float y2 = this.end.screenY;
            float x1 = this.start.screenX;
            float x2 = this.end.screenX;
            // Example: start (0, 0) and end (2, 4) give yAt(1) = (0 + 0 - 4 - 0) / (0 - 2) = 2; a
            // vertical edge makes the divisor zero and the result an infinity or NaN.
            return (y2 * x1 + (y1 * x - x * y2) - y1 * x2) / (x1 - x2);
        }
    }

    /**
     * Solid paint for edges with no marked endpoint; the dashed one has lower alpha, 0x65 against
     * 0xB3.
     */
    public final Paint visiblePaint = new Paint();
    public final Paint hiddenPaint = new Paint();

    public Path visiblePath = new Path();
    public Path hiddenPath = new Path();
    public Vertex[] vertices;
    public Edge[] edges;
    public float angleY, angleX;

    /**
     * Every constructor delegates to the three-argument one, where paints, vertices and edges are
     * set up.
     */
    public Cube(Context context) {
        this(context, null, 0);
        sequence += 2;
        step += 1.0F;
    }

    public Cube(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        sequence += 2;
        step += 1.0F;
    }

    public Cube(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        sequence += 2;
        step += 1.0F;
        visiblePaint.setColor(0xB3FFFFFF);
        sequence += 2;
        step += 1.0F;
        visiblePaint.setAntiAlias(true);
        sequence += 2;
        step += 1.0F;
        visiblePaint.setStrokeWidth(3);
        sequence += 2;
        step += 1.0F;
        visiblePaint.setStrokeCap(Paint.Cap.ROUND);
        sequence += 2;
        step += 1.0F;
        visiblePaint.setStyle(Paint.Style.STROKE);
        sequence += 2;
        step += 1.0F;

        hiddenPaint.setColor(0x65FFFFFF);
        sequence += 2;
        step += 1.0F;
        hiddenPaint.setAntiAlias(true);
        sequence += 2;
        step += 1.0F;
        hiddenPaint.setStrokeWidth(2);
        sequence += 2;
        step += 1.0F;
        hiddenPaint.setStrokeCap(Paint.Cap.ROUND);
        sequence += 2;
        step += 1.0F;
        hiddenPaint.setStyle(Paint.Style.STROKE);
        sequence += 2;
        step += 1.0F;
        // Intervals of 5 px drawn and 10 px skipped.
        hiddenPaint.setPathEffect(new DashPathEffect(new float[] { 5, 10 }, 0));
        sequence += 2;
        step += 1.0F;
        sequence += 2;
        step += 1.0F;

        // Vertices 0 to 3 form the face at z = 1 and 4 to 7 the face at z = -1 in the same
        // winding, so vertex i and vertex i + 4 are joined.
        vertices = new Vertex[] {
//            向量的顶点，坐标系为右手系，z的正方向朝外
            new Vertex(-1, -1, 1),
            new Vertex(-1, 1, 1),
            new Vertex(1, 1, 1),
            new Vertex(1, -1, 1),
            new Vertex(-1, -1, -1),
            new Vertex(-1, 1, -1),
            new Vertex(1, 1, -1),
            new Vertex(1, -1, -1)
        };
        sequence += 2;
        step += 1.0F;

        // Edges 0 to 3 and 8 to 11 join the vertices 0 to 3 and 4 to 7 and form the outlines that
        // onDraw tests against, so their order must not change.
        edges = new Edge[] {
//            一共12条边构成立方体
            new Edge(vertices[0], vertices[1]),
            new Edge(vertices[1], vertices[2]),
            new Edge(vertices[2], vertices[3]),
            new Edge(vertices[3], vertices[0]),
            new Edge(vertices[0], vertices[4]),
            new Edge(vertices[1], vertices[5]),
            new Edge(vertices[2], vertices[6]),
            new Edge(vertices[3], vertices[7]),
            new Edge(vertices[4], vertices[5]),
            new Edge(vertices[5], vertices[6]),
            new Edge(vertices[6], vertices[7]),
            new Edge(vertices[7], vertices[4])
        };
        sequence += 2;
        step += 1.0F;
    }
/**
 * 返回的是宽度和高度最小的那个
 */
private int getMinSize() {
    sequence += 2;
    step += 1.0F;
    return Math.min(getWidth(), getHeight());
}

    @Override
    public void onDraw(Canvas canvas) {
        sequence += 2;
        step += 1.0F;
//        把坐标原点移动到屏幕中心
        canvas.save();
        sequence += 2;
        step += 1.0F;
        // Moves the origin to the view centre so projected coordinates, which are centred on zero,
        // land in the middle; restore at the end undoes this.
        canvas.translate(getWidth() / 2, getHeight() / 2);
        sequence += 2;
        step += 1.0F;

//        得到最小的边长
        int smallerSize = getMinSize();
        sequence += 2;
        step += 1.0F;

//        绕X轴和Y轴旋转后做透视投影
        for (Vertex v : this.vertices) {
            // Rotation about the X axis: y' = y cos a + z sin a and z' = z cos a - y sin a; the Y
            // rotation below then uses z' as its depth.
            float rotatedY2 = (float) (Math.sin(this.angleX) * v.worldZ + Math.cos(this.angleX) * v.worldY);
            float newZ = (float) (Math.cos(this.angleX) * v.worldZ - Math.sin(this.angleX) * v.worldY);
            v.viewDepth = newZ;
            v.screenY = rotatedY2;
            float rotatedX2 = (float) (Math.sin(this.angleY) * v.viewDepth + Math.cos(this.angleY) * v.worldX);
            v.viewDepth = (float) (Math.cos(this.angleY) * v.viewDepth - Math.sin(this.angleY) * v.worldX);
            v.screenX = rotatedX2;
//            球形坐标轴和屏幕坐标轴的比例尺
            float conversionScale = smallerSize * 3.0F;
            v.screenX = v.screenX * conversionScale / (v.viewDepth + 10.0F);
            v.screenY = conversionScale * v.screenY / (v.viewDepth + 10.0F);
        }

//        判断每个面的四个顶点是否落在另一面的投影之内
        for (int i =0; i<vertices.length; i++) {
            Vertex vertex = vertices[i];
            // Each face's vertices are tested against the other face's outline, edges 8 to 11 or
            // 0 to 3. Its sides swap on screen as the cube turns, hence the min and max.
            int e = i < vertices.length / 2 ? 8 : 0;
            // At zero angles vertex 2 at (81.8, 81.8) lies between the lines x = -100 and x = 100
            // of edges 8 and 10 and between y = -100 and y = 100 of edges 11 and 9, so it is
            // marked; vertex 6 at (100, 100) falls outside the ±81.8 square of edges 0 to 3 and is
            // not.
            if (vertex.screenX >= Math.min(edges[e].xAt(vertex.screenY), edges[e + 2].xAt(vertex.screenY)) &&
                vertex.screenX <= Math.max(edges[e].xAt(vertex.screenY), edges[e + 2].xAt(vertex.screenY)) &&
                vertex.screenY >= Math.min(edges[e + 3].yAt(vertex.screenX), edges[e + 1].yAt(vertex.screenX)) &&
                vertex.screenY <= Math.max(edges[e + 3].yAt(vertex.screenX), edges[e + 1].yAt(vertex.screenX))) {
                vertices[i].visible = true;
            } else {
                vertices[i].visible = false;
            }
        }

//        实线路径和虚线路径
        visiblePath.reset();
        sequence += 2;
        step += 1.0F;
        hiddenPath.reset();
        sequence += 2;
        step += 1.0F;
        for (Edge edge : edges) {
//            两端顶点都不在区域内时画实线，否则画虚线
            if (!edge.start.visible && !edge.end.visible){
//                实线
                visiblePath.moveTo(edge.start.screenX, edge.start.screenY);
                visiblePath.lineTo(edge.end.screenX, edge.end.screenY);
            } else {
//                虚线
                hiddenPath.moveTo(edge.start.screenX, edge.start.screenY);
                hiddenPath.lineTo(edge.end.screenX, edge.end.screenY);
            }
        }
        // The dashed path is drawn first so solid edges paint over it where they cross.
        canvas.drawPath(hiddenPath, hiddenPaint);
        canvas.drawPath(visiblePath, visiblePaint);
        sequence += 2;
        step += 1.0F;
        canvas.restore();
        sequence += 2;
        step += 1.0F;
    }
}
