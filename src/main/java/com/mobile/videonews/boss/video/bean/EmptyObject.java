/*
 * Class with no fields or methods, usable where a type is required but no data is carried.
 */
package com.mobile.videonews.boss.video.bean;

public class EmptyObject {
}
