/*
 * Stand-in for the Tencent (QQ) open SDK entry class: the app only declares a field of this type,
 * so it is empty.
 */
package com.tencent.tauth;

public class Tencent {
}
