/** Stand-in for AMap's PoiItemDetail: a place's detail answer; the stand-in never sends one. */
package com.amap.api.services.poisearch;

public class PoiItemDetail {
}
