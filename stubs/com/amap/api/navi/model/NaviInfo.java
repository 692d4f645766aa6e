/** Stand-in for AMap's NaviInfo: a navigation update the listener receives; the stand-in sends none. */
package com.amap.api.navi.model;

public class NaviInfo {
}
