package com.hp.ov.ui.table;

import com.hp.ov.ui.util.DefaultComparator;
import com.hp.ov.ui.util.GroupInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

/**
 * Groups the rows of the wrapped model by the GroupInfo entries of its sort order, one nested
 * level an entry. Each group is shown as a group row whose column 0 holds its GroupData, followed,
 * when the group is expanded, by its subgroups or its item rows. Groups are ordered by their
 * value, descending when the sort order sorts that column descending. Expanded states are kept
 * by the path of group values, so they survive a regrouping.
 */
public class OVTableGroupModel extends OVTableNonBlockingModel
{
	private static final Comparator comparator = new DefaultComparator();
	private Object synchObject;
	private boolean defaultExpand = true;
	private int[] groupColumns = new int[0];
	private boolean[] descending = new boolean[0];
	/** The top level groups. */
	private List groups = new ArrayList();
	/** The group of each group row, null for an item row; null without grouping. */
	private GroupData[] groupRows = null;
	/** The innermost group of each wrapped row. */
	private GroupData[] groupOfRow = null;
	/** Expanded state (Boolean) of the groups by their path. */
	private Map expandedStates = new HashMap();

	/**
	 * @param model the model to group
	 * @param synchObject the object to synchronize on while regrouping
	 */
	public OVTableGroupModel(TableModel model, Object synchObject)
	{
		super(model);
		this.synchObject = synchObject;
	}

	/**
	 * Sets whether groups are expanded until they are expanded or collapsed themselves.
	 */
	public void setDefaultExpand(boolean expand)
	{
		defaultExpand = expand;
	}

	/**
	 * Forwards the order down the chain, then groups by its GroupInfo entries.
	 */
	public boolean setSortOrder(List orderList)
	{
		super.setSortOrder(orderList);
		List infos = new ArrayList();
		for (int i = 0; i < orderList.size(); i++)
		{
			if (orderList.get(i) instanceof GroupInfo)
				infos.add(orderList.get(i));
		}
		groupColumns = new int[infos.size()];
		descending = new boolean[infos.size()];
		for (int i = 0; i < infos.size(); i++)
		{
			groupColumns[i] = ((GroupInfo)infos.get(i)).getModelIndex();
			descending[i] = !OVTableSortModel.isAscending(orderList, groupColumns[i]);
		}
		group();
		fireTableDataChanged();
		return true;
	}

	/**
	 * Expands or collapses every group.
	 */
	public void setExpandAll(boolean expand)
	{
		for (int i = 0; i < groups.size(); i++)
			((GroupData)groups.get(i)).expand(expand, true);
		showGroups();
	}

	public Object getValueAt(int row, int col)
	{
		if (groupRows != null && row >= 0 && row < groupRows.length && groupRows[row] != null)
			return col == 0 ? groupRows[row] : null;
		return super.getValueAt(row, col);
	}

	/**
	 * Forwards the request down the chain, then expands the groups that hold the object.
	 */
	public void expandToObject(Object id)
	{
		super.expandToObject(id);
		if (groupOfRow == null)
			return;
		Vector ids = new Vector();
		ids.add(id);
		Vector wrapped = getModelAdapter() == null ? ids : getModelAdapter().convertFromIDs(ids);
		for (int i = 0; i < wrapped.size(); i++)
		{
			for (GroupData group = groupOfRow[((Integer)wrapped.get(i)).intValue()]; group.parent != null; group = group.parent)
				group.expand(true, false);
		}
		showGroups();
	}

	public void tableChanged(TableModelEvent event)
	{
		group();
		fireChanged(event);
	}

	private void group()
	{
		synchronized (synchObject)
		{
			if (groupColumns.length == 0)
			{
				groups = new ArrayList();
				groupOfRow = null;
				groupRows = null;
				rows = null;
				return;
			}
			GroupData top = new GroupData(this, null, -1, null);
			int count = model.getRowCount();
			groupOfRow = new GroupData[count];
			for (int row = 0; row < count; row++)
			{
				GroupData group = top;
				for (int level = 0; level < groupColumns.length; level++)
				{
					group = group.getSubGroup(groupColumns[level], model.getValueAt(row, groupColumns[level]));
					group.items++;
				}
				group.rows.add(Integer.valueOf(row));
				groupOfRow[row] = group;
			}
			top.sortSubGroups(0);
			groups = top.subGroups;
			listRows();
		}
	}

