package com.hp.ov.ui.table;

import com.hp.ov.ui.util.IReference;
import com.hp.ov.ui.util.IResolver;

import javax.swing.table.TableModel;

/**
 * Exposes a table model and a current row to resolve references against.
 */
public interface ITableResolver
	extends IResolver
{
	public abstract void setModel(TableModel tablemodel);

	public abstract void setRow(int i);

	public abstract int getRow();

	public abstract Object get(IReference iref);
}
