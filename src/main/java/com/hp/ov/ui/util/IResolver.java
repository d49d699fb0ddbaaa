package com.hp.ov.ui.util;

/**
 * Resolves references to their current values.
 */
public interface IResolver
{
	/**
	 * Gets the value of the given reference.
	 */
	public Object get(IReference iref);
}
