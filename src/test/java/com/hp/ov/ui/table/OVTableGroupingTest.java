/*
 * Checks grouping rows by a column, the popup menu of a group row, and the count pane. groupBy
 * runs the column action named "Group by", and rows() renders every row and joins the texts. Group
 * rows show text like "- x (3)", where "-" marks an expanded group, "+" a collapsed one, and the
 * number is the item count. menu builds a fresh OVTableGroupMenu for the group at a row and clicks
 * its item with the given text. counts reads each count renderer's groupModel field by reflection.
 */
package com.hp.ov.ui.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import org.junit.Test;

public class OVTableGroupingTest
{
	private final DefaultTableModel data = new DefaultTableModel(new Object[][] { { "a", "x", 1 }, { "b", "y", 1 },
			{ "c", "x", 2 }, { "d", "x", 1 }, { "e", "y", 1 } }, new Object[] { "Name", "Kind", "Size" });
	private final OVTable table = new OVTable(data);

	/**
	 * Column numbers are table model indices, one more than the caller's column, so 2 is Kind and
	 * 3 is Size.
	 */
	private void groupBy(int column)
	{
		Action[] actions = table.getColumnActions(column);
		for (int i = 0; i < actions.length; i++)
		{
			if ("Group by".equals(actions[i].getValue(Action.NAME)))
				actions[i].actionPerformed(null);
		}
	}

	/** Column 0 as rendered for group rows, column 1 for item rows. */
	private String rows()
	{
		String s = "";
		for (int r = 0; r < table.getRowCount(); r++)
		{
			// A group row holds a GroupData value in column 0 and is read there; item rows are
			// read from column 1.
			int c = table.getValueAt(r, 0) instanceof OVTableGroupModel.GroupData ? 0 : 1;
			s += "|" + ((JLabel)table.prepareRenderer(table.getCellRenderer(r, c), r, c)).getText();
		}
		return s;
	}

	private OVTableGroupModel.GroupData group(int row)
	{
		return (OVTableGroupModel.GroupData)table.getValueAt(row, 0);
	}

	private void menu(int row, String command)
	{
		OVTableGroupMenu menu = new OVTableGroupMenu(table, group(row), row);
		for (int i = 0; i < menu.getComponentCount(); i++)
		{
			Component c = menu.getComponent(i);
			if (c instanceof JMenuItem && command.equals(((JMenuItem)c).getText()))
			{
				((JMenuItem)c).doClick();
				return;
			}
		}
		throw new AssertionError("no " + command);
	}

	/** The values and counts of each count renderer of the pane, read from its group model. */
	private static String counts(OVTableCountPane pane) throws Exception
	{
		String s = "";
		for (int i = 0; i < pane.getComponentCount(); i++)
		{
			// The helper depends on the renderer's private field being named groupModel.
			Field f = pane.getComponent(i).getClass().getDeclaredField("groupModel");
			f.setAccessible(true);
			TableModel groups = (TableModel)f.get(pane.getComponent(i));
			s += "|";
			for (int r = 0; r < groups.getRowCount(); r++)
			{
				OVTableGroupModel.GroupData g = (OVTableGroupModel.GroupData)groups.getValueAt(r, 0);
				s += g.getObjects()[0] + "" + g.getItems() + " ";
			}
		}
		return s;
	}

	@Test
	public void groupByShowsGroupRowsWithCountsAndGroupMenuChangesRows()
	{
		groupBy(2);
		// Grouping by Kind gives x with a, c and d and y with b and e, which is seven rows in all.
		assertEquals("|- x (3)|a|c|d|- y (2)|b|e", rows());
		menu(0, "Collapse");
		assertEquals("|+ x (3)|- y (2)|b|e", rows());
		menu(0, "Expand");
		assertEquals(7, table.getRowCount());
		// After the expand, rows are x, a, c, d, y, b, e; selecting the y group at row 4 selects
		// its header and two items, ending at row 6.
		menu(4, "Select");
		assertEquals(3, table.getSelectedRowCount());
		assertEquals(6, table.getSelectionModel().getMaxSelectionIndex());
		menu(4, "Collapse All");
		assertEquals("|+ x (3)|+ y (2)", rows());
		menu(1, "Expand All");
		assertEquals(7, table.getRowCount());
		menu(0, "Ungroup");
		assertEquals("|a|b|c|d|e", rows());
	}

