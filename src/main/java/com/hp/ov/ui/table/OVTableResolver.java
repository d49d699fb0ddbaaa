package com.hp.ov.ui.table;

import com.hp.ov.ui.util.IReference;

import javax.swing.table.TableModel;

/**
 * Resolves an OVTableFilterReference to the value of its column in the current row of a model.
 */
public class OVTableResolver implements ITableResolver
{
	private TableModel model;
	private int row = -1;

	public void setModel(TableModel tablemodel)
	{
		model = tablemodel;
	}

	public void setRow(int i)
	{
		row = i;
	}

	public int getRow()
	{
		return row;
	}

	public Object get(IReference iref)
	{
		return model.getValueAt(row, ((OVTableFilterReference)iref).getModelIndex());
	}
}
