/*
 * Declares a list of choosable fields: access by index, adding and removing entries, a selected
 * item, a component and renderer to show it, and action listeners.
 */
package com.hp.ov.ui.util;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.ListCellRenderer;

/**
 * The list of fields that can be chosen from.
 */
public interface IAvailableFieldList
{
	public void close();

	public Component getComponent();

	public Object get(int index);

	public Object[] getAll();

	public void remove(Object object);

	public void add(Object object);

	public ListCellRenderer getRenderer();

	/**
	 * Same signatures as ListModel's getSize and getElementAt, though this interface doesn't
	 * extend ListModel.
	 */
	public int getSize();

	public Object getElementAt(int index);

	public void setSelectedItem(Object object);

	public Object getSelectedItem();

	public void use(Object object);

	/**
	 * Redeclared public and without a checked exception, so callers can copy the list through the
	 * interface.
	 */
	public Object clone();

	public void refresh();

	public void fireAction();

	public void addActionListener(ActionListener listener);

	public void removeActionListener(ActionListener listener);
}
