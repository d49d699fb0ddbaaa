/*
 * Builds the popup menu for one group row of an OVTable and carries out the chosen item. The
 * constructor picks the items from the group's state: Collapse or Expand by its expanded flag, and
 * Expand Subgroups only when it has subgroups. It registers itself as the listener of every item,
 * so actionPerformed receives each click and acts on the group, the table or the table's group
 * model.
 */
package com.hp.ov.ui.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
* Popup menu with the actions available on a group row of an OVTable.
*/

public class OVTableGroupMenu extends JPopupMenu
				implements ActionListener
{
	private OVTableGroupModel.GroupData group;
	private OVTable table;
	/**
	 * View row of the group header, used as the start of the Select range.
	 */
	int row;

	public OVTableGroupMenu(OVTable table, OVTableGroupModel.GroupData group, int row)
	{
		super();
		this.group = group;
		this.table = table;
		this.row = row;

		//Offer to collapse an expanded group, or to expand a collapsed one
		if (group.getExpanded())
		{
			JMenuItem collapseItem = new JMenuItem("Collapse");
			collapseItem.addActionListener(this);
			add(collapseItem);
		}
		else
		{
			JMenuItem expandItem = new JMenuItem("Expand");
			expandItem.addActionListener(this);
			add(expandItem);
		}

		if (group.getSubGroups().size() > 0)
		{
			JMenuItem expandSubgroupsItem = new JMenuItem("Expand Subgroups");
			expandSubgroupsItem.addActionListener(this);
			add(expandSubgroupsItem);
		}

		JMenuItem ungroupItem = new JMenuItem("Ungroup");
		ungroupItem.addActionListener(this);
		add(ungroupItem);

		JMenuItem selectItem = new JMenuItem("Select");
		selectItem.addActionListener(this);
		add(selectItem);

		addSeparator();
		
		JMenuItem expandAllItem = new JMenuItem("Expand All");
		expandAllItem.addActionListener(this);
		add(expandAllItem);

		JMenuItem collapseAllItem = new JMenuItem("Collapse All");
		collapseAllItem.addActionListener(this);
		add(collapseAllItem);
	}

	public void actionPerformed(ActionEvent e) 
	{
		// Items carry no explicit action command, so each command is the item's label text;
		// renaming a label here without changing the matching branch makes that item do nothing.
		if (e.getActionCommand().equals("Collapse"))
		{
			// Expanding or collapsing shifts row positions, so the selection is saved as object
			// IDs first and restored after the change.
			Vector ids = table.getSelectedObjectIDs();
			group.setExpanded(false);
			table.selectObjects(ids);
			table.revalidate();

			
		}
		else if (e.getActionCommand().equals("Expand"))
		{
			Vector ids = table.getSelectedObjectIDs();
			group.setExpanded(true);
			table.selectObjects(ids);
			table.revalidate();
		}
		else if (e.getActionCommand().equals("Ungroup"))
		{
			int modelIndex = group.getModelIndex();
			table.ungroup(modelIndex);
		}
		else if (e.getActionCommand().equals("Select"))
		{
			// Both ends are inclusive, so row 4 with a group size of 3 selects rows 4 through 7.
			table.getSelectionModel().addSelectionInterval( row, (row + group.getSize()) );
		}
		else if (e.getActionCommand().equals("Expand Subgroups"))
		{
			group.setExpandAll(true);
		}
		else if (e.getActionCommand().equals("Expand All"))
		{
			OVTableGroupModel groupModel = (OVTableGroupModel)table.getModel(OVTableGroupModel.class);

			// The table may have no group model, and then the item does nothing.
			if (groupModel != null)
			{
				groupModel.setExpandAll(true);
			}
		}
		else if (e.getActionCommand().equals("Collapse All"))
		{
			OVTableGroupModel groupModel = (OVTableGroupModel)table.getModel(OVTableGroupModel.class);

			if (groupModel != null)
			{
				groupModel.setExpandAll(false);
			}
		}
	}
}
