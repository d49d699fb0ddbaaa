package com.hp.ov.ui.table;

import com.hp.ov.ui.util.IResolver;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

/**
 * Pass-through model that, unlike OVTableBlockingModel, forwards sort, filter, rules, resolver
 * and expand requests to the wrapped model when that is an OVTableModelAdapter.
 * <p>
 * A subclass that shows other rows than the wrapped model sets <code>rows</code>, which maps
 * each of its rows to a row of the wrapped model, or to -1 for a row of its own.
 */
public class OVTableNonBlockingModel extends OVTableBlockingModel
{
	/**
	 * Wrapped row of each row of this model; null shows the wrapped rows as they are.
	 */
	protected int[] rows = null;

	public OVTableNonBlockingModel(TableModel model)
	{
		super(model);
	}

	/**
	 * Gets the wrapped row shown at the given row, or -1 when there is none.
	 */
	protected int toWrappedRow(int row)
	{
		if (rows == null)
			return row;
		return row < 0 || row >= rows.length ? -1 : rows[row];
	}

	public int getRowCount()
	{
		return rows == null ? super.getRowCount() : rows.length;
	}

	public Object getValueAt(int row, int col)
	{
		return super.getValueAt(toWrappedRow(row), col);
	}

	public void setValueAt(Object obj, int row, int col)
	{
		super.setValueAt(obj, toWrappedRow(row), col);
	}

	public boolean isCellEditable(int row, int col)
	{
		int wrapped = toWrappedRow(row);
		return wrapped != -1 && super.isCellEditable(wrapped, col);
	}

	public boolean setSortOrder(List orderList)
	{
		return getModelAdapter() != null && getModelAdapter().setSortOrder(orderList);
	}

	public boolean setFilter(Object filter)
	{
		return getModelAdapter() != null && getModelAdapter().setFilter(filter);
	}

	public boolean setRules(Object rules[])
	{
		return getModelAdapter() != null && getModelAdapter().setRules(rules);
	}

	public void setResolver(IResolver resolver)
	{
		if (getModelAdapter() != null)
			getModelAdapter().setResolver(resolver);
	}

	public void expandToObject(Object obj)
	{
		if (getModelAdapter() != null)
			getModelAdapter().expandToObject(obj);
	}

	public Vector convertToIDs(Vector vector)
	{
		if (rows == null)
			return super.convertToIDs(vector);
		Vector wrapped = new Vector();
		for (int i = 0; i < vector.size(); i++)
		{
			int row = toWrappedRow(((Integer)vector.get(i)).intValue());
			if (row != -1)
				wrapped.add(Integer.valueOf(row));
		}
		return super.convertToIDs(wrapped);
	}

	public Vector convertFromIDs(Vector vector)
	{
		Vector wrapped = super.convertFromIDs(vector);
		if (rows == null)
			return wrapped;
		int[] shownAt = new int[model.getRowCount()];
		Arrays.fill(shownAt, -1);
		for (int i = 0; i < rows.length; i++)
		{
			if (rows[i] != -1)
				shownAt[rows[i]] = i;
		}
		Vector result = new Vector();
		for (int i = 0; i < wrapped.size(); i++)
		{
			int row = ((Integer)wrapped.get(i)).intValue();
			if (row >= 0 && row < shownAt.length && shownAt[row] != -1)
				result.add(Integer.valueOf(shownAt[row]));
		}
		return result;
	}

	/**
	 * Tells the listeners of a change of the wrapped model: a change of structure as such, any
	 * other change as a change of all rows, since the rows shown here may have moved.
	 */
	protected void fireChanged(TableModelEvent event)
	{
		if (isTableStructureChanged(event))
			fireTableStructureChanged();
		else
			fireTableDataChanged();
	}
}
