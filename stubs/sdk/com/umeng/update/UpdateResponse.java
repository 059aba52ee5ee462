/*
 * Stand-in for Umeng's update SDK: the answer of an update check. The stand-in never offers one.
 */
package com.umeng.update;

public class UpdateResponse {
}
