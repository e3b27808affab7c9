/*
 * Compiles a vertex and a fragment shader, links them into one program, and throws with GL's log
 * on any failure. begin makes the program current and end clears it. The uniform setters write to
 * whichever program is current, so they belong between begin and end. Attribute and uniform
 * locations are looked up by name on each call rather than cached.
 */
package com.custom.utils;

import android.opengl.GLES20;

/**
 * A linked vertex and fragment shader pair; a compile or link failure throws with GL's log.
 */
public class OrthoShaderProgram {
    int program;

    public OrthoShaderProgram(String vertexSource, String fragmentSource) {
        // The vertex shader compiles first; if it fails, the fragment shader is never compiled.
        int vertexShader = compile(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragmentShader = compile(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] == 0) {
            String log = GLES20.glGetProgramInfoLog(program);
            // The log is read before the program is deleted, since deleting discards it.
            GLES20.glDeleteProgram(program);
            throw new IllegalStateException("Shader program did not link: " + log);
        }
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        // A status of 0 means the compile failed.
        if (status[0] == 0) {
            String log = GLES20.glGetShaderInfoLog(shader);
            GLES20.glDeleteShader(shader);
            throw new IllegalStateException("Shader did not compile: " + log);
        }
        return shader;
    }

    public void begin() {
        GLES20.glUseProgram(program);
    }

    public void end() {
        GLES20.glUseProgram(0);
    }

    public void enableBlending() {
        GLES20.glEnable(GLES20.GL_BLEND);
        // Result is source times its alpha plus destination times one minus that alpha; at alpha
        // 0.25 a quarter of the source shows over three quarters of what was there.
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
    }

    public void disableBlending() {
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    public int fetchUniformLocation(String name) {
        return GLES20.glGetUniformLocation(program, name);
    }

    public int fetchAttributeLocation(String name) {
        return GLES20.glGetAttribLocation(program, name);
    }

    /**
     * The location comes from this program, but the upload goes to the current one, so begin must
     * come first; an unknown name gives -1, and GL ignores the upload.
     */
    public void setUniformMatrix(String name, Matrix4 matrix) {
        GLES20.glUniformMatrix4fv(fetchUniformLocation(name), 1, false, matrix.val, 0);
    }

    /**
     * Takes a location already fetched, so no name lookup is made per call.
     */
    public void setUniformf(int location, float value) {
        GLES20.glUniform1f(location, value);
    }
}
