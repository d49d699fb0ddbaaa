package com.hp.ov.ui.util;

import java.util.Comparator;

/**
 * Compares any two objects: nulls come first, two Comparables of one class compare by
 * compareTo, anything else by the text of toString.
 */
public class DefaultComparator implements Comparator
{
	public DefaultComparator()
	{
	}

	public int compare(Object o1, Object o2)
	{
		if (o1 == null || o2 == null)
			return (o1 == null ? 0 : 1) - (o2 == null ? 0 : 1);

		if (o1 instanceof Comparable && o1.getClass() == o2.getClass())
			return ((Comparable)o1).compareTo(o2);

		return o1.toString().compareTo(o2.toString());
	}
}
