package com.hp.ov.ui.table;

import com.hp.ov.ui.swing.DefaultOperator;
import com.hp.ov.ui.util.DefaultComparator;
import com.hp.ov.ui.util.IOperator;
import com.hp.ov.ui.util.IReference;

/**
* 
* OVTableFilterReference is an instance object that stores a column reference. It
* allows columns to be compared against a condition when filtering the table. 
*/
public class OVTableFilterReference implements IReference 
{
	private OVTableColumn source;
	/**
	 * One operator shared by every reference without a column.
	 */
	private static DefaultOperator defaultOper = new DefaultOperator(new DefaultComparator());
	private int modelIndex;

	/**
	* Constructs a new column reference for use with conditions and filters.
	* @param col the table column on which the filter will operated.
	*/

	public OVTableFilterReference(OVTableColumn col)
	{
		source = col;
		// A missing column gets model index -1, matching the "-1" from getIdentifier.
		if (source == null)
			setModelIndex(-1);
		else
			setModelIndex(col.getModelIndex());
	}

	/**
	* Constructs a copy of the given column reference.
	* @param ref the column reference to copy.
	*/

	public OVTableFilterReference(OVTableFilterReference ref)
	{
		// The copy refers to the same column object.
		source = ref.source;
		setModelIndex(ref.modelIndex);
	}

	/**
	* Gets the name of the column reference that will be displayed in Filter View.
	*/

	public String getName() 
	{
		String name = "";

		if (source != null && source.getHeaderValue() != null)
			name = source.getHeaderValue().toString();

		return name;
	}

	/**
	* Gets the unique identifier of the column
	*/

	public String getIdentifier() 
	{
		// Read from the column's current model index, not from the modelIndex field, so
		// setModelIndex does not change it.
		if (source == null)
			return "-1";
		else
			return Integer.toString(source.getModelIndex());
	}
	public Object getSource() 
	{
		return source;
	}

	/**
	* Gets object with references to the comparator and operator for a column.
	*/

	public IOperator getOperator() 
	{
		if (source == null)
			return defaultOper;
		else
			return source.getOperator();
	}
	public int getModelIndex() 
	{
		return modelIndex;
	}

	public void setModelIndex(int model) 
	{
		modelIndex = model;
	}
	public boolean equals(Object object) {

		if (!(object instanceof OVTableFilterReference))
			return false;

		OVTableFilterReference reference = (OVTableFilterReference)object;

		// Equal when the header text and the column's model index match; two references without a
		// column are always equal.
		return getName().equals(reference.getName()) && getIdentifier().equals(reference.getIdentifier());
	}

	/**
	* Implementation of Object.clone, returns a new OVTableFilterReference to the
	* same column with the same model index.
	* @return cloned copy of this ref.
	*/

	public Object clone() 
	{
		// Cloning goes through the copy constructor, so the clone shares the column.
		return new OVTableFilterReference(this);
	}



}
