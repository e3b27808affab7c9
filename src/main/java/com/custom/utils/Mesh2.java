package com.custom.utils;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Vertices drawn without indices, each attribute in its own buffer: usage 1 holds the positions,
 * usage 4 the texture coordinates.
 */
public class Mesh2 {
    public static final int POSITION = 1, TEX_COORDS = 4;

    int vertexCount;
    VertexAttribute[] attributes;

    /**
     * The buffers take their size from the values set, so the counts given here bound nothing.
     */
    public Mesh2(int maxVertices, int maxIndices, VertexAttribute[] attributes) {
        this.attributes = attributes;
    }

    /**
     * One quad as a triangle strip: bottom-left, bottom-right, top-left, top-right, y up.
     */
    public float[] getPlaneVertices(float x, float y, float width, float height) {
        return new float[]{x, y, x + width, y, x, y + height, x + width, y + height};
    }

    /**
     * The texture's corners in the same order as getPlaneVertices.
     */
    public float[] getPlaneTexCoords() {
        return new float[]{0, 0, 1, 0, 0, 1, 1, 1};
    }

    public void setVertices(float[] vertices) {
        VertexAttribute attribute = fill(POSITION, vertices);
        vertexCount = vertices.length / attribute.numberOfComponents;
    }

    public void setTexCoords(float[] texCoords) {
        fill(TEX_COORDS, texCoords);
    }

    private VertexAttribute fill(int usage, float[] values) {
        for (VertexAttribute attribute : attributes) {
            if (attribute.getUsage() == usage) {
                attribute.buffer = ByteBuffer.allocateDirect(values.length * 4)
                        .order(ByteOrder.nativeOrder()).asFloatBuffer();
                attribute.buffer.put(values).position(0);
                return attribute;
            }
        }
        throw new IllegalArgumentException("No attribute of usage " + usage);
    }

    public void fetchAttributes(OrthoShaderProgram shader) {
        for (VertexAttribute attribute : attributes) {
            attribute.fetchAttribute(shader);
        }
    }

    /**
     * Draws with the given shader; the attribute locations are fetched from it, since a mesh may
     * be drawn with another program than the one it was built with.
     */
    public void render(OrthoShaderProgram shader, int primitive) {
        fetchAttributes(shader);
        for (VertexAttribute attribute : attributes) {
            GLES20.glEnableVertexAttribArray(attribute.handle);
            GLES20.glVertexAttribPointer(attribute.handle, attribute.numberOfComponents, GLES20.GL_FLOAT,
                    false, attribute.stride, attribute.buffer);
        }
        GLES20.glDrawArrays(primitive, 0, vertexCount);
        for (VertexAttribute attribute : attributes) {
            GLES20.glDisableVertexAttribArray(attribute.handle);
        }
    }
}
