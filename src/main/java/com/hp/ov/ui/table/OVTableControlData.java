package com.hp.ov.ui.table;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Serializable holder of a property map. Keys are strings built by createColumnKey. Older
 * ColumnKey keys are rewritten to that form when read.
 */
public class OVTableControlData implements Serializable
{
    /**
     * Constructs the class.
     */
    public OVTableControlData()
    {
        super();
    }

    /**
     * getProperties returns this map itself, so callers' changes go straight into it. Not final:
     * reading an object back runs no field initializer, so readObject creates it.
     */
    private Map m_properties = new HashMap();

    /**
     * To identify properties from OLD OVTable data structures...
     */
    public static boolean isOldColumnKey(Object key)
    {
        return key instanceof ColumnKey;
    }

    /**
     * Create an OLD column key.
     */
    public static Object createOldColumnKey(String key, int col)
    {
        return new ColumnKey(key, col);
    }

    /**
     * Create a OLD row key.
     */
    public static Object createOldRowKey(String key)
    {
        return createOldColumnKey(key, -1);
    }

    public static Object createColumnKey(String key, int col)
    {
        // Property name followed by the column number, e.g. ("width", 3) gives "width3".
        // createRowKey("width") gives "width-1".
        return key + Integer.toString(col);
    }

    public static Object createRowKey(String key)
    {
        return createColumnKey(key, -1);
    }

    /**
     * Gets the properties map.
     * 
     * @return Map of properties.
     */
    public Map getProperties()
    {
        return m_properties;
    }

    /**
     * Writes object using serialization.
     * 
     * @param out
     * @throws IOException
     */
    private void writeObject(ObjectOutputStream out) throws IOException
    {
        out.writeObject(m_properties);
    }

    /**
     * Reads object using serialization.
     * 
     * @param in
     * @throws IOException
     * @throws ClassNotFoundException
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        m_properties = new HashMap((Map)in.readObject());
        // Conversion runs after the read so that lookups with createColumnKey strings find entries
        // written with ColumnKey keys.
        convertKeys();
    }

    /**
     * This method ensures that any keys from the old world will be converted to
     * new world keys. This is necessary when we deserialize an OVTableControlData.
     */
    private void convertKeys()
    {
        // iterate over a copy of the keys since the map is modified in the loop
        for (Iterator keys = new ArrayList(m_properties.keySet()).iterator(); keys.hasNext();)
        {
            Object key = keys.next();
            // convert column keys only
            if (key instanceof ColumnKey)
            {
                // get the old val
                ColumnKey oldCK = (ColumnKey)key;
                Object val = m_properties.get(key);

                // create the new key
                Object newkey = createColumnKey(oldCK.propertyName, oldCK.col);

                // remove the old <key, val> and put the new <key, val>
                m_properties.remove(key);
                // If a string key with the same text is already present, its value is replaced by
                // the converted entry's value.
                m_properties.put(newkey, val);
            }
        }
    }

    /**
     * ColumnKey is used as a key in the internal container. This key does not
     * require string concatenations to create. This is the original key type.
     */
    private static class ColumnKey implements Serializable
    {
        String propertyName;
        int col;

        /**
         * Constructs a ColumnKey instance.
         * 
         * @param key
         * @param col
         */
        public ColumnKey(String key, int col)
        {
            super();

            this.propertyName = key;
            this.col = col;
        }

        /**
         * Allows instances of this class to work with hashtables/maps.
         */
        public int hashCode()
        {
            // Equal keys share name and column, so their hashes match.
            return propertyName.hashCode() + col;
        }

        /**
         * Allows instances of this class to work with hashtables/maps.
         */
        public boolean equals(Object obj)
        {
            if (!(obj instanceof ColumnKey))
                return false;

            ColumnKey o = (ColumnKey)obj;
            // A null name equals only another null name with the same column.
            if (o.propertyName == null || propertyName == null)
                return o.propertyName == propertyName && o.col == col;

            return propertyName.equals(o.propertyName) && o.col == col;
        }

        /**
         * Writes object using serialization.
         *
         * @param out
         * @throws IOException
         */
        private void writeObject(ObjectOutputStream out) throws IOException
        {
            // Custom form: the name, then the column as an int. readObject reads them in the same
            // order.
            out.writeObject(propertyName);
            out.writeInt(col);
        }

        /**
         * Reads object using serialization.
         *
         * @param in
         * @throws IOException
         * @throws ClassNotFoundException
         */
        private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
        {
            propertyName = (String)in.readObject();
            col = in.readInt();
        }

        /**
         * Returns a String representation of the key.
         */
        public String toString()
        {
            // Same text that createColumnKey builds from these two fields.
            return propertyName + col;
        }
    }
}
