// Stand-in for the host platform's CopyUtil: copies bean properties from one object to another through getters and setters.
package com.cydavik.polaris.data.util;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CopyUtil {
	/**
	 * Copies every property that src can get and dst can set. With ignoreNulls, null values are
	 * not copied, and neither are properties whose has<Property>() on src reports them unset.
	 */
	public static void copyByGetAndSet(Object src, Object dst, boolean ignoreNulls) {
		try {
			BeanInfo dstInfo = Introspector.getBeanInfo(dst.getClass());
			for (PropertyDescriptor srcProperty : Introspector.getBeanInfo(src.getClass()).getPropertyDescriptors()) {
				Method getter = srcProperty.getReadMethod();
				if (getter == null || srcProperty.getName().equals("class")) {
					continue;
				}
				for (PropertyDescriptor dstProperty : dstInfo.getPropertyDescriptors()) {
					Method setter = dstProperty.getWriteMethod();
					if (setter == null || !dstProperty.getName().equals(srcProperty.getName())
							|| !setter.getParameterTypes()[0].isAssignableFrom(getter.getReturnType())) {
						continue;
					}
					Object value = getter.invoke(src);
					if (ignoreNulls && (value == null || !isSet(src, srcProperty.getName()))) {
						continue;
					}
					setter.invoke(dst, value);
				}
			}
		} catch (IntrospectionException | IllegalAccessException | InvocationTargetException e) {
			throw new IllegalStateException("Cannot copy " + src.getClass().getName() + " to " + dst.getClass().getName(), e);
		}
	}

	private static boolean isSet(Object bean, String property) throws IllegalAccessException, InvocationTargetException {
		try {
			Method has = bean.getClass().getMethod("has" + Character.toUpperCase(property.charAt(0)) + property.substring(1));
			return !Boolean.FALSE.equals(has.invoke(bean));
		} catch (NoSuchMethodException e) {
			return true;
		}
	}
}
