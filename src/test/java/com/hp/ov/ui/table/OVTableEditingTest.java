/*
 * Checks the default data-type factory and the default cell editors against a one-row model with
 * Integer, Double, Date, Boolean, String and Long columns. startEdit opens an editor on a caller
 * column and can type text into it. edit then stops editing and reads the caller's model, so each
 * assertion sees the value as the editor stored it. A bad number opens a modal error dialog, so
 * that test stops editing on a separate thread and closes the dialog from the test thread. Every
 * window is disposed after each test.
 */
package com.hp.ov.ui.table;

import static org.junit.Assert.*;

import com.hp.ov.ui.swing.DefaultOperator;
import com.hp.ov.ui.util.DefaultComparator;
import com.hp.ov.ui.util.IOperator;

import java.awt.Window;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import org.junit.After;
import org.junit.Test;

public class OVTableEditingTest
{
	/**
	 * Swapping the arguments to DefaultComparator inverts its order; the class is registered with
	 * UIManager under its class name.
	 */
	public static class Reversed implements Comparator
	{
		public int compare(Object a, Object b)
		{
			return new DefaultComparator().compare(b, a);
		}
	}

	private final DefaultTableModel model = new DefaultTableModel(new Object[][] {{Integer.valueOf(1),
		Double.valueOf(1), new Date(0), Boolean.FALSE, "s", Long.valueOf(1)}}, new Object[] {"I", "D", "T", "B", "S", "L"});
	private final OVTable table = new OVTable(model);

	@After
	public void disposeDialogs()
	{
		for (Window w : Window.getWindows())
			w.dispose();
	}

	private void startEdit(int column, String text)
	{
		// The table's model index is one more than the caller's column, so caller column 0 is
		// table model index 1; startEdit converts that to the current view index.
		assertTrue(table.editCellAt(0, table.convertColumnIndexToView(column + 1)));
		if (text != null)
			((JTextField)table.getEditorComponent()).setText(text);
	}

	private Object edit(int column, String text)
	{
		startEdit(column, text);
		// stopCellEditing returns true only when the text was accepted, and only then has the
		// value reached the model.
		assertTrue(table.getCellEditor().stopCellEditing());
		return model.getValueAt(0, column);
	}

	@Test
	public void factoryPrefersUIManagerEntriesThenDefaults()
	{
		OVTableDefaultDataTypeFactory factory = new OVTableDefaultDataTypeFactory();
		String type = "OVTableEditingTest.Type";
		// The UIManager keys "<type>.Renderer" and "<type>.Comparator" hold class names, and the
		// factory is expected to build the classes they name.
		UIManager.put(type + ".Renderer", "javax.swing.table.DefaultTableCellRenderer");
		UIManager.put(type + ".Comparator", Reversed.class.getName());
		assertEquals(DefaultTableCellRenderer.class, factory.getDataTypeRenderer(type).getClass());
		IOperator operator = factory.getDataTypeOperator(type);
		assertEquals(DefaultOperator.class, operator.getClass());
		// The operator for the registered type uses the reversed comparator, so 2 LESS 1 holds.
		assertTrue(operator.evaluate(Integer.valueOf(2), IOperator.LESS, Integer.valueOf(1)));
		String other = "OVTableEditingTest.Unregistered";
		// A type with no UIManager entries falls back to the default renderer, editor and
		// comparator, and to the String class.
		assertEquals(OVTableDefaultRenderer.class, factory.getDataTypeRenderer(other).getClass());
		assertEquals(OVTableDefaultCellEditor.class, factory.getDataTypeEditor(other).getClass());
		assertEquals(DefaultComparator.class, factory.getDataTypeComparator(other).getClass());
		assertEquals(String.class, factory.getDataTypeClass(other));
		assertTrue(factory.getDataTypeOperator(other).evaluate(Integer.valueOf(1), IOperator.LESS, Integer.valueOf(2)));
		// the first type's operator keeps its own comparator
		assertTrue(operator.evaluate(Integer.valueOf(2), IOperator.LESS, Integer.valueOf(1)));
		assertEquals(OVTableDefaultGroupHeaderRenderer.class, factory.getDataTypeRenderer("OVTable.GroupHeader").getClass());
	}

	@Test
	public void defaultEditorsParseIntoTheCallersModel()
	{
		// The Integer editor rounds "2.5" up to 3, and the date editor reads "1/2/2020" as
		// month/day/year; Date(120, 0, 2) is 2 January 2020, since the year counts from 1900.
		assertEquals(Integer.valueOf(3), edit(0, "2.5"));
		assertEquals(Double.valueOf(1.5), edit(1, "1.5"));
		assertEquals(new Date(120, 0, 2), edit(2, "1/2/2020"));
		startEdit(3, null);
		((JCheckBox)table.getEditorComponent()).setSelected(true);
		assertTrue(table.getCellEditor().stopCellEditing());
		assertEquals(Boolean.TRUE, model.getValueAt(0, 3));
		// The String editor stores its text trimmed.
		assertEquals("text", edit(4, " text "));
	}

	@Test(timeout = 20000)
	public void badNumberKeepsEditorOpenBlankGivesNullLongRounds() throws Exception
	{
		startEdit(1, "x1");
		// stopCellEditing is expected to show a modal error dialog and not return until it closes,
		// so it runs on a daemon thread that cannot keep the JVM alive.
		FutureTask<Boolean> stop = new FutureTask<Boolean>(() -> table.getCellEditor().stopCellEditing());
		Thread thread = new Thread(stop);
		thread.setDaemon(true);
		thread.start();
		JDialog dialog = null;
		// The test polls up to 200 times at 25 ms, about five seconds, for a showing JDialog.
		for (int i = 0; i < 200 && dialog == null; i++)
		{
			Thread.sleep(25);
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing())
					dialog = (JDialog)w;
		}
		assertNotNull(dialog);
		dialog.dispose();
		// Once the error dialog is gone, stopCellEditing returns false, the editor stays open and
		// the model keeps its old value of 1.
		assertFalse(stop.get(5, TimeUnit.SECONDS));
		assertTrue(table.isEditing());
		assertEquals(Double.valueOf(1), model.getValueAt(0, 1));
		((JTextField)table.getEditorComponent()).setText("  ");
		assertTrue(table.getCellEditor().stopCellEditing());
		assertNull(model.getValueAt(0, 1));
		// The Long editor rounds "2.5" up to 3, like the Integer editor.
		assertEquals(Long.valueOf(3), edit(5, "2.5"));
	}

	@Test
	public void messagesGiveDefaultTextInEnglish()
	{
		Locale locale = Locale.getDefault();
		// The default locale is shared by the whole JVM, so it is switched to English only for
		// this check and then restored in finally.
		Locale.setDefault(Locale.ENGLISH);
		try
		{
			assertEquals("Sort Ascending", MsgHandler.getString(12, "Sort Ascending"));
		}
		finally
		{
			Locale.setDefault(locale);
		}
	}
}
