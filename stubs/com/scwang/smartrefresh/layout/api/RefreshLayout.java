// Stand-in for SmartRefreshLayout 1.0.x's RefreshLayout interface: what a header creator may call on
// the layout it builds a header for (the app sets the theme colours from there).
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    /** Colour resources: [0] the header / footer background, [1] their text. */
    void setPrimaryColorsId(int... primaryColorId);
}
