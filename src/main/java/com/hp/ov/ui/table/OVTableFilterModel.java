package com.hp.ov.ui.table;

import com.hp.ov.ui.util.Filter;
import com.hp.ov.ui.util.IResolver;

import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

/**
 * Shows the rows of the wrapped model that pass its Filter. Each row is evaluated through the
 * ITableResolver, set to the wrapped model and that row. Without a filter, or with an empty one,
 * every row is shown.
 */
public class OVTableFilterModel extends OVTableNonBlockingModel
{
	private Filter filter = null;
	private ITableResolver resolver = null;

	public OVTableFilterModel(TableModel model)
	{
		super(model);
	}

	public void setResolver(IResolver resolver)
	{
		this.resolver = (ITableResolver)resolver;
		super.setResolver(resolver);
	}

	/**
	 * Applies the filter, a Filter or null, here and forwards it down the chain.
	 */
	public boolean setFilter(Object filter)
	{
		super.setFilter(filter);
		this.filter = filter instanceof Filter ? (Filter)filter : null;
		applyFilter();
		fireTableDataChanged();
		return true;
	}

	public void tableChanged(TableModelEvent event)
	{
		applyFilter();
		fireChanged(event);
	}

	private void applyFilter()
	{
		if (filter == null || filter.isEmpty())
		{
			rows = null;
			return;
		}
		int count = model.getRowCount();
		int[] passed = new int[count];
		int n = 0;
		resolver.setModel(model);
		for (int row = 0; row < count; row++)
		{
			resolver.setRow(row);
			if (filter.evaluate(resolver))
				passed[n++] = row;
		}
		rows = new int[n];
		System.arraycopy(passed, 0, rows, 0, n);
	}
}
