/*
 * Stand-in for a class of the old AMap map SDK (obfuscated as com.amap.mapapi.map.bh), a closed
 * SDK that no registry serves: a pixel or tile position, a = x, b = y.
 */
package com.amap.mapapi.map;

public class bh {

    public int a;
    public int b;
}
