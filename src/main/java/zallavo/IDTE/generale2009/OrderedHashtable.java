/*
 * Wraps a Hashtable and keeps a Vector of keys in order of first insertion. Both elements() and
 * keys() follow that order, and putting an existing key replaces its value without moving it.
 */
package zallavo.IDTE.generale2009;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.Vector;

public class OrderedHashtable
{
	private Hashtable
		hashtable;
	private Vector
		orderedKeys = new Vector();

	public OrderedHashtable()
	{
		hashtable = new Hashtable();	
	}
	
	/**
	 * Returns the previous value. The key is added to the order list only when no value was stored
	 * for it.
	 */
	public Object put(String key, Object element)
	{
		Object 
			retElement = hashtable.get(key);
		if (retElement == null)
			orderedKeys.addElement(key);
		hashtable.put(key,element);
		return retElement;	
	}
	
	public Object get(String key)
	{
		return hashtable.get(key);
	}
	
	public Enumeration elements()
	{
		// This enumeration reads the live key list by position, so removing a key while it is in
		// use shifts the later elements.
		return new Enumeration()
		{
			int
				count = 0;
			public boolean hasMoreElements()
			{
				if (count < orderedKeys.size())
					return true;
				else 
					return false;
			}
			
			public Object nextElement()
			{
				synchronized (OrderedHashtable.this)
				{
					if (count < orderedKeys.size())
						return hashtable.get(orderedKeys.elementAt(count++));
				}
				throw new NoSuchElementException("OrderedHashtable Enumeration");
			}
		};
	}

	/**
	 * Removes the key from both the table and the order list, and only when a value is present.
	 */
	public Object remove(String key)
	{
		Object 
			retElement = hashtable.get(key);
		if (retElement != null)
		{
			orderedKeys.remove(key);	
			hashtable.remove(key);
		}
		return retElement;
	}
	
	public int size()
	{
		return hashtable.size();
	}
	
	public Enumeration keys()
	{
		return orderedKeys.elements();	
	}
}
