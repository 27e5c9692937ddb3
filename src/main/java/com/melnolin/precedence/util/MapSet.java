package com.melnolin.precedence.util;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Instantiate a Map that has a pair.  The first is a key which can only have 
 * exists in the MapSet, only once.  
 * the pairs.  The second item in the pair is a set of  <V>. V's may be
 * repeated
 * 
 * 
 * @param <K>	The first item in the pair
 * @param <V>	The second item in the pair forms a Set for the first member of the pair
 */
public class MapSet <K,V> {
	/** LOG4J Log Handler */
	private static Logger logger = Logger.getLogger(MapSet.class);
	/** DEFAULT Sequences do not exceed */
	static final int Sequences = 200; 
	
	/** Internal Implementation: Map yields Set of V's*/
	private final Map<K, Set<V>> map;
	
	/**
	 * Constructor
	 */
	public MapSet() {
		this.map = new HashMap <K, Set<V>>();
		logger.info("Instantiating MapSet");
	}
	
	/**
	 * Get keys in Map
	 * 
	 * @return keySet
	 */
	public Set<K> keySet() { return map.keySet();} ;
	
	/**
	 * Insert value V at key K if (Key, Value) do not already exist.
	 *  
	 * May be duplicate keys.
	 * @param key
	 * @param value
	 */
	public void insertValue( K key, V value) {
		// A missing key gets a new insertion ordered set; a repeated value is stored once.
		Set<V> valueSet = map.get(key);
		if (valueSet == null )
			valueSet = new LinkedHashSet<V>();
		valueSet.add(value);
		// Re-putting an existing set is harmless since the same object is stored again.
		map.put(key, valueSet);
	}
	
	/**
	 * Insert a collection of V's associated with 
	 * @param key
	 * @param values
	 */
	public void addAll(K key, Collection<V> values) {
		Set<V> valueSet = map.get(key);
		if (valueSet == null) 
			valueSet = new LinkedHashSet<V>();
		valueSet.addAll(values);
		map.put(key, valueSet);
	}
	
	/**
	 * Obtain a collection of values associated with the key
	 * 
	 * @param key
	 * @return the collection associated with a key;
	 * returns new empty collection if the key is not in map
	 */
	public Collection<V> getValues(K key)  {
		if (!map.containsKey(key)) {
			// Unknown keys get a new empty set that is not stored, so adding to it changes
			// nothing.
			return new LinkedHashSet<V>();
		} else {
			// A copy of the stored set is returned, so callers may add to the map while iterating.
			return new LinkedHashSet<V>(map.get(key));
		}
	}
	
	/**
	 * Determines if a MapSet contains a value for the given key.
	 * Example:
	 * s.insertValue("A","B")
	 * s.insertValue("A","C")
	 * nestedContains("A","B") returns true
	 * nestedContains("B","C") returns false
	 * @param key
	 * @param value the value associated with the key
	 * @return true iff key is mapped to value
	 */
	public boolean nestedContains(K key, V value) {
		if (!map.containsKey(key)) {
			return false;
		} else {
			// Containment uses the values' equals and hashCode.
			return map.get(key).contains(value);
		}
	}
}