	@Test
	public void twoLevelGroupsExpandSubgroupsSizeSelectAndUngroupOneLevel()
	{
		groupBy(2);
		groupBy(3);
		// The second level groups by Size within each Kind, and both levels start expanded.
		assertEquals("|- x (3)|- 1 (2)|a|d|- 2 (1)|c|- y (2)|- 1 (2)|b|e", rows());
		// getSize counts the rows shown under the group: subgroup 1 with a and d, plus subgroup 2
		// with c, makes five; collapsed subgroups leave two.
		assertEquals(5, group(0).getSize());
		menu(0, "Collapse All");
		menu(0, "Expand");
		assertEquals("|- x (3)|+ 1 (2)|+ 2 (1)|+ y (2)", rows());
		assertEquals(2, group(0).getSize());
		menu(0, "Expand Subgroups");
		assertEquals(7, table.getRowCount());
		assertEquals(5, group(0).getSize());
		menu(0, "Select");
		// Select on the fully expanded x group selects its header and the five rows under it.
		assertEquals(6, table.getSelectedRowCount());
		// Ungroup on a subgroup removes only the Size level, and y stays collapsed.
		menu(1, "Ungroup");
		assertEquals("|- x (3)|a|c|d|+ y (2)", rows());
	}

	@Test
	public void groupMenuAndRegroupingKeepSelectionStatesAndSortDirection()
	{
		groupBy(2);
		// no Expand Subgroups without subgroups
		assertEquals(6, new OVTableGroupMenu(table, group(0), 0).getComponentCount());
		// Row 5 is b; collapsing x removes three rows above it, so the selection moves to row 2
		// where b now is.
		table.setRowSelectionInterval(5, 5);
		menu(0, "Collapse");
		assertEquals(2, table.getSelectedRow());
		// New rows join an existing group, whose collapsed state and count follow, or start a new
		// group such as z.
		data.addRow(new Object[] { "f", "x", 3 });
		data.addRow(new Object[] { "g", "z", 3 });
		assertEquals("|+ x (4)|- y (2)|b|e|- z (1)|g", rows());
		// Sorting Kind twice gives descending order, z, y, x, and each group keeps its collapsed
		// state.
		table.modifySortOrder(2, true);
		table.modifySortOrder(2, true);
		assertEquals("|- z (1)|g|- y (2)|b|e|+ x (4)", rows());
	}

	@Test
	public void countPaneShowsCountsPerValueAndFollowsCountOrderAndData() throws Exception
	{
		OVTableCountPane pane = new OVTableCountPane(table);
		new JPanel().add(pane);
		OVTableProperties p = table.getPropModifyer();
		// Counting is expected to be enabled once a count pane exists for the table.
		assertTrue(p.getCountingEnabled());
		List order = new ArrayList();
		order.add(p.createCountInfo(1));
		p.setCountOrder(order);
		// Counting by Kind gives x with 3 rows and y with 2, and an added row updates the counts
		// at once.
		assertEquals("|x3 y2 ", counts(pane));
		data.addRow(new Object[] { "f", "z", 3 });
		assertEquals("|x3 y2 z1 ", counts(pane));
		order = new ArrayList(order);
		order.add(p.createCountInfo(2));
		p.setCountOrder(order);
		// A second count entry adds a renderer for Size: value 1 has 4 rows, 2 has 1 and 3 has 1.
		assertEquals("|x3 y2 z1 |14 21 31 ", counts(pane));
		// A null count order removes every renderer, and closing the pane turns counting off.
		p.setCountOrder(null);
		assertEquals(0, pane.getComponentCount());
		pane.close();
		assertTrue(!p.getCountingEnabled());
	}
}
