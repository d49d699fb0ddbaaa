/*
 * Extends the resolver contract with a table model and a current row, and returns an object for a
 * reference.
 */
package com.hp.ov.ui.table;

import com.hp.ov.ui.util.IReference;
import com.hp.ov.ui.util.IResolver;

import javax.swing.table.TableModel;

public interface ITableResolver
	extends IResolver
{
	public void setModel(TableModel model);

	public void setRow(int row);

	public int getRow();

	public Object get(IReference reference);
}
