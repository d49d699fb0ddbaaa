package com.hp.ov.ui.table;

import javax.swing.Action;

/**
 * A cell renderer that offers actions in the header menu of its column.
 */
public interface OVTableRendererMenu
{
	/**
	 * Gets the actions to add to the header menu; a null entry stands for a separator.
	 */
	public Action[] getActions();
}
