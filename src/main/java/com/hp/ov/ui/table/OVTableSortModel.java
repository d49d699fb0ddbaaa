package com.hp.ov.ui.table;

import com.hp.ov.ui.util.DefaultComparator;
import com.hp.ov.ui.util.GroupInfo;
import com.hp.ov.ui.util.SortInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

/**
 * Shows the rows of the wrapped model ordered by the GroupInfo entries of its sort order, in the
 * order that the group model shows the groups, then by its SortInfo entries, the first entry
 * first. Equal rows keep the order of the wrapped model.
 */
public class OVTableSortModel extends OVTableNonBlockingModel
{
	private static final Comparator comparator = new DefaultComparator();
	private int[] sortColumns = new int[0];
	private boolean[] ascending = new boolean[0];

	public OVTableSortModel(TableModel model)
	{
		super(model);
	}

	/**
	 * Sorts by the GroupInfo entries of the list, each ascending unless a SortInfo of its column
	 * sorts descending, then by the SortInfo entries, and forwards the list down the chain.
	 */
	public boolean setSortOrder(List orderList)
	{
		super.setSortOrder(orderList);
		List infos = new ArrayList();
		for (int i = 0; i < orderList.size(); i++)
		{
			if (orderList.get(i) instanceof GroupInfo)
			{
				int column = ((GroupInfo)orderList.get(i)).getModelIndex();
				infos.add(new SortInfo(column, isAscending(orderList, column)));
			}
		}
		for (int i = 0; i < orderList.size(); i++)
		{
			if (orderList.get(i) instanceof SortInfo)
				infos.add(orderList.get(i));
		}
		sortColumns = new int[infos.size()];
		ascending = new boolean[infos.size()];
		for (int i = 0; i < infos.size(); i++)
		{
			sortColumns[i] = ((SortInfo)infos.get(i)).getModelIndex();
			ascending[i] = ((SortInfo)infos.get(i)).isAscending();
		}
		sort();
		fireTableDataChanged();
		return true;
	}

	/**
	 * Tells whether the order sorts the model column ascending: true unless a SortInfo of that
	 * column sorts descending. The group model orders its groups by the same rule.
	 */
	static boolean isAscending(List orderList, int modelIndex)
	{
		boolean ascending = true;
		for (int i = 0; i < orderList.size(); i++)
		{
			Object info = orderList.get(i);
			if (info instanceof SortInfo && ((SortInfo)info).getModelIndex() == modelIndex)
				ascending = ((SortInfo)info).isAscending();
		}
		return ascending;
	}

	public void tableChanged(TableModelEvent event)
	{
		sort();
		fireChanged(event);
	}

	private void sort()
	{
		if (sortColumns.length == 0)
		{
			rows = null;
			return;
		}
		Integer[] order = new Integer[model.getRowCount()];
		for (int i = 0; i < order.length; i++)
			order[i] = Integer.valueOf(i);

		// Arrays.sort of objects is stable, so equal rows keep their order.
		Arrays.sort(order, new Comparator()
		{
			public int compare(Object o1, Object o2)
			{
				int r1 = ((Integer)o1).intValue();
				int r2 = ((Integer)o2).intValue();
				for (int i = 0; i < sortColumns.length; i++)
				{
					int result = comparator.compare(model.getValueAt(r1, sortColumns[i]), model.getValueAt(r2, sortColumns[i]));
					if (result != 0)
						return ascending[i] ? result : -result;
				}
				return 0;
			}
		});

		rows = new int[order.length];
		for (int i = 0; i < order.length; i++)
			rows[i] = order[i].intValue();
	}
}
