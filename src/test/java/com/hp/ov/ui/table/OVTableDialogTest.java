/*
 * Drives the table's property dialog and summary dialog against a table whose caller model has
 * columns C, A and B. Every test body runs through onEdt on the Swing event thread, and onEdt
 * rethrows the body's own failure. Components are found by walking the container tree with find,
 * matching label text or action commands, and buttons are pressed with click. A chooser is taken
 * from the showing windows owned by the dialog after its button is pressed. After each test, any
 * AbstractDialog that is still displayable is disposed, so later tests start with no open dialogs.
 */
package com.hp.ov.ui.table;

import static org.junit.Assert.*;

import com.hp.ov.ui.swing.dialog.AbstractDialog;
import com.hp.ov.ui.swing.dialog.SummaryDialog;
import com.hp.ov.ui.util.GroupInfo;
import com.hp.ov.ui.util.IColorChooser;
import com.hp.ov.ui.util.IFontChooser;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;

import org.junit.After;
import org.junit.Test;

public class OVTableDialogTest
{
	/**
	 * The two-row model gives the table three data columns; the tests expect them at model indices
	 * 1 to 3, so picking "B" for counting yields a count entry with index 3.
	 */
	private OVTable table = new OVTable(new DefaultTableModel(new Object[] {"C", "A", "B"}, 2));
	private OVTableProperties props = table.getPropModifyer();

	/**
	 * invokeAndWait blocks until the body has run and wraps whatever it throws in
	 * InvocationTargetException.
	 */
	private static void onEdt(Runnable body) throws Throwable
	{
		try
		{
			SwingUtilities.invokeAndWait(body);
		}
		catch (InvocationTargetException e)
		{
			// Unwrapping hands JUnit the original AssertionError or exception, so the reported
			// failure is the real one and not the wrapper.
			throw e.getCause();
		}
	}

	/**
	 * Only AbstractDialog windows that are still displayable are disposed, and the work runs on
	 * the event thread like the tests themselves.
	 */
	@After
	public void disposeWindows() throws Throwable
	{
		onEdt(() ->
		{
			for (Window w : Window.getWindows())
			{
				if (w instanceof AbstractDialog && w.isDisplayable())
					w.dispose();
			}
		});
	}

	/** Finds a label by text, or a button or combo box by action command. */
	private static Component find(Container c, String key)
	{
		// The search is depth-first in component order and returns the first match, so a label and
		// a button that share a key resolve to whichever comes first.
		for (Component k : c.getComponents())
		{
			if (k instanceof JLabel && key.equals(((JLabel)k).getText())
				|| k instanceof AbstractButton && key.equals(((AbstractButton)k).getActionCommand())
				|| k instanceof JComboBox && key.equals(((JComboBox)k).getActionCommand()))
				return k;
			// The child's own check comes before the recursion, and every Swing component is a
			// Container, so labels and buttons are searched into as well.
			Component r = k instanceof Container ? find((Container)k, key) : null;
			if (r != null)
				return r;
		}
		return null;
	}

	/**
	 * doClick(0) presses the button at once on the calling thread, with no visible pressed delay.
	 */
	private static void click(Container c, String command)
	{
		((AbstractButton)find(c, command)).doClick(0);
	}

	/** Opens a chooser with the dialog's button and returns the showing chooser. */
	private static Window chooser(Window dialog, String command)
	{
		click(dialog, command);
		// The chooser must already be showing once the click returns, and the first showing window
		// the dialog owns is taken as the chooser.
		for (Window w : dialog.getOwnedWindows())
		{
			if (w.isShowing())
				return w;
		}
		// fail throws, so the return below only satisfies the compiler.
		fail("no chooser for " + command);
		return null;
	}

