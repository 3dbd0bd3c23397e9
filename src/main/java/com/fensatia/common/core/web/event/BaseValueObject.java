/*
 * Gives value objects toString, equals, hashCode and map conversion by reflection. All four read
 * the same members: public no-argument methods whose names start with "get" (except getClass),
 * plus public fields. Because equals and hashCode read the same values, objects that compare equal
 * also hash alike. Reflection exceptions are swallowed, so each method returns whatever it had
 * built when the failure happened.
 */
package com.fensatia.common.core.web.event;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * <p>Title: CCMS</p>
 *
 * <p>Description: 公用的值对象基类</p>
 *
 */
public abstract class BaseValueObject implements IValueObject {

	/**
	 * 返回对象的字符串信息
	 */
	public String toString() {

		// getMethods returns methods in no fixed order, so the order of lines in the output may
		// differ between runs.
		Method[] methods = this.getClass().getMethods();
		StringBuffer sb = new StringBuffer(super.toString());

		sb.append(" = {\r\n");

		try {
			for (int i = 0; i < methods.length; i++) {

				String methodName = methods[i].getName();

				// 判断是否为get方法
				if (methodName.startsWith("get") && !methodName.equals("getClass")
						&& methods[i].getParameterTypes().length <= 0) {

					// The property name is the getter name without "get" and with its first letter
					// lowered: getSiteId prints as siteId.
					String key = methodName.trim().substring(3);
					String prope = key.substring(0, 1).toLowerCase()
							+ key.substring(1);

					// 返回某个属性的值
					Object valueobject = methods[i].invoke(this, null);
					sb.append("\t").append(prope).append(" = ")
							.append(valueobject).append("\r\n");
				}
			}
		} catch (Exception e) {

		}
		sb.append("}\r\n");
		return sb.toString();
	}

	/**
	 * 重写父类Object的equals方法，利用反射实现对象值比较
	 *
	 * @param obj
	 *            对象
	 * @return 对象内容是否完全相同
	 */
	public boolean equals(Object obj) {

		boolean bEqual = true;

		if (null == obj) {
			return false;
		} else if (this == obj) {
			return true;
		}
		// 判断对象的类型是否相同
		if (!obj.getClass().equals(this.getClass())) {
			// Classes must match exactly, so an instance of a subclass never equals an instance of
			// its parent class.
			return false;
		}
		Method[] methods = this.getClass().getMethods();
		Field[] propes = this.getClass().getFields();

		try {
			int i = 0;
			// Getters are compared first and public fields second, and each loop stops at the
			// first mismatch.
			for (i = 0; bEqual && i < methods.length; i++) {
				String methodName = methods[i].getName();
				// 判断是否为get方法
				if (methodName.startsWith("get") && !methodName.equals("getClass")
						&& methods[i].getParameterTypes().length <= 0) {
					// 返回某个属性的值
					Object valueLocal = methods[i].invoke(this, null);
					Object valueOther = methods[i].invoke(obj, null);
					bEqual = valueLocal == null ? valueOther == null : valueLocal.equals(valueOther);
				}
			}
			for (i = 0; bEqual && i < propes.length; i++) {
				Object propeLocal = propes[i].get(this);
				Object propeOther = propes[i].get(obj);
				bEqual = propeLocal == null ? propeOther == null : propeLocal.equals(propeOther);
			}
		} catch (Exception e) {

		}
		return bEqual;
	}

	/**
	 * 与equals一致：由各get方法和公有属性的值算出
	 */
	public int hashCode() {
		// Sum of the hashes of every getter value and public field, with null counting as 0.
		// Addition makes the result independent of method order, and int overflow simply wraps.
		int hash = 0;
		try {
			for (Method method : this.getClass().getMethods()) {
				if (method.getName().startsWith("get") && !method.getName().equals("getClass")
						&& method.getParameterTypes().length <= 0) {
					Object value = method.invoke(this, null);
					hash += value == null ? 0 : value.hashCode();
				}
			}
			for (Field prope : this.getClass().getFields()) {
				Object value = prope.get(this);
				hash += value == null ? 0 : value.hashCode();
			}
		} catch (Exception e) {

		}
		return hash;
	}

	/**
	 * 把值对象转换为HashMap对象
	 * @return
	 */
	public HashMap toHashmap() {

		HashMap hashmap = new HashMap();

		Method[] methods = this.getClass().getMethods();
		Field[] propes = this.getClass().getFields();

		boolean bSuccess = true;

		try {
			int i = 0;
			for (i = 0; bSuccess && i < methods.length; i++) {
				String methodName = methods[i].getName();

				// 判断是否为get方法
				if (methodName.startsWith("get") && !methodName.equals("getClass")
						&& methods[i].getParameterTypes().length <= 0) {
					// Keys are fully lower-cased, unlike the names in toString: getSiteId is
					// stored under siteid. Fields are added after getters, so a field whose
					// lower-cased name matches a getter's key overwrites that entry.
					String key = methodName.trim().substring(3);
					key = key.toLowerCase();
					// 返回某个属性的值
					Object valueLocal = methods[i].invoke(this, null);

					hashmap.put(key, valueLocal);
				}
			}
			for (i = 0; bSuccess && i < propes.length; i++) {
				String propeName = propes[i].getName();
				propeName = propeName.toLowerCase();
				hashmap.put(propeName, propes[i].get(this));
			}
		} catch (Exception e) {
			bSuccess = false;
		}

		return hashmap;
	}
}
