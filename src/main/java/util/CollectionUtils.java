/*
 * Collection helper whose copyNonNull returns a new ArrayList of the non-null elements in
 * iteration order, leaving the source unchanged.
 */
package util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class CollectionUtils {
	private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();
	private static final char[] CHAR_BUFFER = new char[64];

	public static <T> List<T> copyNonNull(Collection<T> paramCollection) {
		// The capacity is set to the source size, the most the copy can need. A null collection
		// throws NullPointerException here.
		List<T> list = new ArrayList<T>(paramCollection.size());
		for (T t : paramCollection) {
			if (t != null) {
				list.add(t);
			}
		}
		return list;
	}
}
