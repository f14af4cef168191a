package com.i2.RSA;

/**
 * The licence object that the deprecated ChartCore.getLicense() hands out. Callers only construct
 * it; it carries no licence data and grants nothing.
 */
public class License {
    public License() {
    }
}
