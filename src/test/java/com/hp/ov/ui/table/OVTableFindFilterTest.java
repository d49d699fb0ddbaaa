/*
 * Checks finding and filtering on a five-row Name/Kind table, the control model's handling of
 * indices for the layer below it, and the default operator. cond builds a Condition on the filter
 * reference of the column at a given view index, so its model index follows the current column
 * order. assertSelected compares the selected object IDs, which the tests expect to be the
 * caller's row numbers. Recorder extends the blocking model and records what reaches it through a
 * control model.
 */
package com.hp.ov.ui.table;

import static org.junit.Assert.*;

import com.hp.ov.ui.swing.DefaultOperator;
import com.hp.ov.ui.util.Condition;
import com.hp.ov.ui.util.Filter;
import com.hp.ov.ui.util.GroupInfo;
import com.hp.ov.ui.util.IOperator;
import com.hp.ov.ui.util.IRule;
import com.hp.ov.ui.util.SortInfo;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import org.junit.Test;

public class OVTableFindFilterTest
{
	private DefaultTableModel model = new DefaultTableModel(new Object[][] {
		{"apple", "fruit"}, {"carrot", "veg"}, {"apricot", "fruit"}, {"beet", "veg"}, {"avocado", "fruit"}},
		new Object[] {"Name", "Kind"});
	private OVTable table = new OVTable(model);

	private Condition cond(int viewIndex, int op, Object operand)
	{
		return new Condition(new OVTableFilterReference((OVTableColumn)table.getColumnModel().getColumn(viewIndex)), op, operand);
	}

	private void assertSelected(Integer... ids)
	{
		assertEquals(Arrays.asList(ids), table.getSelectedObjectIDs());
	}

	@Test
	public void findStepsWrapsAndRestartsInShownOrder()
	{
		// Sorted by Name, the row order is apple 0, apricot 2, avocado 4, beet 3, carrot 1; the
		// names containing "a" are 0, 2, 4 and 1, and the fifth step wraps around to 0.
		table.modifySortOrder(1, true);
		OVTableFindable find = new OVTableFindable(table);
		Condition a = cond(1, IOperator.CONTAINS, "a");
		int[] expected = {0, 2, 4, 1, 0};
		for (int i = 0; i < expected.length; i++)
		{
			// A fresh Condition is built on every call, yet the search still moves on, so it
			// continues from the current selection rather than from the condition object.
			find.findNext(cond(1, IOperator.CONTAINS, "a"));
			assertSelected(expected[i]);
		}
		find.findPrev(a);
		assertSelected(1);
		// From 0, going backwards wraps to carrot (1), and the next step back gives avocado (4).
		find.findPrev(a);
		assertSelected(4);
		assertEquals(4, find.getFindCount());
		// The search for Kind equal to "veg" starts after avocado and finds beet (3).
		find.findNext(cond(2, IOperator.EQUAL, "veg"));
		assertSelected(3);
		// When no row matches, the selection is cleared.
		find.findPrev(cond(1, IOperator.EQUAL, "kiwi"));
		assertSelected();
		find.findNext(cond(1, IOperator.EQUAL, "kiwi"));
		assertSelected();
		// null restarts from the first or the last row, and the table still sorts
		find.findNext(null);
		assertSelected(0);
		find.findPrev(null);
		assertSelected(1);
		// Sorting the same column again is expected to reverse the order, so carrot (1) comes
		// first.
		table.modifySortOrder(1, true);
		find.findNext(null);
		assertSelected(1);
	}

	@Test
	public void findExpandsCollapsedGroupOfMatch()
	{
		// The second action of view column 2 groups by Kind, and the search then visits the fruit
		// group before the veg group.
		table.getColumnActions(2)[1].actionPerformed(null);
		OVTableFindable find = new OVTableFindable(table);
		int[] expected = {0, 2, 4, 1};
		for (int i = 0; i < expected.length; i++)
		{
			find.findNext(cond(1, IOperator.CONTAINS, "a"));
			assertSelected(expected[i]);
		}
		OVTableGroupModel groups = (OVTableGroupModel)table.getModel();
		// With every group collapsed only the two group rows remain; finding beet must expand its
		// group, giving two group rows plus carrot and beet.
		groups.setExpandAll(false);
		assertEquals(2, table.getRowCount());
		new OVTableFindable(table).findNext(cond(1, IOperator.EQUAL, "beet"));
		assertSelected(3);
		assertEquals(4, table.getRowCount());
		assertEquals("beet", table.getValueAt(table.getSelectedRow(), 1));
	}

