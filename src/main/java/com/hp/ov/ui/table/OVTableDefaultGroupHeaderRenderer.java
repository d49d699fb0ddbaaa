package com.hp.ov.ui.table;

import javax.swing.JComponent;
import javax.swing.JTable;

/**
 * Renders column 0 of an OVTable: a group row shows whether it is expanded, its value and the
 * number of its items; the control data of an item row shows nothing.
 */
public class OVTableDefaultGroupHeaderRenderer extends OVTableDefaultRenderer
{
	public OVTableDefaultGroupHeaderRenderer()
	{
		super();
	}

	public void setupLabel(JComponent component, JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column)
	{
		if (value instanceof OVTableGroupModel.GroupData)
		{
			OVTableGroupModel.GroupData group = (OVTableGroupModel.GroupData)value;
			Object[] objects = group.getObjects();
			Object key = objects[objects.length - 1];
			value = (group.getExpanded() ? "- " : "+ ") + (key == null ? "(Unset)" : key.toString()) + " (" + group.getItems() + ")";
		}
		else
			value = "";
		super.setupLabel(component, table, value, isSelected, hasFocus, row, column);
	}
}
