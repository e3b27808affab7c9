// Lays the crop (u_texture2) over the picture (u_texture1), blurred more as blur_value grows
// from 3 to 7.
precision mediump float;
uniform sampler2D u_texture1;
uniform sampler2D u_texture2;
uniform float blur_value;
varying vec2 v_texCoords;

void main() {
    // Bitmaps are uploaded top row first, at t = 0, while the plane puts t = 0 at its bottom.
    // Flipping t here writes the picture upright into the framebuffer, bottom row first, as GL
    // reads it back and as the screen pass draws it.
    vec2 uv = vec2(v_texCoords.x, 1.0 - v_texCoords.y);
    float spread = blur_value * 0.002;
    vec4 sum = vec4(0.0);
    for (int i = -3; i <= 3; i++) {
        for (int j = -3; j <= 3; j++) {
            sum += texture2D(u_texture1, uv + vec2(float(i), float(j)) * spread);
        }
    }
    vec4 crop = texture2D(u_texture2, uv);
    // The crop's colours come premultiplied by its alpha, as Android uploads them.
    gl_FragColor = vec4(crop.rgb + sum.rgb / 49.0 * (1.0 - crop.a), 1.0);
}
