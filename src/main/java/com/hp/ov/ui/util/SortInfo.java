package com.hp.ov.ui.util;

/**
 * Describes one column of a sort order: its model index and direction.
 */
public class SortInfo
{
	private int modelIndex;
	private boolean ascending;

	public SortInfo(int modelIndex, boolean ascending)
	{
		this.modelIndex = modelIndex;
		this.ascending = ascending;
	}

	public int getModelIndex() { return modelIndex; }

	public void setModelIndex(int modelIndex) { this.modelIndex = modelIndex; }

	public boolean isAscending() { return ascending; }

	public void setAscending(boolean ascending) { this.ascending = ascending; }
}
