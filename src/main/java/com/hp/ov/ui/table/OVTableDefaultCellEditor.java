package com.hp.ov.ui.table;

import java.awt.Component;
import java.text.MessageFormat;
import java.util.Date;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

/**
 * Table cell editor that delegates to a default editor chosen by the class of
 * the edited value (or of the column, if the value is null).
 *
 * The default table cell editor for Strings does <strong>not</strong> do
 * any filtering. The number and date editors refuse to stop editing while
 * the text cannot be parsed.
 *
 * Default Editors:<Pre>
 *    Object        Default Editor
 *    java.lang.String          DefaultCellEditor(JTextField)
 *    java.lang.Integer          DefaultCellEditor(JTextField)
 *    java.lang.Long            DefaultCellEditor(JTextField)
 *    java.lang.Float           DefaultCellEditor(JTextField)
 *    java.lang.Double          DefaultCellEditor(JTextField)
 *    java.util.Date            DefaultCellEditor(JTextField)
 *    java.lang.Boolean         DefaultCellEditor(JCheckBox)
 *    default Class Editor      DefaultCellEditor(JTextField)
 *
 * </Pre>
 *
 * Extended and replacement Editors should subclass DefaultCellEditor if
 * possible.
 */
@SuppressWarnings("deprecation")
class OVTableDefaultCellEditor implements javax.swing.table.TableCellEditor {

	/**
	 * Types are matched with ==, so only these exact classes get a special editor; a subclass such
	 * as a Date subclass falls through to the string editor.
	 */
	private final static Class stringClass = String.class, longClass = Long.class,
	        boolClass = Boolean.class, integerClass = Integer.class, doubleClass = Double.class,
	        floatClass = Float.class, dateClass = Date.class;

	// default editors

	private static StringEditor stringEditor = null;

	private static IntegerEditor integerEditor = null;

	private static LongEditor longEditor = null;

	private static DoubleEditor doubleEditor = null;

	private static FloatEditor floatEditor = null;

	private static BooleanEditor boolEditor = null;

	private static DateEditor dateEditor = null;

	/**
	 * This is null until getTableCellEditorComponent has run once, so every delegating method
	 * below needs that call first.
	 */
	private TableCellEditor currentEditor = null; //current editor

	public OVTableDefaultCellEditor() {
	}

	/**
	 * get the Component that is the editor for this table cell, selecting the
	 * default editor for the class of the value.
	 */
	@Override
    public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		Class cls;

		// The value's own class wins over the declared column class; the column class is consulted
		// only for null cells.
		if (value != null) {
			cls = value.getClass();
		} else {
			cls = table.getColumnClass(column);
		}

		if (cls == boolClass) {
			if (boolEditor == null)
				boolEditor = new BooleanEditor();
			currentEditor = boolEditor;
		} else if (cls == doubleClass) {
			if (doubleEditor == null)
				doubleEditor = new DoubleEditor();
			currentEditor = doubleEditor;
		} else if (cls == integerClass) {
			if (integerEditor == null)
				integerEditor = new IntegerEditor();
			currentEditor = integerEditor;
		} else if (cls == longClass) {
			if (longEditor == null)
				longEditor = new LongEditor();
			currentEditor = longEditor;
		} else if (cls == floatClass) {
			if (floatEditor == null)
				floatEditor = new FloatEditor();
			currentEditor = floatEditor;
		} else if (cls == dateClass) {
			if (dateEditor == null)
				dateEditor = new DateEditor();
			currentEditor = dateEditor;
		} else {
			if (stringEditor == null)
				stringEditor = new StringEditor();
			currentEditor = stringEditor;
		}

