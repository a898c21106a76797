/*
 * Holds one process-wide static flag, isDownload, which starts false.
 */
package ll.formwork.util;

public class ZeLinApp 
{
	public static boolean isDownload= false;
}
