package com.hp.ov.ui.util;

/**
 * Describes one column of a group order by its model index.
 */
public class GroupInfo implements Cloneable
{
	private int modelIndex;

	public GroupInfo(int modelIndex)
	{
		this.modelIndex = modelIndex;
	}

	public int getModelIndex() { return modelIndex; }

	public void setModelIndex(int modelIndex) { this.modelIndex = modelIndex; }

	public Object clone() throws CloneNotSupportedException
	{
		return super.clone();
	}
}
