/*
 * mapToBean walks the class chain and hands each matching value to toType. toType unwraps org.json
 * containers, then converts by the field's declared type: text via toString, booleans and numbers
 * via toNumber, arrays and collections item by item, and other classes by recursing into
 * mapToBean. A failing field is rethrown as IllegalArgumentException naming class and field. All
 * methods are static and keep no state.
 */
package owon.sdk.util;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fills a bean from a gateway reply: each field (of the class and its superclasses) takes the
 * value whose key is the field's name, converted to the field's type. A key missing from the
 * reply leaves the field's default. Nested values may be java.util Maps and Lists or org.json
 * JSONObjects and JSONArrays.
 */
public class BeanConverter {

	/**
	 * cls needs a reachable no-argument constructor, and map must not be null.
	 */
	public static <T> T mapToBean(Map<String, Object> map, Class<T> cls) {
		T bean;
		try {
			bean = cls.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("cannot create " + cls.getName(), e);
		}
		// Stops before Object, so inherited fields such as BaseBean's are filled too.
		for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				int mod = field.getModifiers();
				// Static and final fields never read a reply key.
				if (Modifier.isStatic(mod) || Modifier.isFinal(mod)) {
					continue;
				}
				Object value = map.get(field.getName());
				// A null or JSONObject.NULL value keeps the constructor's value rather than
				// clearing it.
				if (value == null || value == JSONObject.NULL) {
					continue;
				}
				try {
					field.setAccessible(true);
					field.set(bean, toType(value, field.getType(), field.getGenericType()));
				} catch (IllegalAccessException | RuntimeException e) {
					throw new IllegalArgumentException(cls.getSimpleName() + "." + field.getName() + ": " + e.getMessage(), e);
				}
			}
		}
		return bean;
	}

	@SuppressWarnings("unchecked")
	private static Object toType(Object value, Class<?> type, Type genericType) {
		if (value instanceof JSONObject) {
			value = toMap((JSONObject) value);
		} else if (value instanceof JSONArray) {
			value = toList((JSONArray) value);
		}
		if (value == null || value == JSONObject.NULL) {
			// Reached for null items inside lists or arrays: a primitive slot gets its default
			// from a fresh one-element array, e.g. 0 for int, and a boxed slot gets null.
			return type.isPrimitive() ? Array.get(Array.newInstance(type, 1), 0) : null;
		}
		if (type == String.class) {
			return value.toString();
		}
		if (type == boolean.class || type == Boolean.class) {
			if (value instanceof Boolean) {
				return value;
			}
			// Text "true" or "false" in any case is parsed; anything else counts as a number, so 2
			// gives true, "0" false and "yes" throws.
			String s = value.toString().trim();
			if (s.equalsIgnoreCase("true") || s.equalsIgnoreCase("false")) {
				return Boolean.valueOf(s);
			}
			return toNumber(value).doubleValue() != 0;
		}
		if (type == int.class || type == Integer.class) {
			// Fractions are dropped by intValue: 3.9 becomes 3.
			return toNumber(value).intValue();
		}
		if (type == long.class || type == Long.class) {
			return toNumber(value).longValue();
		}
		if (type == double.class || type == Double.class) {
			return toNumber(value).doubleValue();
		}
		if (type == float.class || type == Float.class) {
			return toNumber(value).floatValue();
		}
		if (type == short.class || type == Short.class) {
			return toNumber(value).shortValue();
		}
		if (type == byte.class || type == Byte.class) {
			return toNumber(value).byteValue();
		}
		// Each item is converted to the component type, so [[1,2],[3]] for Integer[][] gives rows
		// of length 2 and 1.
		if (type.isArray()) {
			List<Object> items = toItems(value);
			Class<?> component = type.getComponentType();
			Object array = Array.newInstance(component, items.size());
			for (int i = 0; i < items.size(); i++) {
				Array.set(array, i, toType(items.get(i), component, component));
			}
			return array;
		}
		if (Collection.class.isAssignableFrom(type)) {
			Type itemType = Object.class;
			if (genericType instanceof ParameterizedType) {
				itemType = ((ParameterizedType) genericType).getActualTypeArguments()[0];
			}
			Collection<Object> collection;
			try {
				// An interface such as List gets an ArrayList; a concrete class is built through
				// its no-argument constructor.
				collection = type.isInterface() ? new ArrayList<Object>()
						: (Collection<Object>) type.getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException e) {
				throw new IllegalArgumentException("cannot create " + type.getName(), e);
			}
			for (Object item : toItems(value)) {
				collection.add(toType(item, rawClass(itemType), itemType));
			}
			return collection;
		}
		if (type.isInstance(value)) {
			return value;
		}
		if (value instanceof Map) {
			// A map for any other class becomes a nested bean by the same field-name rules.
			return mapToBean((Map<String, Object>) value, type);
		}
		throw new IllegalArgumentException("cannot convert " + value.getClass().getSimpleName() + " to " + type.getSimpleName());
	}

	private static Number toNumber(Object value) {
		if (value instanceof Number) {
			return (Number) value;
		}
		// Non-numbers are parsed from their trimmed text, so " 12.5 " gives 12.5 and an empty
		// string throws NumberFormatException.
		return new BigDecimal(value.toString().trim());
	}

	/**
	 * Copies a collection, or reads a Java array (primitive ones included) item by item; anything
	 * else is rejected.
	 */
	@SuppressWarnings("unchecked")
	private static List<Object> toItems(Object value) {
		if (value instanceof Collection) {
			return new ArrayList<Object>((Collection<Object>) value);
		}
		if (value.getClass().isArray()) {
			List<Object> items = new ArrayList<Object>();
			for (int i = 0; i < Array.getLength(value); i++) {
				items.add(Array.get(value, i));
			}
			return items;
		}
		throw new IllegalArgumentException("not a list: " + value);
	}

	private static Class<?> rawClass(Type type) {
		if (type instanceof Class) {
			return (Class<?>) type;
		}
		if (type instanceof ParameterizedType) {
			return (Class<?>) ((ParameterizedType) type).getRawType();
		}
		return Object.class;
	}

	/**
	 * Values are copied as opt returns them, so JSONObject.NULL survives and is handled by the
	 * null checks.
	 */
	private static Map<String, Object> toMap(JSONObject object) {
		Map<String, Object> map = new HashMap<String, Object>();
		Iterator<String> keys = object.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			map.put(key, object.opt(key));
		}
		return map;
	}

	private static List<Object> toList(JSONArray array) {
		List<Object> list = new ArrayList<Object>();
		for (int i = 0; i < array.length(); i++) {
			list.add(array.opt(i));
		}
		return list;
	}
}
