// Stand-in for SmartRefreshLayout 1.0.x's SpinnerStyle: how a header / footer moves while pulled.
// Translate: it slides in together with the content (the way SmartRefreshLayout here moves them).
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    /**
     * The library's enum has more styles, such as Scale and FixedBehind.
     */
    Translate
}
