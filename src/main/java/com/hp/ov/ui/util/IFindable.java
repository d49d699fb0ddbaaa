package com.hp.ov.ui.util;

/**
 * Something that can be searched with conditions, one match at a time.
 */
public interface IFindable
{
	/**
	 * Gets the name of the Find dialog.
	 */
	public String getFindDialogName();

	/**
	 * Tells whether search is supported.
	 */
	public boolean isFindable();

	/**
	 * Gets the position of the current match among the matches.
	 */
	public int getFindIndex();

	/**
	 * Gets the number of matches.
	 */
	public int getFindCount();

	/**
	 * Goes to the next match of the given condition.
	 */
	public void findNext(Object condition);

	/**
	 * Goes to the previous match of the given condition.
	 */
	public void findPrev(Object condition);
}
