// Stand-in for com.hotvision.utility.Size (part of the face SDK, not served by any registry):
// a width and a height.
package com.hotvision.utility;

public class Size {

    public int width;
    public int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