	@Test
	public void filterKeepsRowsPassingAllConditions()
	{
		Filter f = new Filter();
		// A row must pass both conditions: Kind equal to "fruit" and a name containing "ap", which
		// leaves apple and apricot.
		f.addCondition(cond(2, IOperator.EQUAL, "fruit"));
		f.addCondition(cond(1, IOperator.CONTAINS, "ap"));
		table.setFilter(f);
		assertEquals(2, table.getRowCount());
		// callers in other packages build the references of their conditions
		assertTrue(Modifier.isPublic(OVTableFilterReference.class.getModifiers()));
		assertEquals("apricot", table.getValueAt(1, 1));
		// Rows added to the caller's model go through the filter at once, so grape appears and
		// parsnip does not.
		model.addRow(new Object[] {"grape", "fruit"});
		model.addRow(new Object[] {"parsnip", "veg"});
		assertEquals(3, table.getRowCount());
		assertEquals("grape", table.getValueAt(2, 1));
		// A null filter sent through the column model brings back all seven rows.
		table.getOVColumnModel().fireSetFilter(null);
		assertEquals(7, table.getRowCount());
	}

	private static class Recorder extends OVTableBlockingModel
	{
		List got = new ArrayList();

		Recorder(TableModel m)
		{
			super(m);
		}

		/**
		 * Records the model index of each reference the filter hands down.
		 */
		public boolean setFilter(Object filter)
		{
			for (Iterator it = ((Filter)filter).getReferences().iterator(); it.hasNext();)
				got.add(((OVTableFilterReference)it.next()).getModelIndex());
			return true;
		}

		/**
		 * Records the indices of the first two entries, a group followed by a sort.
		 */
		public boolean setSortOrder(List order)
		{
			got.add(((GroupInfo)order.get(0)).getModelIndex());
			got.add(((SortInfo)order.get(1)).getModelIndex());
			return true;
		}

		public boolean setRules(Object[] rules)
		{
			got.add("rules");
			return true;
		}
	}

	@Test
	public void controlModelLowersIndicesForAdapterAndRestoresThem()
	{
		Recorder rec = new Recorder(new DefaultTableModel(2, 3));
		// The control model is expected to lower every index by one before calling the layer
		// below: reference 2 becomes 1, group 2 becomes 1 and sort 3 becomes 2.
		OVTableControlModel control = new OVTableControlModel(rec, this);
		OVTableFilterReference ref = new OVTableFilterReference(new OVTableColumn(new TableColumn(2)));
		Filter f = new Filter();
		f.addCondition(new Condition(ref, IOperator.EQUAL, "x"));
		f.addCondition(new Condition(ref, IOperator.NOT_EQUAL, "y"));
		assertTrue(control.setFilter(f));
		GroupInfo g = new GroupInfo(2);
		SortInfo s = new SortInfo(3, true);
		assertTrue(control.setSortOrder(Arrays.asList(g, s)));
		assertEquals(Arrays.asList(1, 1, 2), rec.got);
		// After the calls return, the caller's reference, group and sort entries have their
		// original indices back.
		assertEquals(2, ref.getModelIndex());
		assertEquals(2, g.getModelIndex());
		assertEquals(3, s.getModelIndex());
		// A rule of an unknown IRule type is refused with false and never reaches the layer below;
		// an empty array is passed on.
		assertFalse(control.setRules(new IRule[] {new IRule() {}}));
		assertEquals(3, rec.got.size());
		assertTrue(control.setRules(new IRule[0]));
		assertEquals("rules", rec.got.get(3));
	}

	@Test
	public void operatorComparesNullsFirstAndMixedClassesByText()
	{
		DefaultOperator op = new DefaultOperator();
		assertTrue(op.evaluate("a", IOperator.EQUAL, "a"));
		assertTrue(op.evaluate("a", IOperator.NOT_EQUAL, "b"));
		assertTrue(op.evaluate(2, IOperator.LESS, 10));
		// Values of different classes compare by their text, so "10" sorts before "9" and 10 is
		// LESS than "9".
		assertTrue(op.evaluate(10, IOperator.LESS, "9"));
		assertFalse(op.evaluate(10, IOperator.GREATER, "9"));
		// null orders before any value and equals only null.
		assertTrue(op.evaluate(null, IOperator.LESS, "a"));
		assertTrue(op.evaluate("a", IOperator.GREATER, null));
		assertTrue(op.evaluate(null, IOperator.EQUAL, null));
		// CONTAINS also works on text, so 12345 contains 34; a null value contains nothing.
		assertTrue(op.evaluate(12345, IOperator.CONTAINS, 34));
		assertFalse(op.evaluate(null, IOperator.CONTAINS, "a"));
		assertFalse(op.evaluate("abc", IOperator.CONTAINS, "x"));
	}
}
