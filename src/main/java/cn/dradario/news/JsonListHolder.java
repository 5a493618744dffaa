/*
 * Adapts a list of JsonParsable items to the JsonArrayParsable contract. The Class constructor
 * serves parsing: parseJson uses itemClass to create one fresh item per array element through its
 * public no-argument constructor. The List constructor serves writing: toJson walks the given
 * items, and getKey and toArray depend on which constructor was used.
 */
package cn.dradario.news;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonListHolder<T extends JsonParsable> implements JsonArrayParsable {
	private Class<T> itemClass;
	private List<T> items;

	public JsonListHolder(final Class<T> itemClass) {
		this.itemClass = itemClass;
	}

	public JsonListHolder(final List<T> items) {
		this.items = items;
	}

	@Override
	public String getKey() {
		try {
			// The key comes from a throwaway itemClass instance, or from the first item when built
			// from a list. An empty list, or a class without a public no-argument constructor,
			// ends in the catch and yields null.
			return itemClass != null ? itemClass.newInstance().getKey() : items.get(0).getKey();
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public boolean parseJson(final JSONArray array) {
		try {
			int size = array.length();
			items = new ArrayList<T>();
			T item;
			JSONObject itemObject;
			for (int i = 0; i < size; i++) {
				// Each element must be a JSON object, or the method returns false with items
				// holding only the earlier elements. Each item's own parseJson result is ignored,
				// so an item that fails to parse is still added.
				item = itemClass.newInstance();
				itemObject = array.getJSONObject(i);
				item.parseJson(itemObject);
				items.add(item);
			}
			return true;
		} catch (Exception e) {
		}
		return false;
	}

	@Override
	public Object toJson() {
		JSONArray json = null;
		try {
			json = new JSONArray();
			int i = 0;
			for (T item : items) {
				Object value = item.toJson();
				json.put(i++, value);
			}

			return json;
		} catch (Exception e) {
			json = null;
		}
		return json;
	}

	public List<T> getItems() {
		return items;
	}

	public T[] toArray() {
		if (items == null) {
			return null;
		} else {
			@SuppressWarnings("unchecked")
			T[] array = (T[]) Array.newInstance(itemClass, items.size());
			return items.toArray(array);
		}
	}
}