		// Also called on every edit start, which points all delegating methods at the editor
		// chosen for this cell.
		return currentEditor.getTableCellEditorComponent(table, value,
				isSelected, row, column);
	}

	@Override
    public void addCellEditorListener(javax.swing.event.CellEditorListener listener) {
		currentEditor.addCellEditorListener(listener);
	}

	@Override
    public void cancelCellEditing() {
		currentEditor.cancelCellEditing();
	}

	@Override
    public Object getCellEditorValue() {
		return currentEditor.getCellEditorValue();
	}

	@Override
    public boolean isCellEditable(java.util.EventObject event) {
		return currentEditor.isCellEditable(event);
	}

	@Override
    public void removeCellEditorListener(javax.swing.event.CellEditorListener listener) {
		currentEditor.removeCellEditorListener(listener);
	}

	@Override
    public boolean shouldSelectCell(java.util.EventObject event) {
		return currentEditor.shouldSelectCell(event);
	}

	@Override
    public boolean stopCellEditing() {
		return currentEditor.stopCellEditing();
	}

	/*
	 * Inner Classes used for Default Editors. The editors defined here mostly
	 * just add validation to the DefaultCellEditors.
	 */

	private static class DateEditor extends ParsingEditor
	{
		@Override
		public Object getValue(String dateString) {
			// This deprecated constructor is why the class suppresses deprecation warnings. It
			// throws on text it cannot parse, and stopCellEditing turns that into the error
			// dialog.
			return new Date(dateString);
		}

		@Override
		public String processException(Exception e, String dateString) {
			return MessageFormat.format("{0} is not a valid date", dateString);
		}
	}

	private static class DoubleEditor extends NumberEditor implements
			TableCellEditor
	{
		@Override
		protected Object getValue(String doubleString) {
			return new Double(doubleString);
		}
	}

	private static class LongEditor extends NumberEditor {
		@Override
		protected Object getValue(String numberString) {
			// The text is parsed as a double and rounded, e.g. "2.5" gives 3 and "1e3" gives 1000.
			return new Long(Math.round(getDouble(numberString)));
		}
	}

	private static class FloatEditor extends NumberEditor implements
			TableCellEditor
	{
		@Override
		public Object getValue(String numberString) {
			return new Float((float) getDouble(numberString));
		}
	}

	private static class IntegerEditor extends NumberEditor implements
			TableCellEditor
	{
		@Override
		public Object getValue(String numberString) {
			// Same rounding as the long editor, e.g. "-2.5" gives -2; a result outside the int
			// range is refused like text that is not a number.
			return new Integer(Math.toIntExact(Math.round(getDouble(numberString))));
		}
	}

	private static abstract class NumberEditor extends ParsingEditor {
		protected double getDouble(String numberString)
				throws NumberFormatException {
			return Double.parseDouble(numberString);
		}

		@Override
		protected String processException(Exception e, String numberString) {
			//FIXME: i18n blech.
			return MessageFormat.format("{0} is not a number", numberString);
		}
	}

	private static abstract class ParsingEditor extends StringEditor {
		// refuse to stop editing while the string cannot be parsed, and
		// tell the user why


		@Override
		public boolean stopCellEditing() {
			String s = getString();

			// Empty or blank text skips validation and is accepted; getCellEditorValue then
			// returns null.
			if (s != null && s.length() != 0) {
				try {
					// The result is discarded: this is only a parse check, and getCellEditorValue
					// parses the text again.
					getValue(s);
				} catch (Exception exception) {
					String exceptionDescription = processException(exception,
							s);
					javax.swing.JOptionPane.showMessageDialog(editorComponent,
							exceptionDescription, // mesage
							"Error", // title
							javax.swing.JOptionPane.ERROR_MESSAGE);

					// Returning false keeps the editor open so the user can correct the text.
					return false;
				}
			}

			return super.stopCellEditing();
		}

		//just returns a MessageFormat based String describing the exception.
		protected abstract String processException(Exception e, String string);
	}

	/**
	 * A default TableCell editor for Strings that does not perform any
	 * filtering.
	 */
	@SuppressWarnings("serial")
	private static class StringEditor extends DefaultCellEditor implements
			TableCellEditor {
		public StringEditor() {
			super(new JTextField());
		}

		protected Object getValue(String string) {
			return string;
		}

		protected String getString() {
			// With a JTextField the superclass value is the field text. Trimming makes
			// whitespace-only input count as empty.
			return ((String) super.getCellEditorValue()).trim();
		}

		@Override
		public Object getCellEditorValue() {
			String s = getString();

			if (s != null && s.length() != 0)
				return getValue(s);
			else
				return null;
		}
	}

	/**
	 * A Defult Cell editor for Boolean values!
	 */
	@SuppressWarnings("serial")
	private static class BooleanEditor extends DefaultCellEditor implements
			TableCellEditor {
		public BooleanEditor() {
			// No override of getCellEditorValue, so the check box editor yields Boolean values
			// rather than text.
			super(new JCheckBox());
		}
	}
}
