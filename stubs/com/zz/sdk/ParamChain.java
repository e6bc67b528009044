// Stand-in for the SDK's parameter chain: named key-value chains, each looking up what it lacks
// in its parents.
package com.zz.sdk;

import java.util.HashMap;
import java.util.Map;

public class ParamChain {
	private final String name;
	private final ParamChain parent;
	private final Map<String, Object> values = new HashMap<String, Object>();

	public ParamChain(String name, ParamChain parent) {
		this.name = name;
		this.parent = parent;
	}

	/** The nearest parent chain with this name, or null. */
	public ParamChain getParent(String name) {
		for (ParamChain chain = parent; chain != null; chain = chain.parent)
			if (chain.name.equals(name))
				return chain;
		return null;
	}

	/** The value under key in this chain or the nearest parent that has one of the type. */
	public <T> T get(String key, Class<T> type) {
		for (ParamChain chain = this; chain != null; chain = chain.parent) {
			Object value = chain.values.get(key);
			if (type.isInstance(value))
				return type.cast(value);
		}
		return null;
	}

	public void add(String key, Object value) {
		values.put(key, value);
	}
}