	@Test
	public void okApplyCancelAndDefaultsReachTheTable() throws Throwable
	{
		onEdt(() ->
		{
			// Counting is switched on before the dialog is built, because without it the dialog
			// has no Attribute: label, as the third test checks.
			props.setCountingEnabled(true);
			OVTableOtherDialog dlg = new OVTableOtherDialog(table, props);
			dlg.setVisible(true);
			Font rowFont = new Font("Monospaced", Font.BOLD, 17);
			Font headerFont = new Font("Serif", Font.ITALIC, 15);
			Window w = chooser(dlg, "showRowFontDialog");
			((IFontChooser)w).setEditFont(rowFont);
			// Pressing OK in the chooser hands the font back to the dialog and hides the chooser;
			// the table stays unchanged until Apply.
			click(w, "OK");
			assertFalse(w.isShowing());
			w = chooser(dlg, "showHeaderFontDialog");
			((IFontChooser)w).setEditFont(headerFont);
			click(w, "OK");
			w = chooser(dlg, "showRowBackgroundDialog");
			((IColorChooser)w).setEditColor(Color.PINK);
			((AbstractDialog)w).actionPerformed(new ActionEvent(w, 0, "OK"));
			// The counting combo is reached through the label's labelFor, and item 2 is "B", one
			// past the first item.
			JComboBox count = (JComboBox)((JLabel)find(dlg, "Attribute:")).getLabelFor();
			assertEquals("B", count.getItemAt(2).toString());
			count.setSelectedIndex(2);
			// later edits keep the counting attribute picked
			click(dlg, "Horizontal Lines");
			((JComboBox)find(dlg, "Auto Size:")).setSelectedIndex(0);
			// Apply pushes every pending edit to the table and leaves the dialog open; row 0,
			// column 1 takes the chosen background.
			click(dlg, "Apply");
			assertTrue(dlg.isShowing());
			assertEquals(rowFont, table.getFont());
			assertEquals(headerFont, table.getTableHeader().getFont());
			assertEquals(Color.PINK, table.getBackground(0, 1));
			assertFalse(table.getShowHorizontalLines());
			assertEquals(JTable.AUTO_RESIZE_OFF, table.getAutoResizeMode());
			List order = props.getCountOrder();
			assertEquals(1, order.size());
			assertEquals(3, ((GroupInfo)order.get(0)).getModelIndex());

			click(dlg, "Vertical Lines");
			// OK applies the Vertical Lines toggle as well and then hides the dialog.
			click(dlg, "OK");
			assertFalse(dlg.isShowing());
			assertFalse(table.getShowVerticalLines());

			dlg.setVisible(true);
			click(dlg, "Alternate Colors");
			// Cancel drops the Alternate Colors toggle; reopening shows the counting choice still
			// at index 2, and Apply leaves row 1 with the same pink background.
			click(dlg, "Cancel");
			assertFalse(dlg.isShowing());
			dlg.setVisible(true);
			assertEquals(2, count.getSelectedIndex());
			click(dlg, "Apply");
			assertEquals(Color.PINK, table.getBackground(1, 1));
		});
	}

	@Test
	public void setDefaultsRestoresDefaultsAndNoCounting() throws Throwable
	{
		onEdt(() ->
		{
			props.setCountingEnabled(true);
			props.setRowFont(new Font("Serif", Font.PLAIN, 30));
			props.setShowHorizontalLines(false);
			props.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			props.setCountOrder(new ArrayList(Arrays.asList(props.createCountInfo(0))));
			OVTableOtherDialog dlg = new OVTableOtherDialog(table, props);
			dlg.setVisible(true);
			// Set Defaults followed by OK must restore the UIManager table font, horizontal lines
			// and subsequent-columns resizing, and must clear the count order set up above.
			click(dlg, "Set Defaults");
			click(dlg, "OK");
			assertEquals(UIManager.getFont("Table.font"), table.getFont());
			assertTrue(table.getShowHorizontalLines());
			assertEquals(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS, table.getAutoResizeMode());
			assertTrue("Set Defaults leaves the count order " + props.getCountOrder().size(), props.getCountOrder().isEmpty());
		});
	}

	@Test
	public void countingAttributeReturnsWhenCountingIsEnabledAgain() throws Throwable
	{
		onEdt(() ->
		{
			OVTableOtherDialog dlg = new OVTableOtherDialog(table, props);
			dlg.setVisible(true);
			// With counting off, the dialog has no counting label at all.
			assertNull(find(dlg, "Attribute:"));
			dlg.setVisible(false);
			// Counting is enabled while the dialog is hidden; showing the dialog again must add
			// the label and combo, with four items for the three columns.
			props.setCountingEnabled(true);
			dlg.setVisible(true);
			JLabel label = (JLabel)find(dlg, "Attribute:");
			assertTrue(label.isShowing());
			assertTrue(label.getLabelFor().isShowing());
			assertEquals(4, ((JComboBox)label.getLabelFor()).getItemCount());
		});
	}

	@Test
	public void summaryShowsCurrentOrdersAndOpensProperties() throws Throwable
	{
		onEdt(() ->
		{
			SummaryDialog sd = table.getSummaryDialog();
			sd.setVisible(true);
			// The summary shows the column order as "C, A, B" and reports that there is no
			// grouping.
			assertNotNull(find(sd, "C, A, B"));
			assertNotNull(find(sd, "No grouping."));
			table.getFieldable().hide("2");
			// Field "2" is hidden and the second action of column 2 is run; after the summary is
			// shown again, the order reads "C, B" and "B" appears as its own line.
			table.getColumnActions(2)[1].actionPerformed(null);
			sd.setVisible(false);
			sd.setVisible(true);
			assertNotNull(find(sd, "C, B"));
			assertNotNull(find(sd, "B"));
			click(sd, "Table Properties...");
			boolean shown = false;
			// The properties dialog's owner isn't known here, so every window is checked for a
			// showing OVTableOtherDialog.
			for (Window w : Window.getWindows())
				shown |= w instanceof OVTableOtherDialog && w.isShowing();
			assertTrue(shown);
		});
	}
}
