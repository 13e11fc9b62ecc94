/*
 * Holds one process-wide static flag, isExit, which starts false.
 */
package com.fentavik;

public class QudaoUse {
	public static boolean isExit = false;
}
