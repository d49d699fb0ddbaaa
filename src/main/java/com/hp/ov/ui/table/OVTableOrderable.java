package com.hp.ov.ui.table;

import com.hp.ov.ui.util.GroupInfo;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;

/**
 * An order of GroupInfo entries over the columns of a table, which tells its listeners when it
 * changes.
 */
public class OVTableOrderable
	{
	/** The entries of the order. */
	protected List list = new ArrayList();
	private OVTable table;
	private PropertyChangeSupport support = new PropertyChangeSupport(this);

	public OVTableOrderable(OVTable table)
		{
		this.table = table;
		}

	public void addPropertyChangeListener(PropertyChangeListener listener)
		{
		support.addPropertyChangeListener(listener);
		}

	public void removePropertyChangeListener(PropertyChangeListener listener)
		{
		support.removePropertyChangeListener(listener);
		}

	protected void firePropertyChange(PropertyChangeEvent event)
		{
		support.firePropertyChange(event);
		}

	/**
	 * Gets the column names of the entries joined by ", ", or <i>text</i> when there are none.
	 */
	public String getOrderText(List order, String text)
		{
		if (order.isEmpty()) return(text);
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < order.size(); i++)
			{
			if (i > 0) buf.append(", ");
			buf.append(table.getModel().getColumnName(((GroupInfo)order.get(i)).getModelIndex()));
			}
		return(buf.toString());
		}

	/**
	 * Gets the position in the order of the entry for the given model index, or -1.
	 */
	public int getOrderIndex(List order, int modelIndex)
		{
		for (int i = 0; i < order.size(); i++)
			{
			if (((GroupInfo)order.get(i)).getModelIndex() == modelIndex) return(i);
			}
		return(-1);
		}

	/**
	 * Gets the entry for the given model index, or null.
	 */
	public Object getByModelIndex(int modelIndex)
		{
		int index = getOrderIndex(list, modelIndex);
		return(index == -1 ? null : list.get(index));
		}
	}
