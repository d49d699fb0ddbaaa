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

	public void setModel(TableModel model)
	{
		this.model = model;
	}

	public void setRow(int row)
	{
		this.row = row;
	}

	public int getRow()
	{
		return row;
	}

	public Object get(IReference reference)
	{
		return model.getValueAt(row, ((OVTableFilterReference)reference).getModelIndex());
	}
}
