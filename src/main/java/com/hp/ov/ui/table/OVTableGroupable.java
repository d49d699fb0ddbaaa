package com.hp.ov.ui.table;

import com.hp.ov.ui.util.GroupInfo;
import com.hp.ov.ui.util.IGroupable;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

/**
 * This class represents the order of grouping elements in the table
 */
public class OVTableGroupable extends OVTableOrderable implements IGroupable
	{

	public OVTableGroupable(OVTable table)
		{
		super(table);
		}

	/**
	 * Gets the grouped elements
	 */
	public List getGroupOrder() { return(list); }

	/**
	 * Sets the grouped elements
	 */
	public boolean setGroupOrder(List order)
		{
		// The old list object is kept so the change event can carry both the previous and the new
		// order.
		List prev = list;
		list = new ArrayList();
		for (int i = 0; i < order.size(); i++)
			{
			try
				{
				// Each entry is copied, so later changes to the caller's objects do not alter this
				// order; an entry that refuses cloning is dropped without notice.
				list.add(((GroupInfo)order.get(i)).clone());
				}
			catch (CloneNotSupportedException ex) {}
			}

		firePropertyChange(new PropertyChangeEvent(this, "Groupable.GroupOrder", prev, list));
		return(true);
		}

	/**
	 * Set to the max "level" of order elements that can be grouped.
	 */
	public int getMaxGroup() { return(3); }

	/**
	 * The name of the group dialog
	 */
	public String getGroupDialogName() { return("Table"); }

	/**
	 * Create a new <code>GroupInfo</code> object. This method can be overridden to create
	 * custom group info.
	 */
	public GroupInfo createGroupInfo(int col) { return(new GroupInfo(col)); }

	/**
	 * Gets a text describing the group order, or a default text when there is no grouping.
	 */
	public String getGroupOrderText() { return(getOrderText(getGroupOrder(), "No grouping.")); }

	/**
	 * Gets the position of the given column within the group order.
	 */
	public int getGroupOrderIndex(int ordernum) { return(getOrderIndex(getGroupOrder(), ordernum)); }

	/**
	 * Gets the <code>GroupInfo</code> object that describes the column with index modelIndex.
	 */
	public GroupInfo getInfoByModelIndex(int modelIndex) { return((GroupInfo)super.getByModelIndex(modelIndex)); }

	/**
	 * Creates group info for the column with the given model index and adds it to the group order.
	 */
	public void addByModelIndex(int orderIndex)
		{
		GroupInfo info = createGroupInfo(orderIndex);
		// The same index is used both to create the info and as its model index.
		info.setModelIndex(orderIndex);
		add(info);
		}

	/**
	 * Appends a new column to the end of the order, unless the maximum number of groups is reached
	 */
	public void add(GroupInfo info)
		{
		// Entries beyond getMaxGroup, currently three, are ignored, so a fourth add leaves the
		// order unchanged.
		if (list.size() < getMaxGroup()) list.add(info);
		}

	public boolean apply() { return(true); }
	}
