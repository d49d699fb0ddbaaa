package com.hp.ov.ui.util;

import java.util.List;

/**
 * An order of GroupInfo elements that something is grouped by.
 */
public interface IGroupable
{
	public List getGroupOrder();

	public boolean setGroupOrder(List order);

	public int getMaxGroup();

	public String getGroupDialogName();

	public GroupInfo createGroupInfo(int col);

	/**
	 * Gets a text describing the group order.
	 */
	public String getGroupOrderText();

	public int getGroupOrderIndex(int ordernum);

	public GroupInfo getInfoByModelIndex(int modelIndex);

	public void addByModelIndex(int orderIndex);

	public void add(GroupInfo info);

	public boolean apply();
}
