// Stand-in for com.hotvision.utility.Edges (part of the face SDK, not served by any registry):
// which edges of the card were found.
package com.hotvision.utility;

public class Edges {

    public boolean top;
    public boolean bottom;
    public boolean left;
    public boolean right;

    public void setEmpty() {
        top = bottom = left = right = false;
    }
}
