/*
 * Counts lines by splitting on newline; trailing empty lines are dropped.
 */
package core;

public class CString {
	public static int GetNumberOfLines(String _sString) {
		return _sString.split("\n").length;
	}
}
