package com.hp.ov.ui.util;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;

/**
 * Fields (columns) that a user can show, hide, order and size, e.g. in an attribute chooser.
 * Fields are named by identifiers.
 */
public interface IFieldable
{
	public void hide(Object ident);

	public boolean apply();

	public boolean isHidden(Object ident);

	public void showAll();

	public void move(Object ident, int dHop);

	public void setWidth(Object ident, int nWidth);

	public int getWidth(Object ident);

	public int getSelectionCount();

	public String getIdentifier(int index);

	public Object getLabel(Object ident);

	public int getModelIndex(Object ident);

	/**
	 * Gets a text listing the visible fields in order.
	 */
	public String getColumnOrderText();

	public Object[] getGroups();

	public Object[][] getFields();

	public Object[] getSelection();

	public void setSelection(Object[] newSel);

	public String getDialogTitle();

	public void addPropertyChangeListener(PropertyChangeListener prop);

	public void removePropertyChangeListener(PropertyChangeListener prop);

	public void setCustomizeFieldEnabled(boolean value);

	public boolean isCustomizeFieldEnabled();

	public Action getCustomizeFieldAction();

	public void fireCustomizeFieldAction(Object[] fields, Action action, ActionEvent ae);
}
