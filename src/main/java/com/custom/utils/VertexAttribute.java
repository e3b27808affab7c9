/*
 * Describes one shader input by usage, component count and alias; handle stays at its default
 * until a fetch method looks the alias up in an OrthoShaderProgram.
 */
package com.custom.utils;

import java.nio.FloatBuffer;

public class VertexAttribute {
    FloatBuffer  buffer;
    int numberOfComponents;
    int stride;
    int usage;
    String alias;
    int handle;

    public VertexAttribute(int pUsage, int pNoOfComponents, String pAlias) {
        numberOfComponents = pNoOfComponents;
        alias = pAlias;
        usage = pUsage;

    }

    /**
     * Stores the uniform location; fetchAttribute writes the same field.
     */
    public void fetchUniform(OrthoShaderProgram shader) {
        handle = shader.fetchUniformLocation(alias);
    }

    public void fetchAttribute(OrthoShaderProgram shader) {
        handle = shader.fetchAttributeLocation(alias);
    }

    public int getUsage() {
        return usage;
    }
}
