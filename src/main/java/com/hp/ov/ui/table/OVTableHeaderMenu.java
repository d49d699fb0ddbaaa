package com.hp.ov.ui.table;

/**
 * The menu of an OVTable's header.
 */
public interface OVTableHeaderMenu
{
	/**
	 * Detaches the menu from the table header.
	 */
	public void close();
}
