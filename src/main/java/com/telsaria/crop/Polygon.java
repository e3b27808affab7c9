package com.telsaria.crop;

/**
 * A polygon as its corners' coordinates, x and y in turn.
 */
public class Polygon {

    float[] vertices;

    public Polygon(float[] vertices) {
        this.vertices = vertices;
    }

    public float[] getVertices() {
        return vertices;
    }
}
