/*
 * Stand-in for SmartRefreshLayout 1.x's SpinnerStyle, which no registry serves: how a header or
 * footer moves while pulled.
 */
package com.scwang.smartrefresh.layout.constant;

/**
 * Only Translate; the library has more styles.
 */
public enum SpinnerStyle {
    Translate
}