	/**
	 * Lists the rows anew after groups were expanded or collapsed, and tells the listeners.
	 */
	private void showGroups()
	{
		listRows();
		fireTableDataChanged();
	}

	private void listRows()
	{
		List shown = new ArrayList();
		addRows(shown, groups);
		rows = new int[shown.size()];
		groupRows = new GroupData[shown.size()];
		for (int i = 0; i < rows.length; i++)
		{
			if (shown.get(i) instanceof GroupData)
			{
				rows[i] = -1;
				groupRows[i] = (GroupData)shown.get(i);
			}
			else
				rows[i] = ((Integer)shown.get(i)).intValue();
		}
	}

	private static void addRows(List shown, List groups)
	{
		for (int i = 0; i < groups.size(); i++)
		{
			GroupData group = (GroupData)groups.get(i);
			shown.add(group);
			if (!group.getExpanded())
				continue;
			if (group.subGroups.isEmpty())
				shown.addAll(group.rows);
			else
				addRows(shown, group.subGroups);
		}
	}

	/**
	 * One group of an OVTableGroupModel, shown in column 0 of its group row.
	 */
	public static class GroupData
	{
		private final OVTableGroupModel owner;
		private final GroupData parent;
		private final int modelIndex;
		/** The group values from the outermost group to this one. */
		private final Object[] objects;
		/** The model index and value of each group from the outermost one, as a map key. */
		private final List path;
		private final Map subGroupMap = new HashMap();
		private final List subGroups = new ArrayList();
		/** The wrapped rows of an innermost group. */
		private final List rows = new ArrayList();
		private int items = 0;

		private GroupData(OVTableGroupModel owner, GroupData parent, int modelIndex, Object key)
		{
			this.owner = owner;
			this.parent = parent;
			this.modelIndex = modelIndex;
			path = new ArrayList();
			if (parent == null)
			{
				objects = new Object[0];
				return;
			}
			objects = new Object[parent.objects.length + 1];
			System.arraycopy(parent.objects, 0, objects, 0, parent.objects.length);
			objects[parent.objects.length] = key;
			path.addAll(parent.path);
			path.add(Integer.valueOf(modelIndex));
			path.add(key);
		}

		/**
		 * Gets the model index of the column this group is made by.
		 */
		public int getModelIndex() { return modelIndex; }

		/**
		 * Gets the values of the groups from the outermost one to this one.
		 */
		public Object[] getObjects() { return objects; }

		/**
		 * Gets the number of item rows in this group and its subgroups.
		 */
		public int getItems() { return items; }

		public List getSubGroups() { return subGroups; }

		public boolean getExpanded()
		{
			Boolean state = (Boolean)owner.expandedStates.get(path);
			return state == null ? owner.defaultExpand : state.booleanValue();
		}

		public void setExpanded(boolean expanded)
		{
			expand(expanded, false);
			owner.showGroups();
		}

		/**
		 * Expands or collapses this group and every group below it.
		 */
		public void setExpandAll(boolean expanded)
		{
			expand(expanded, true);
			owner.showGroups();
		}

		/**
		 * Gets the number of rows shown under the group row.
		 */
		public int getSize()
		{
			if (!getExpanded())
				return 0;
			if (subGroups.isEmpty())
				return rows.size();
			int size = 0;
			for (int i = 0; i < subGroups.size(); i++)
				size += 1 + ((GroupData)subGroups.get(i)).getSize();
			return size;
		}

		private void expand(boolean expanded, boolean all)
		{
			owner.expandedStates.put(path, Boolean.valueOf(expanded));
			for (int i = 0; all && i < subGroups.size(); i++)
				((GroupData)subGroups.get(i)).expand(expanded, true);
		}

		private GroupData getSubGroup(int modelIndex, Object key)
		{
			GroupData group = (GroupData)subGroupMap.get(key);
			if (group == null)
			{
				group = new GroupData(owner, this, modelIndex, key);
				subGroupMap.put(key, group);
				subGroups.add(group);
			}
			return group;
		}

		private void sortSubGroups(final int level)
		{
			if (subGroups.isEmpty())
				return;
			Collections.sort(subGroups, new Comparator()
			{
				public int compare(Object o1, Object o2)
				{
					int result = comparator.compare(((GroupData)o1).objects[level], ((GroupData)o2).objects[level]);
					return owner.descending[level] ? -result : result;
				}
			});
			for (int i = 0; i < subGroups.size(); i++)
				((GroupData)subGroups.get(i)).sortSubGroups(level + 1);
		}
	}
}
